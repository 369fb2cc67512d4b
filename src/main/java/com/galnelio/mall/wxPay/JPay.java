package com.galnelio.mall.wxPay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment of a server-signed order.
 */
public class JPay implements IWXAPIEventHandler {

    public interface WxPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    /** The payment waiting for WeChat's answer. */
    private static JPay current;
    private final Activity activity;
    private WxPayListener listener;

    private JPay(Activity activity) {
        this.activity = activity;
    }

    public static JPay getIntance(Activity activity) {
        return new JPay(activity);
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, WxPayListener listener) {
        this.listener = listener;
        current = this;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // WeChat answers through wxapi.WXPayEntryActivity, which hands the answer on to answer().
        api.sendReq(req);
    }

    /** WeChat's answer, for the payment waiting for it. */
    public static void answer(BaseResp resp) {
        JPay pay = current;
        current = null;
        if (pay != null) {
            pay.onResp(resp);
        }
    }

    /**
     * errCode 0 is paid, -2 cancelled by the user, anything else an error.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onPaySuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onPayCancel();
        } else {
            listener.onPayError(resp.errCode, resp.errStr);
        }
    }
}
