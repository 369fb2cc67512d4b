/*
 * Models the game ranking: a success flag, then a DataBean holding the page list and a separate
 * other entry. Both use the same DataBeanX row type, with avatar, name, pass count, rank and two
 * totals.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** Game ranking: one page of players plus the current user's own row in data.other. */
public class RankBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataBeanX> data;
        /**
         * This row is kept apart from data, so the user's own row is available even when it is not
         * on this page. It is null when the key is missing.
         */
        private DataBeanX other;

        public List<DataBeanX> getData() {
            return data;
        }

        public DataBeanX getOther() {
            return other;
        }

        public static class DataBeanX {
            private String avatar;
            private String nikeName;
            private int passNumber;
            private int ranking;
            private int totolamout;
            private int totolstar;

            public String getAvatar() {
                return avatar;
            }

            public String getNikeName() {
                return nikeName;
            }

            public int getPassNumber() {
                return passNumber;
            }

            public int getRanking() {
                return ranking;
            }

            public int getTotolamout() {
                return totolamout;
            }

            public int getTotolstar() {
                return totolstar;
            }
        }
    }
}
