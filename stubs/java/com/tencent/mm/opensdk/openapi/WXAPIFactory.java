// Stand-in for the WeChat open SDK's WXAPIFactory (a billing service no registry serves): it takes no payment.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

    /**
     * The errCode answered to each request: ERR_USER_CANCEL (unpaid). Test switch: only test code
     * may set it, e.g. to ERR_OK (paid).
     */
    public static int testResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    /**
     * There is no WeChat app here: sendReq plays its part and starts the app's
     * wxapi.WXPayEntryActivity with the answer (testResult); handleIntent reads the answer from the
     * intent it is given.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra("errCode", testResult).putExtra("errStr", "stand-in: no payment taken");
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.errStr = intent.getStringExtra("errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
