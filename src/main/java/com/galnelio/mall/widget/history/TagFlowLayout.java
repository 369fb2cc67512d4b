/*
 * Rebuilds its children from the adapter on setAdapter and on each notifyDataChanged, dropping all
 * old views every time.
 */
package com.galnelio.mall.widget.history;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose children come from a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter holds one callback, so giving the same adapter to another layout makes only
        // that layout rebuild on later notifications.
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                fill();
            }
        });
        fill();
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTagView(adapter, i);
        }
    }

    /**
     * The type parameter captures the adapter's wildcard, so the result of getItem can be passed
     * to getView.
     */
    private <T> void addTagView(TagAdapter<T> tagAdapter, int position) {
        addView(tagAdapter.getView(this, position, tagAdapter.getItem(position)));
    }
}
