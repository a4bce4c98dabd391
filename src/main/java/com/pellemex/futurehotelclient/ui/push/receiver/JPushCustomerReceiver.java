/*
 * Receives push-service broadcasts and acts on two of their actions: custom messages and taps on
 * notifications. A custom message body is parsed as JSON into a JPushMessage. Type "108" is
 * forwarded by local broadcast to the order screen, type "93" is dropped, and any other type is
 * saved with a formatted time through MessageStore. A tapped notification relaunches the app
 * through its launcher entry when no activity is alive. Otherwise it opens the message screen for
 * type "94" or the order list for type "95". Any exception thrown while handling is caught in
 * onReceive, so that broadcast is dropped without effect.
 */
package com.pellemex.futurehotelclient.ui.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.blankj.utilcode.util.ActivityUtils;
import com.pellemex.futurehotelclient.greendao.PushMsgModel;
import com.pellemex.futurehotelclient.model.JPushMessage;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PlaceOrderActivity;
import com.pellemex.futurehotelclient.ui.push.PushMsgActivity;
import com.pellemex.futurehotelclient.util.LogUtils;
import com.pellemex.futurehotelclient.util.StringUtils;
import com.pellemex.futurehotelclient.util.db.MessageStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushCustomerReceiver extends BroadcastReceiver {
    private static final String TAG = JPushCustomerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            KLog.e(TAG, new Object[0]);
            // Only MESSAGE_RECEIVED and NOTIFICATION_OPENED lead to work; registration, plain
            // notification, rich-push and connection actions fall through with nothing done.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                handleMessageReceived(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                handleNotificationOpened(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

            } else {
            }
        } catch (Exception unused) {
        }
    }

    // 将所有的 intent extra 数据拼接成字符串
    private static String bundleToString(Bundle bundle) {
        // Builds one "\nkey:…, value:…" line per extra: the notification id is read as an int and
        // the connection flag as a boolean. EXTRA is expanded into one line per JSON key, and
        // every other key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA only logs and appends nothing, so the result can be an
                // empty string.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Lines already appended for earlier JSON keys stay in the builder; only the
                    // rest of that object is lost.
                    LogUtils.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 通知被点击后触发
     *
     * @param context
     * @param bundle
     */
    private void handleNotificationOpened(Context context, Bundle bundle) {
        // A tap uses the notification's EXTRA JSON, unlike handleMessageReceived, which reads the
        // message body.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        JPushMessage jPushMessage = new Gson().fromJson(extra, JPushMessage.class);
        final String packname = "com.pellemex.futurehotelclient";
        // An empty activity list means no activity of this app is alive. The app is then started
        // from its launcher entry, carrying both the parsed message under "JPushMessage" and the
        // raw extras, so the start-up screens can route it later.
        if (ActivityUtils.getActivityList().isEmpty()) {
            KLog.d("");
            //通过启动入口打开应用，并带上推送消息
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packname);
            launchIntent.putExtra("JPushMessage", jPushMessage);
            launchIntent.putExtras(bundle);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required because the context here is a receiver's, not an Activity's.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } else {
            // While the app is running, a type other than "94" or "95" opens nothing.
            if ("94".equals(jPushMessage.message_Type)) {
                Intent intent = new Intent(context, PushMsgActivity.class);
                intent.putExtras(bundle);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if ("95".equals(jPushMessage.message_Type)) {
                Intent intent = new Intent(context, MyOrderActivity.class);
                intent.putExtras(bundle);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }

    private void handleMessageReceived(Context context, Bundle bundle) {
        // Here the JSON is the custom message body itself, not the EXTRA field.
        String extra = bundle.getString("cn.jpush.android.MESSAGE");
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        JPushMessage jPushMessage = new Gson().fromJson(extra, JPushMessage.class);
        // A message without message_Type throws here, and onReceive's catch drops it.
        if (jPushMessage.message_Type.equals("108")) {
            //108 类型的消息发本地广播，供下单界面接收
            sendLocalBroadcast(context, bundle);
        } else {
            // Type "93" is neither broadcast nor stored.
            if (!jPushMessage.message_Type.equals("93")) {
                // push_Date must hold epoch milliseconds as text; a non-numeric value throws, so
                // nothing is saved. On success it is replaced in place by the "yyyy-MM-dd HH:mm"
                // form, which is then stored.
                jPushMessage.push_Date = formatDate(Long.parseLong(jPushMessage.push_Date));
                PushMsgModel pushMsgModel = new PushMsgModel();
                pushMsgModel.time = jPushMessage.push_Date;
                pushMsgModel.title = jPushMessage.title;
                pushMsgModel.type = jPushMessage.message_Type;
                MessageStore.saveMessage(context, pushMsgModel);
            }
        }

    }


    /**
     * 下单界面处于前台时, 把自定义消息通过本地广播转发给它
     *
     * @param context
     * @param bundle
     */
    private void sendLocalBroadcast(Context context, Bundle bundle) {
        // Relies on the static resumed flag set by PlaceOrderActivity; when that screen is not in
        // front, the type "108" message is simply lost.
        if (PlaceOrderActivity.resumed) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent intent = new Intent("com.pellemex.futurehotelmerchant.MESSAGE_RECEIVED_ACTION");
            intent.putExtra("message", message);

            // Extras are attached only when they parse as a JSON object with at least one key;
            // invalid JSON is silently left off, and the message is still sent.
            if (!StringUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        intent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public String formatDate(long s) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
        // uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(s));
    }

}
