/*
 * Models the audio category list: a success flag and a State wrapper whose dataInfo list carries
 * one DataInfo per category.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** Audio categories: data.dataInfo holds one entry per category. */
public class AudioSortBean {
    private boolean success;
    private State data;

    public boolean isSuccess() {
        return success;
    }

    public State getData() {
        return data;
    }

    public static class State {
        /**
         * This field has no initializer, so it stays null rather than empty when the list is never
         * filled in. Both getData() and getDataInfo() need a null check before iterating.
         */
        private List<DataInfo> dataInfo;

        public List<DataInfo> getDataInfo() {
            return dataInfo;
        }

        public static class DataInfo {
            /**
             * This is an int, so a category with no id reads as 0.
             */
            private int categoryId;
            private String categoryDescription;
            private String name;
            /** Also names the category's icon file (sort + ".jpg"). */
            private String sort;

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryDescription() {
                return categoryDescription;
            }

            public String getName() {
                return name;
            }

            public String getSort() {
                return sort;
            }
        }
    }
}
