package com.galnelio.mall.bean;

/** Answer to register / reset password. */
public class RegisterBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
