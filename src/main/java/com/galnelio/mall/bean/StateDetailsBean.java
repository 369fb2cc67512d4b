/*
 * Holds the detail of one circle post: code and success report the call, and DataBean carries the
 * post's author, text, media address and size, a nested file, and its read, comment, thumb and
 * share counters. Every class here has getters only. Values therefore come only from whatever
 * writes the private fields when the answer is read, and nothing can change them afterwards.
 * Unlike the list item in StateListBean, this detail form carries videoId, but it has no follow,
 * ifTop or ifThumbs flags.
 */
package com.galnelio.mall.bean;

/** Detail of one circle post. */
public class StateDetailsBean {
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

    /**
     * Fields left out of the answer keep Java defaults: 0 for int and null for String. A missing
     * counter therefore reads as 0 instead of failing.
     */
    public static class DataBean {
        private int id;
        private int memberId;
        private int videoId;
        private String avatar;
        private String createdMemberName;
        private String title;
        private String content;
        private String createTime;
        /** 0 picture, 1 video, 2 both (see resourceFile). */
        private int type;
        private String url;
        /**
         * Width and height read 0 when absent, so a ratio such as width / (float) height must
         * guard against a zero height.
         */
        private int width;
        private int height;
        private ResourceFileBean resourceFile;
        private int numberRead;
        private int commentCount;
        private int thumbCount;
        private int shareCount;
        private int thumbId;

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreatedMemberName() {
            return createdMemberName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ResourceFileBean getResourceFile() {
            return resourceFile;
        }

        public int getNumberRead() {
            return numberRead;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getThumbCount() {
            return thumbCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getThumbId() {
            return thumbId;
        }

        /**
         * A second media description with its own type, url and size, kept apart from the post's
         * top-level ones, so a reader must choose which set to show.
         */
        public static class ResourceFileBean {
            private int type;
            private String url;
            private int width;
            private int height;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
