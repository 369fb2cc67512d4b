package com.galnelio.mall.bean;

/** The search answer's video and score pages (SEARCHRESOURCE), each as the lists carry it. */
public class SearchResourceBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private NewAddBean.DataBean video;
        private NewAddBean.DataBean audio;

        public NewAddBean.DataBean getVideo() {
            return video;
        }

        public NewAddBean.DataBean getAudio() {
            return audio;
        }
    }
}
