// Stand-in for the Umeng common SDK: records that analytics was initialised; it sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    /** How many times init ran, and its last settings (read by tests). */
    public static int initCount;
    public static String appKey;
    public static String channel;

    public static synchronized void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        initCount++;
    }
}
