// Stand-in for the WeChat open SDK's WXAPIFactory (a billing service no registry serves): it takes no payment.
package com.tencent.mm.opensdk.openapi;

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
     * There is no WeChat app here: sendReq keeps the request, and handleIntent answers the one kept
     * with testResult, whatever the intent.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private BaseReq pending;

            @Override
            public boolean sendReq(BaseReq req) {
                pending = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (pending == null) {
                    return false;
                }
                pending = null;
                BaseResp resp = new BaseResp();
                resp.errCode = testResult;
                resp.errStr = "stand-in: no payment taken";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
