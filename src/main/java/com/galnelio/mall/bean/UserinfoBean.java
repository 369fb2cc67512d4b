/*
 * Member profile answer: code, message and success report the call. DataDataList holds the avatar,
 * nickname, sex, signs, VIP grade and end date, the fan, follow and collect counts, and the
 * ifFollow flag. Every field has a getter only, so a changed follow state cannot be written back
 * into this object.
 */
package com.galnelio.mall.bean;

/** A member's profile. */
public class UserinfoBean {
    private int code;
    private String message;
    private boolean success;
    private DataDataList data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataDataList getData() {
        return data;
    }

    public static class DataDataList {
        private int memberId;
        private String avatar;
        private String nickName;
        private String sex;
        private String signs;
        private int vipGrade;
        /**
         * Kept as text, so comparing it with today's date needs parsing, and null must be handled
         * when the member has no end date in the answer.
         */
        private String vipEndDate;
        private int fansCount;
        private int followCount;
        private int collectCount;
        /**
         * false both when the answer says so and when it omits the key.
         */
        private boolean ifFollow;

        public int getMemberId() {
            return memberId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getSigns() {
            return signs;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public String getVipEndDate() {
            return vipEndDate;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public boolean isIfFollow() {
            return ifFollow;
        }
    }
}
