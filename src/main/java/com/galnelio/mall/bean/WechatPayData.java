package com.galnelio.mall.bean;

/** Answer to a pay order call: data is the pay parameters as a string (Alipay order or WeChat JSON). */
public class WechatPayData {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
