// Stand-in for the Umeng share SDK: an image attached to a share, given as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        ContextUtil.setContext(context);
        this.resId = resId;
    }
}
