package com.galnelio.mall.bean;

import java.util.List;

/** A page of viewing history; each entry has the history id used to delete it. */
public class HistoryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HistoryItem> data;

        public List<HistoryItem> getData() {
            return data;
        }

        public static class HistoryItem {
            private int histroyId;

            public int getHistroyId() {
                return histroyId;
            }
        }
    }
}
