// Stand-in for the mphelper ToastUtils library: shows plain Android toasts with the context given to initToast.
package com.mengpeng.mphelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private Context context;

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void initToast(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void onDefaultWithoutIconShowToast(final String message) {
        final Context ctx = INSTANCE.context;
        if (ctx == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
