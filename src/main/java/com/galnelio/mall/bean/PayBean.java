/*
 * Models the list of VIP plans: a message, a success flag, and a list of PayDataBean plans. Each
 * plan has an id, a name, a description text, a current price and an original price.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** The VIP plans on sale. */
public class PayBean {
    private String message;
    private boolean success;
    private List<PayDataBean> data;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<PayDataBean> getData() {
        return data;
    }

    public static class PayDataBean {
        private int vipId;
        private String name;
        private String text;
        /**
         * Prices are strings, so comparing or adding them needs parsing first. Compared as text,
         * "9.9" sorts after "19.9".
         */
        private String price;
        private String originalPrice;

        public int getVipId() {
            return vipId;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }
    }
}
