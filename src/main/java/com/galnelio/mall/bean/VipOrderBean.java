/*
 * Holds one page of the user's VIP orders, each with a name, the amount paid and the creation time
 * as text, all read-only.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** One page of the user's VIP orders. */
public class VipOrderBean {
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
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            private String vipName;
            /**
             * Held as a double, so sums can show binary rounding such as 0.30000000000000004;
             * String.format("%.2f", 19.9) gives "19.90" for display.
             */
            private double payAmount;
            private String createTime;

            public String getVipName() {
                return vipName;
            }

            public double getPayAmount() {
                return payAmount;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
