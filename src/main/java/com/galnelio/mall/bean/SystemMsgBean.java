/*
 * Carries one page of system notices: the outer bean reports code and success, and DataBean holds
 * the list of DataSycBean notices. Of all the notice fields, only isReaded can be changed after
 * reading. A screen can therefore mark a notice as read locally without fetching the page again.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** System notices; the adapter shows DataBean.DataSycBean items. */
public class SystemMsgBean {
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
         * Null when the answer has no list; check it before handing it to an adapter.
         */
        private List<DataSycBean> data;

        public List<DataSycBean> getData() {
            return data;
        }

        public static class DataSycBean {
            private int id;
            private String title;
            private String content;
            private String pic;
            private String createTime;
            /** "Y" when read. */
            private String isReaded;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIsReaded() {
                return isReaded;
            }

            /**
             * isReaded is null when the answer leaves it out, so compare with
             * "Y".equals(getIsReaded()) rather than the reverse to avoid a NullPointerException.
             */
            public void setIsReaded(String isReaded) {
                this.isReaded = isReaded;
            }
        }
    }
}
