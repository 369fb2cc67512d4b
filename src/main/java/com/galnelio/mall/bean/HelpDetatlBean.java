package com.galnelio.mall.bean;

import java.util.List;

/** Help / agreement text; the first entry's content is HTML. */
public class HelpDetatlBean {
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
