/*
 * Reaching the member's id or grade goes through two nested objects, getData().getCurrMember().
 * Either one is null when the answer leaves it out, so check both before use.
 */
package com.galnelio.mall.bean;

/** Login answer: the token and the logged-in member. */
public class UserBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private CurrMemberBean currMember;

        public String getToken() {
            return token;
        }

        public CurrMemberBean getCurrMember() {
            return currMember;
        }

        public static class CurrMemberBean {
            private int memberId;
            /**
             * Reads 0 when the answer omits it.
             */
            private int vipGrade;

            public int getMemberId() {
                return memberId;
            }

            public int getVipGrade() {
                return vipGrade;
            }
        }
    }
}
