/*
 * Holds a configuration response as nested Serializable values. The outer object has a code, a
 * message and a success flag, plus one DataBean with totals, a list of DataBeanX entries and a
 * list of strings. Each DataBeanX in turn holds a list of NotesBean entries. Every class
 * implements Serializable, so the whole tree can go through Java object serialization, provided
 * the List objects put into it are themselves serializable, as ArrayList is. No class holds logic:
 * getters return fields and setters overwrite them unchecked.
 */
package com.galnelio.mall.bean;

import java.io.Serializable;
import java.util.List;

public class GameConfig implements Serializable {

    /**
     * Same code, data, message and success layout as DetailBean, but the two share no type, so
     * code written for one cannot take the other.
     */
    private int code;
    private DataBean data;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * Declared Serializable in its own right because a GameConfig holding a non-serializable
     * DataBean would fail at runtime with NotSerializableException.
     */
    public static class DataBean implements Serializable{
        private int sumStar;
        private int count;
        /**
         * amoutNum here and amountNum in DataBeanX are different fields with different spellings;
         * any code that relies on names has to use each exactly as written.
         */
        private int amoutNum;
        /**
         * Both lists are stored as passed, so later edits to the caller's list appear here; either
         * may be null when unset, so iterate only after a null check.
         */
        private List<DataBeanX> data;
        private List<String> bgimage;

        public int getSumStar() {
            return sumStar;
        }

        public void setSumStar(int sumStar) {
            this.sumStar = sumStar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getAmoutNum() {
            return amoutNum;
        }

        public void setAmoutNum(int amoutNum) {
            this.amoutNum = amoutNum;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        public List<String> getBgimage() {
            return bgimage;
        }

        public void setBgimage(List<String> bgimage) {
            this.bgimage = bgimage;
        }

        /**
         * One entry of the data list; besides its int and string fields it holds its own notes
         * list, making the structure three levels deep.
         */
        public static class DataBeanX implements Serializable{
            private int amountNum;
            private String bgImg;
            private String described;
            private int exp;
            private int id;
            /**
             * The only boolean here; ifVip beside it is a String, so isIfPass always returns a
             * value while getIfVip may return null.
             */
            private boolean ifPass;
            private String ifVip;
            /**
             * leftLin, rightLin, topLin and bottomLin are four independent ints; the class keeps
             * no relation between them.
             */
            private int leftLin;
            private String major;
            private int rightLin;
            private int sameNums;
            private int several;
            private int star;
            private String status;
            private int topLin;
            /**
             * totolAmountNum, totolNums and totolStar are stored, not computed: the class never
             * sums star or amountNum across entries, so each holds whatever its setter last
             * received.
             */
            private int totolAmountNum;
            private int totolNums;
            private int totolStar;
            private int bottomLin;

            public int getLeftLin() {
                return leftLin;
            }

            public void setLeftLin(int leftLin) {
                this.leftLin = leftLin;
            }

            public int getRightLin() {
                return rightLin;
            }

            public void setRightLin(int rightLin) {
                this.rightLin = rightLin;
            }

            public int getTopLin() {
                return topLin;
            }

            public void setTopLin(int topLin) {
                this.topLin = topLin;
            }

            public int getBottomLin() {
                return bottomLin;
            }

            public void setBottomLin(int bottomLin) {
                this.bottomLin = bottomLin;
            }

            /**
             * Declared between methods rather than with the other fields; Java ignores the
             * placement, and it starts as null like the other references.
             */
            private List<NotesBean> notes;

            public int getAmountNum() {
                return amountNum;
            }

            public void setAmountNum(int amountNum) {
                this.amountNum = amountNum;
            }

            public String getBgImg() {
                return bgImg;
            }

            public void setBgImg(String bgImg) {
                this.bgImg = bgImg;
            }

            public String getDescribed() {
                return described;
            }

            public void setDescribed(String described) {
                this.described = described;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isIfPass() {
                return ifPass;
            }

            public void setIfPass(boolean ifPass) {
                this.ifPass = ifPass;
            }

            public String getIfVip() {
                return ifVip;
            }

            public void setIfVip(String ifVip) {
                this.ifVip = ifVip;
            }


            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public int getSameNums() {
                return sameNums;
            }

            public void setSameNums(int sameNums) {
                this.sameNums = sameNums;
            }

            public int getSeveral() {
                return several;
            }

            public void setSeveral(int several) {
                this.several = several;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }


            public int getTotolAmountNum() {
                return totolAmountNum;
            }

            public void setTotolAmountNum(int totolAmountNum) {
                this.totolAmountNum = totolAmountNum;
            }

            public int getTotolNums() {
                return totolNums;
            }

            public void setTotolNums(int totolNums) {
                this.totolNums = totolNums;
            }

            public int getTotolStar() {
                return totolStar;
            }

            public void setTotolStar(int totolStar) {
                this.totolStar = totolStar;
            }

            public List<NotesBean> getNotes() {
                return notes;
            }

            public void setNotes(List<NotesBean> notes) {
                this.notes = notes;
            }

            /**
             * Serializable because every element of notes must be for its DataBeanX to serialize.
             * GameNotes.DataBean has the same seven fields plus noteMajor but is a separate,
             * non-Serializable class, so values move between the two only by copying field by
             * field.
             */
            public static class NotesBean implements Serializable{
                private int alter;
                /**
                 * andiordCode and iosCode are separate ints, while code beside them is a String,
                 * so the three are not interchangeable.
                 */
                private int andiordCode;
                private String code;
                private int displayLocation;
                private int id;
                private int iosCode;
                private int several;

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
    }
}
