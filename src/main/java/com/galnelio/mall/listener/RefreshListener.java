package com.galnelio.mall.listener;

/** A page whose pull-to-refresh a child turns on or off as it scrolls. */
public interface RefreshListener {
    void onScrollChanged(boolean enable);
}
