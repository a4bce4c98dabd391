/*
 * Receives WeChat's payment result. WeChat opens this activity, which hands its intent to the
 * app's shared WeChat API; that API calls onResp. onResp posts the outcome on the default EventBus
 * as MessageEvent 6 on success, or 7 carrying the error code as text. The activity finishes after
 * every request or response.
 */
package com.pellemex.futurehotelclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's payment answer: MessageEvent 6 when paid, otherwise 7 with WeChat's error code
 * ("-1" failed, "-2" cancelled) as its message.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when WeChat reuses this
        // running activity.
        setIntent(intent);
        AppContext.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new MessageEvent(6, ""));
            } else {
                MessageEvent event = new MessageEvent(7, "");
                // The error code as text, e.g. -2 becomes "-2".
                event.message = "" + resp.errCode;
                EventBus.getDefault().post(event);
            }
        }
        finish();
    }
}
