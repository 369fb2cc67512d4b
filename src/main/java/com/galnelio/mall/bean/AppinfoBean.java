package com.galnelio.mall.bean;

/** App version info: the newest version code, its download URL and the update note. */
public class AppinfoBean {
    private int code;
    private boolean success;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String androidURL;
        private String message;
        private int version;

        public String getAndroidURL() {
            return androidURL;
        }

        public String getMessage() {
            return message;
        }

        public int getVersion() {
            return version;
        }
    }
}
