package com.galnelio.mall.bean;

/** Detail of one audio item; only its comment count is read. */
public class AudioDetailBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int commentCount;

        public int getCommentCount() {
            return commentCount;
        }
    }
}
