/*
 * On each broadcast it receives, checks connectivity through NetworkUtils.isNetworkConnected, logs
 * the result and posts it as a NetworkChangeEvent on the default EventBus, so any subscriber
 * registered there learns of the change.
 */
package com.pellemex.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pellemex.base.NetworkUtils;
import com.pellemex.base.model.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean networkState = NetworkUtils.isNetworkConnected(context);
        Log.d("NetworkConnectChanged", "onReceive: 当前网络 " + networkState);
        EventBus.getDefault().post(new NetworkChangeEvent(networkState));
    }
}
