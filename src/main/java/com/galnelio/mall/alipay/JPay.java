package com.galnelio.mall.alipay;

/**
 * Listener type of Alipay payments.
 */
public class JPay {

    public interface AliPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }
}
