/*
 * Describes one teaching course: code from the call, plus DataBean with text, cover picture, read
 * count, price, purchase flag, intro pictures and the list of lesson videos. Every class in the
 * tree implements Serializable, so the whole course can be written out at once. A field of a
 * non-serializable type added anywhere here would make that fail at runtime. All values have
 * getters only.
 */
package com.galnelio.mall.bean;

import java.io.Serializable;
import java.util.List;

/** A teaching course with its lesson videos; passed in fragment arguments, so Serializable. */
public class TeachVideoDetailsBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String content;
        private String pic;
        private int numberRead;
        /** Course price in yuan. */
        private String fee;
        /** 0 when the user has not bought the course. */
        private int ifBuy;
        /** The course intro images, comma-separated URLs. */
        private String introPic;
        /**
         * May be null or empty; each TeachVideosBean is serializable too, as the list must be for
         * its parent to serialize.
         */
        private List<TeachVideosBean> teachVideos;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }

        public int getNumberRead() {
            return numberRead;
        }

        /**
         * The price is a String, so arithmetic needs parsing first, for example new
         * BigDecimal("9.90"); a null or non-numeric value would throw there.
         */
        public String getFee() {
            return fee;
        }

        public int getIfBuy() {
            return ifBuy;
        }

        /**
         * Splitting "a,b" on "," yields two URLs; a null value must be checked before splitting.
         */
        public String getIntroPic() {
            return introPic;
        }

        public List<TeachVideosBean> getTeachVideos() {
            return teachVideos;
        }

        public static class TeachVideosBean implements Serializable {
            private int id;
            private String title;
            private String url;
            /** Length in seconds. */
            private int duration;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
