/* Stand-in for the Alipay SDK (com.alipay.sdk.app), not served here: only the members the app calls. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * payV2 answers UNPAID: resultStatus "6001" (the user cancelled), unless a test has set another
 * answer with setResult. The order strings passed in are kept for tests.
 */
public class PayTask {
    private static final List<String> ORDERS = new ArrayList<>();
    private static String resultStatus = "6001";
    private static String result = "";
    private static String memo = "未支付";

    public PayTask(Activity activity) {
    }

    /** The answer every later payV2 gives: resultStatus (e.g. "9000" paid, "6001" cancelled), result, memo. */
    public static synchronized void setResult(String resultStatus, String result, String memo) {
        PayTask.resultStatus = resultStatus;
        PayTask.result = result;
        PayTask.memo = memo;
    }

    /** Every order string passed to payV2, oldest first. */
    public static synchronized List<String> getOrders() {
        return new ArrayList<>(ORDERS);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            ORDERS.add(orderInfo);
            Map<String, String> answer = new HashMap<>();
            answer.put("resultStatus", resultStatus);
            answer.put("result", result);
            answer.put("memo", memo);
            return answer;
        }
    }
}
