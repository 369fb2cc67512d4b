package com.galnelio.mall.widget;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The classic pull-to-refresh header used by the app's lists.
 */
public class ClassicsHeaderB extends ClassicsHeader {

    public ClassicsHeaderB(Context context) {
        super(context);
    }
}
