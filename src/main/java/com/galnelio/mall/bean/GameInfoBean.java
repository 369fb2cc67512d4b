/*
 * Models the player's game profile: a code and message at the top, and a DataBean with the
 * player's ids, name, avatar, grade, points, total experience, pass count and several int status
 * fields. There is no success flag, so callers have only the code and message to judge the answer
 * by.
 */
package com.galnelio.mall.bean;

/** The player's game profile: level, points, experience and unlock states. */
public class GameInfoBean {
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
        private String avatar;
        private int gameId;
        /**
         * Every count and status here is a primitive int, so a field missing from the answer reads
         * as 0 rather than null.
         */
        private int grade;
        private int memberId;
        private String nikeName;
        private int passNumber;
        private int points;
        private int rhythmStatus;
        private int roleType;
        private int teachImportStatus;
        private int totalExp;

        public String getAvatar() {
            return avatar;
        }

        public int getGameId() {
            return gameId;
        }

        public int getGrade() {
            return grade;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getNikeName() {
            return nikeName;
        }

        public int getPassNumber() {
            return passNumber;
        }

        public int getPoints() {
            return points;
        }

        public int getRhythmStatus() {
            return rhythmStatus;
        }

        public int getRoleType() {
            return roleType;
        }

        public int getTeachImportStatus() {
            return teachImportStatus;
        }

        public int getTotalExp() {
            return totalExp;
        }
    }
}
