// Stand-in for the Alipay SDK's PayTask. Alipay's payment is a billing service that can't be had here:
// the served SDK pays through the Alipay app or Alipay's online cashier. payV2 answers at once that
// nothing was paid (resultStatus 4000); only a test's own call to answerNextPaid() makes the next
// answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor ignores its activity, and the static flag lets any PayTask instance use up the
 * one armed paid answer.
 */
public class PayTask {
    private static volatile boolean nextPaid;

    /** For tests only: the next payV2 answers paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public PayTask(Activity activity) {
    }

    /** Pays the order that orderInfo describes; blocks until the answer, so callers use a thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = nextPaid;
        nextPaid = false;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "" : "支付服务不可用");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
