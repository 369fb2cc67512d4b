/*
 * Holds one page of teaching courses, each item reduced to an id and a picture address. Titles,
 * prices and lesson videos are not part of this list form; they appear in TeachVideoDetailsBean.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** One page of teaching courses. */
public class TeachVideoBean {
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
        private List<DataBeanA> data;

        public List<DataBeanA> getData() {
            return data;
        }

        public static class DataBeanA {
            private int id;
            private String pic;

            public int getId() {
                return id;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
