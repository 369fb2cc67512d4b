/*
 * Holds one page of the audio wish wall: DataBean carries count beside the page list. Each
 * DataBeanA is one requested piece with its title, avatar, status, vote total and vote flag. Only
 * the total and the flag have setters, so a vote can be shown in place without reloading the page.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** One page of the audio wish wall: requested pieces with their vote totals. */
public class WallBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private List<DataBeanA> data;

        public int getCount() {
            return count;
        }

        public List<DataBeanA> getData() {
            return data;
        }

        public static class DataBeanA {
            private int demandId;
            private String title;
            private String avatar;
            /** "ENABLE" while voting is open. */
            private String status;
            /**
             * Settable together with ifThumbs, so a vote can raise totol from 7 to 8 and set
             * ifThumbs non-zero in one step; changing only one leaves them out of step.
             */
            private int totol;
            /** Non-zero when the user has voted. */
            private int ifThumbs;

            public int getDemandId() {
                return demandId;
            }

            public String getTitle() {
                return title;
            }

            public String getAvatar() {
                return avatar;
            }

            /**
             * Compare with "ENABLE".equals(getStatus()) so a missing status counts as closed
             * instead of throwing.
             */
            public String getStatus() {
                return status;
            }

            public int getTotol() {
                return totol;
            }

            public void setTotol(int totol) {
                this.totol = totol;
            }

            public int getIfThumbs() {
                return ifThumbs;
            }

            public void setIfThumbs(int ifThumbs) {
                this.ifThumbs = ifThumbs;
            }
        }
    }
}
