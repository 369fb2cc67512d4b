/*
 * Lists categories with a success flag but no code. Unlike VideoTitelBean.DataTitle, this DataBean
 * has setters as well, so entries can be created or changed in code, not only read from the
 * answer.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** Categories a new video can be filed under. */
public class VideoTypeBean {
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int categoryId;
        private String name;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
