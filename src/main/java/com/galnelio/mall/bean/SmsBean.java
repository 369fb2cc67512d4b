package com.galnelio.mall.bean;

/** Answer to an SMS code request. */
public class SmsBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
