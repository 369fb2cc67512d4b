package com.galnelio.mall.bean;

/** One video or score fetched by id (GETVIDEOBYID, GETAUDIOBYID, GETSIMPLEAUDIO), as the lists carry it. */
public class ResourceBean {
    private boolean success;
    private NewAddBean.DataBean.DataBeanX data;

    public boolean isSuccess() {
        return success;
    }

    public NewAddBean.DataBean.DataBeanX getData() {
        return data;
    }
}
