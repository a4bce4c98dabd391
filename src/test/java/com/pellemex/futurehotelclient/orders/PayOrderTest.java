package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.orders.OrderDetailTest.open;
import static com.pellemex.futurehotelclient.orders.OrderDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.futurehotelclient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an unpaid order from its detail with Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @Test
    public void unpaidAnswersLeaveTheOrderUnpaidAndAPaidOneShowsPaid() throws Exception {
        Orders.freshUser();
        String number = Orders.book(false, false);
        int id = Orders.list("").get(0).orders.order_Id;
        OrderDetailActivity screen = open(id);
        assertEquals("付款", text(screen, R.id.txt_room_place));

        int payments = PayTask.getOrders().size();
        pay(screen, R.id.ly_alipay);
        waitUntil(() -> Orders.toast().contains("支付失败"));
        assertEquals(payments + 1, PayTask.getOrders().size());

        UserSession.wxAppId = null;
        ShadowToast.reset();
        pay(screen, R.id.ly_wx);
        waitUntil(() -> UserSession.wxAppId != null);
        weChatAnswers(screen, BaseResp.ErrCode.ERR_USER_CANCEL);
        waitUntil(() -> Orders.toast().contains("支付失败"));
        assertEquals("付款", text(open(id), R.id.txt_room_place));

        PayTask.setResult("9000", "{}", "");
        try {
            pay(screen, R.id.ly_alipay);
            waitUntil(() -> Orders.toast().contains("支付成功"));
        } finally {
            PayTask.setResult("6001", "", "用户取消");
        }
        Orders.paid(number);
        assertEquals("退款", text(open(id), R.id.txt_room_place));
    }

    /** Taps the state button, picks the way to pay and confirms. */
    private static void pay(OrderDetailActivity screen, int way) {
        OrderDetailTest.click(screen, R.id.txt_room_place);
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    /** What the WeChat app hands the app's payment callback (its SDK's message, WeChat's token) after the user left the payment. */
    private static void weChatAnswers(OrderDetailActivity screen, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = screen.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + UserSession.wxAppId;
        MMessageActV2.send(screen, args);
        Intent answer = shadowOf(screen.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", args.token);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }
}
