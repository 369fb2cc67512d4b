/*
 * Wraps three int counters in a DataBean under the usual code and success fields; only getters are
 * exposed.
 */
package com.galnelio.mall.bean;

/** Unread message counts (MSGNUMBER): comments and likes on my content, and system notices. */
public class MsgNumberBean {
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
         * These counters are primitives, so a missing one reads as 0. For example, summing the
         * three counts 2, 5 and a missing one gives 7.
         */
        private int commentCount;
        private int thumbCount;
        private int noticeCount;

        public int getCommentCount() {
            return commentCount;
        }

        public int getThumbCount() {
            return thumbCount;
        }

        public int getNoticeCount() {
            return noticeCount;
        }
    }
}
