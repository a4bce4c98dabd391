/*
 * Turns JPush operation results into log lines through one shared instance. Each handler describes
 * the tags, the checked tag with its bound state, the alias or the mobile number from the
 * JPushMessage. report then logs that text as info when the error code is 0, and otherwise as an
 * error that includes the code. The message's sequence goes into every line.
 */
package com.pellemex.futurehotelclient.util;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Logs the results of JPush's tag, alias and mobile-number operations (error code 0 is success).
 */
public class PushResultHandler {
    private static final String TAG = "PushResultHandler";
    private static final PushResultHandler INSTANCE = new PushResultHandler();

    public static PushResultHandler getInstance() {
        return INSTANCE;
    }

    public void handleTagOperator(Context context, JPushMessage jPushMessage) {
        report("tags " + jPushMessage.getTags(), jPushMessage);
    }

    public void handleCheckTagOperator(Context context, JPushMessage jPushMessage) {
        // The check state is printed after bound=, e.g. "tag vip bound=true done, sequence 3".
        report("tag " + jPushMessage.getCheckTag() + " bound=" + jPushMessage.getTagCheckStateResult(), jPushMessage);
    }

    public void handleAliasOperator(Context context, JPushMessage jPushMessage) {
        report("alias " + jPushMessage.getAlias(), jPushMessage);
    }

    public void handleMobileNumberOperator(Context context, JPushMessage jPushMessage) {
        report("mobile number " + jPushMessage.getMobileNumber(), jPushMessage);
    }

    private void report(String what, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.info(TAG, what + " done, sequence " + jPushMessage.getSequence());
        } else {
            LogUtils.error(TAG, what + " failed, errorCode " + jPushMessage.getErrorCode()
                    + ", sequence " + jPushMessage.getSequence());
        }
    }
}
