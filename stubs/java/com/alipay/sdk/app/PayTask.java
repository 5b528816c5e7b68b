// Stand-in for Alipay's PayTask: there is no Alipay here, so no payment is ever made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers resultStatus "4000" (order error) for an empty orderInfo, else "6001" (the user left
     * without paying).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", orderInfo.isEmpty() ? "4000" : "6001");
        result.put("result", "");
        return result;
    }
}
