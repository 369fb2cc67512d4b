/*
 * Models the answer to a score upload: a code, a message and a success flag, and nothing else.
 */
package com.galnelio.mall.bean;

/** Answer to a game score upload. */
public class GamePoint {
    private int code;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
