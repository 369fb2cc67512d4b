/*
 * Models one page of comments. The top level holds a status code and a success flag, and DataBean
 * holds the total count and this page's list. Each DataListBean comment carries its author's
 * details plus a nested list of ReplyListBean replies. The comment and reply types implement
 * Serializable, so a whole comment can be serialized as one object together with its replies. The
 * page wrappers do not implement it.
 */
package com.galnelio.mall.bean;

import java.io.Serializable;
import java.util.List;

/** One page of comments: data.count in all and data.data on this page, each with its replies. */
public class CommentListBean {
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
        /**
         * This is the total across all pages, not the size of data. For example, count 25 with 10
         * items loaded leaves 15 on later pages.
         */
        private int count;
        private List<DataListBean> data;

        public int getCount() {
            return count;
        }

        public List<DataListBean> getData() {
            return data;
        }

        /** A comment; passed in intents and fragment arguments, so it is Serializable. */
        public static class DataListBean implements Serializable {
            /**
             * No serialVersionUID is declared, so the serialized form's id is computed from the
             * class structure. Adding or removing fields changes that id.
             */
            private int commentId;
            private int resourceId;
            private String content;
            private String createTime;
            private String memberAvatar;
            private int memberId;
            private String memberName;
            private String sex;
            private String teachTitle;
            private int vipGrade;
            private boolean hasMoreReplys;
            /**
             * This list is null when the comment arrives without replies, since nothing
             * initialises it.
             */
            private List<ReplyListBean> replyList;

            public int getCommentId() {
                return commentId;
            }

            public int getResourceId() {
                return resourceId;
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

            public String getSex() {
                return sex;
            }

            public String getTeachTitle() {
                return teachTitle;
            }

            public int getVipGrade() {
                return vipGrade;
            }

            public boolean isHasMoreReplys() {
                return hasMoreReplys;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            /**
             * It is Serializable because it sits inside the Serializable comment's replyList.
             * Without the interface, serializing any comment that has replies fails with
             * NotSerializableException.
             */
            public static class ReplyListBean implements Serializable {
                private int commentId;
                private String content;
                private int memberId;
                private String memberName;

                public int getCommentId() {
                    return commentId;
                }

                public String getContent() {
                    return content;
                }

                public int getMemberId() {
                    return memberId;
                }

                public String getMemberName() {
                    return memberName;
                }
            }
        }
    }
}
