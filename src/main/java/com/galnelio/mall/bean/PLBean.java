/*
 * Models one page of notices about comments or likes on the user's resources. The top level has a
 * code, a success flag and a DataBean wrapper. Each DataListBean notice holds the acting member's
 * name, avatar and sex, the notice text and time, and the target resource's id, type and URL.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** One page of comment or like notices on the user's resources. */
public class PLBean {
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
        private List<DataListBean> data;

        public List<DataListBean> getData() {
            return data;
        }

        public static class DataListBean {
            /**
             * This is an int, so a notice without a comment id reads it as 0.
             */
            private int commentId;
            private String content;
            private String createTime;
            private String memberAvatar;
            private int memberId;
            private String memberName;
            /**
             * This id is only meaningful together with resourceType, which says which kind of
             * resource it belongs to.
             */
            private int resourceId;
            /** 0 video, 1 audio, 6 circle post. */
            private int resourceType;
            private String sex;
            private String url;

            public int getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMemberAvatar() {
                return memberAvatar;
            }

            public int getMemberId() {
                return memberId;
            }

            public String getMemberName() {
                return memberName;
            }

            public int getResourceId() {
                return resourceId;
            }

            public int getResourceType() {
                return resourceType;
            }

            public String getSex() {
                return sex;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
