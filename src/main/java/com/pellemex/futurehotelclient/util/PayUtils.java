package com.pellemex.futurehotelclient.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.pellemex.base.model.PayResult;
import com.pellemex.base.net.PayCallback;

import java.util.Map;

public class PayUtils {

    /**
     * Pays the server-signed order string with Alipay. PayTask blocks, so it runs on its own
     * thread; the callback runs on the main thread: onSuccess(9000, PayResult) when resultStatus
     * is "9000" (paid), onFailure(resultStatus, memo) otherwise.
     */
    public static void aliPay(final Activity activity, final String orderInfo, final PayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final PayResult payResult = new PayResult(result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int status = Integer.parseInt(payResult.getResultStatus());
                        if (status == 9000) {
                            callback.onSuccess(status, payResult);
                        } else {
                            callback.onFailure(status, payResult.getMemo());
                        }
                    }
                });
            }
        }).start();
    }
}
