/*
 * Hands each tag, tag-check, alias and mobile-number operation result from the push SDK to the
 * shared PushResultHandler singleton. Then it passes the result on to the superclass's default
 * handling.
 */
package com.pellemex.futurehotelclient.ui.push.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pellemex.futurehotelclient.util.PushResultHandler;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * 设置Tag后的回调。
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The app's handler runs before the superclass, so it sees each result first; the same
        // order holds in the three callbacks below.
        PushResultHandler.getInstance().handleTagOperator(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * 检测Tag后的回调
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().handleCheckTagOperator(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 设置Alias后的回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().handleAliasOperator(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 设置手机号码后的回调
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultHandler.getInstance().handleMobileNumberOperator(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
