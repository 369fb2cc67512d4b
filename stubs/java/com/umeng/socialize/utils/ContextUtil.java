// Stand-in for the Umeng share SDK: the application context seen by the share stand-ins.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The context last handed to a share or config call, else the running application. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                setContext((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sContext;
    }
}
