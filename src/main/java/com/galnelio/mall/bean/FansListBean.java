/*
 * Models one page of fans or followed members: a status code, a success flag, and a DataBean
 * wrapper whose list holds one FangsDataBean per member. Each entry's follow flag is the only
 * field with a setter. That makes it the one value that can be changed in place after the page is
 * loaded.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** One page of fans or follows. */
public class FansListBean {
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
        private List<FangsDataBean> data;

        public List<FangsDataBean> getData() {
            return data;
        }

        public static class FangsDataBean {
            private int memberId;
            private String avatar;
            private String nickName;
            private String sex;
            private String signs;
            /** Whether the current user follows this member. */
            private boolean isgz;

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

            public boolean isIsgz() {
                return isgz;
            }

            /**
             * This changes only this entry's flag; the other fields keep the values they were
             * loaded with.
             */
            public void setIsgz(boolean isgz) {
                this.isgz = isgz;
            }
        }
    }
}
