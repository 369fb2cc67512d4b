/*
 * Each event pairs a message with an optional text, and receivers compare getMessage() against the
 * constants below. Because the constants are Strings, compare with equals; a message built from
 * other text with the same characters would fail an == test.
 */
package com.galnelio.mall.event;

/** An EventBus message: one of the constants below, plus an optional text (the search words). */
public class MessageEvent {
    public static final String musicPlay = "musicPlay";
    public static final String musicPause = "musicPause";
    public static final String musicStart = "musicStart";
    public static final String musicHomePause = "musicHomePause";
    public static final String photo = "photo";
    public static final String photoUp = "photoUp";
    public static final String registFinish = "registFinish";
    public static final String stateResult = "stateResult";
    public static final String stateFollows = "stateFollows";
    public static final String verticalVideoResult = "verticalVideoResult";
    public static final String wallRefresh = "wallRefresh";
    public static final String resultPay = "resultPay";
    public static final String exitHomeUp = "exitHomeUp";
    public static final String homeManResult = "homeManResult";
    public static final String search_home_all = "search_home_all";

    /**
     * Both fields are final, so an event cannot change after it is posted, and one object can go
     * to many subscribers.
     */
    private final String message;
    private final String text;

    /**
     * Leaves text null, so a receiver reading getText() must allow null for events such as
     * musicPlay.
     */
    public MessageEvent(String message) {
        this(message, null);
    }

    public MessageEvent(String message, String text) {
        this.message = message;
        this.text = text;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }
}
