package com.galnelio.mall.listener;

/** A page that owns the refresh layout, told by its child list when loading is done. */
public interface RefreshFinishListener {
    void finishRefresh();

    void LoadMoreWithNoMoreData();
}
