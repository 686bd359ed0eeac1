// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): the served SDK can't pay under
// Robolectric (no wallet app, and it calls Alipay's servers), so this one never pays: payV2 answers the SDK's
// "cancelled by the user" result (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The result map of the SDK: resultStatus, result and memo; here always unpaid (cancelled). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Both arguments are ignored, unlike the real SDK.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
