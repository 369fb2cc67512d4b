package com.galnelio.mall.bean;

/** The plain envelope of a write call; data is a string (or absent). */
public class DeleteFile {
    private int code;
    private String message;
    private boolean success;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
