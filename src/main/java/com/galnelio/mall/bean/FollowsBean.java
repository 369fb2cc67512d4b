package com.galnelio.mall.bean;

/** Answer to "do I follow this member": data is true when followed. */
public class FollowsBean {
    private int code;
    private boolean success;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isData() {
        return data;
    }
}
