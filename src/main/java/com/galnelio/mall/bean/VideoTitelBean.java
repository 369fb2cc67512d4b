/*
 * Lists video categories as DataTitle items with categoryId and name. Unlike most answers here,
 * data is a top-level list, not wrapped in a DataBean, so getData() gives the categories directly,
 * or null.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** Video categories shown as tabs. */
public class VideoTitelBean {
    private int code;
    private boolean success;
    private List<DataTitle> data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DataTitle> getData() {
        return data;
    }

    public static class DataTitle {
        private int categoryId;
        private String name;

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }
    }
}
