package com.galnelio.mall.listener;

/** A child list that the owning page asks to reload or to load its next page. */
public interface RefreshMoreListener {
    void videoRefresh();

    void videoLoadMore();
}
