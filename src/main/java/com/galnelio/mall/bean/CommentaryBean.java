/*
 * Models the replies under one comment: a success flag and a flat data list of DataBean entries.
 * Each entry holds the reply's comment id, its text, and its author's id and name. Unlike the
 * replies in CommentListBean, these are not Serializable.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** Replies under one comment. */
public class CommentaryBean {
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
