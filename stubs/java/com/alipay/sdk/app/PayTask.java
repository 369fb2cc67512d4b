// Stand-in for the Alipay SDK's PayTask (a billing service no registry serves): it takes no payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The resultStatus that payV2 answers: "6001" (user cancelled, unpaid). Test switch: only test
     * code may set it, e.g. to "9000" (paid).
     */
    public static String testResult = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResult);
        result.put("result", "");
        result.put("memo", "stand-in: no payment taken");
        return result;
    }
}
