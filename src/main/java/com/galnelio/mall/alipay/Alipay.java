/*
 * Runs an Alipay payV2 call on an order string signed elsewhere and turns its resultStatus into
 * one of three listener calls. Each getInstance call builds a new object that holds the activity
 * the SDK pays from.
 */
package com.galnelio.mall.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment of a server-signed order.
 */
public class Alipay {

    private final Activity activity;

    private Alipay(Activity activity) {
        this.activity = activity;
    }

    public static Alipay getInstance(Activity activity) {
        return new Alipay(activity);
    }

    /**
     * Pays off the main thread and reports on the main thread: resultStatus 9000 is paid, 6001
     * cancelled by the user, anything else an error.
     */
    public void startAliPay(final String orderInfo, final JPay.AliPayListener listener) {
        // Bound to the main looper, so listener calls land on the UI thread whichever thread
        // started the payment.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment page returns, so it runs on this worker thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            listener.onPaySuccess();
                        } else if ("6001".equals(status)) {
                            listener.onPayCancel();
                        } else {
                            // Other codes are parsed as int, so "4000" becomes 4000, and passed
                            // along with the memo text.
                            listener.onPayError(Integer.parseInt(status), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
