package com.galnelio.mall.bean;

import java.util.List;

/** Home banners: each has a picture and the URL it opens. */
public class BannerBean {
    private boolean success;
    private List<DataBenner> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBenner> getData() {
        return data;
    }

    public static class DataBenner {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
