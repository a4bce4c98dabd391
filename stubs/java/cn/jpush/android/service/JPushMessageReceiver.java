/* Stand-in for JPush (cn.jpush.android), not served here: only the members the app calls. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of tag, alias and mobile number operations (the action is the manifest's
 * filter): the extra "operation" ("tag", "check_tag", "alias" or "mobile_number") picks the
 * callback; "sequence", "errorCode", "alias", "tags" (String[]), "checkTag", "tagCheckStateResult"
 * and "mobileNumber" fill the JPushMessage.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage();
        message.setSequence(intent.getIntExtra("sequence", 0));
        message.setErrorCode(intent.getIntExtra("errorCode", 0));
        message.setAlias(intent.getStringExtra("alias"));
        String[] tags = intent.getStringArrayExtra("tags");
        if (tags != null) {
            message.setTags(new HashSet<>(Arrays.asList(tags)));
        }
        message.setCheckTag(intent.getStringExtra("checkTag"));
        message.setTagCheckStateResult(intent.getBooleanExtra("tagCheckStateResult", false));
        message.setMobileNumber(intent.getStringExtra("mobileNumber"));
        String operation = intent.getStringExtra("operation");
        if ("tag".equals(operation)) {
            onTagOperatorResult(context, message);
        } else if ("check_tag".equals(operation)) {
            onCheckTagOperatorResult(context, message);
        } else if ("alias".equals(operation)) {
            onAliasOperatorResult(context, message);
        } else if ("mobile_number".equals(operation)) {
            onMobileNumberOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
