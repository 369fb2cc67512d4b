/*
 * Holds a response carrying a list of note entries: code, message and success flag on the outer
 * object, and a data list of DataBean items, each with integer codes and positions plus a
 * noteMajor string. Both classes are plain holders with no logic and no declared constructors.
 */
package com.galnelio.mall.bean;

import java.util.List;

public class GameNotes {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null until setData is called and possibly empty after it; callers must handle both before
     * indexing, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike GameConfig's NotesBean, this class does not implement Serializable, so an instance
     * cannot go through Java serialization as it stands.
     */
    public static class DataBean {

        private int alter;
        private int andiordCode;
        private String code;
        private int displayLocation;
        private int id;
        private int iosCode;
        private int several;
        private String noteMajor;

        public String getNoteMajor() {
            return noteMajor;
        }

        public void setNoteMajor(String noteMajor) {
            this.noteMajor = noteMajor;
        }

        public int getAlter() {
            return alter;
        }

        public void setAlter(int alter) {
            this.alter = alter;
        }

        public int getAndiordCode() {
            return andiordCode;
        }

        public void setAndiordCode(int andiordCode) {
            this.andiordCode = andiordCode;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getDisplayLocation() {
            return displayLocation;
        }

        public void setDisplayLocation(int displayLocation) {
            this.displayLocation = displayLocation;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIosCode() {
            return iosCode;
        }

        public void setIosCode(int iosCode) {
            this.iosCode = iosCode;
        }

        public int getSeveral() {
            return several;
        }

        public void setSeveral(int several) {
            this.several = several;
        }
    }
}
