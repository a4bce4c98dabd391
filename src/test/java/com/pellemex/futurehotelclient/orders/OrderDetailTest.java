/*
 * Checks the order detail screen: the fields it shows, the dialogs and intents its rows start, and
 * how its state button moves through paying, refunding and reviewing. Each test signs up a fresh
 * user and books through Orders. It then opens the detail and works it with taps and dialog
 * clicks, comparing the screen with a reopened copy that reloads from the server. Payments go
 * through the Alipay task's recorded result and a WeChat response sent to the app's payment
 * callback. The helpers share one rule: the main looper is idled after each tap so the next dialog
 * or intent is in place.
 */
package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.orders.Orders.click;
import static com.pellemex.futurehotelclient.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.me.RoomDetailActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The order's detail: what it shows and offers; paying, refunding and reviewing from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Test
    public void showsTheOrderAndOffersItsActions() throws Exception {
        Orders.freshUser();
        Orders.book(false, false);
        // The only order booked, so index 0 of the server list.
        OrderDetailActivity screen = Orders.open(Orders.list("").get(0).orders.order_Id);
        assertEquals("云栖商务酒店(人民广场店)", text(screen, R.id.txt_hotel_name));
        assertEquals("类型: 标准大床房", text(screen, R.id.txt_room_type));
        assertTrue(text(screen, R.id.txt_intime).startsWith("入住时间：20"));
        // An unpaid order's state button reads 付款.
        assertEquals("¥:300.0 付款", text(screen, R.id.txt_room_money) + " " + text(screen, R.id.txt_room_place));

        click(screen, R.id.txt_room_daijinjuan);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Orders.text adds "|" after each TextView's text, so the two views read "x1|" and
        // "实付：¥300.0|".
        assertEquals("x1|实付：¥300.0|", Orders.text(sheet.findViewById(R.id.txt_days)) + Orders.text(sheet.findViewById(R.id.txt_truely_prise)));

        click(screen, R.id.ly_phone);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // Dialing opens the dial pad with the hotel's number rather than calling.
        assertEquals(Intent.ACTION_DIAL + " tel:021-5550-0101", dial.getAction() + " " + dial.getDataString());

        click(screen, R.id.ly_nav);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_baidu).performClick();
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        // The booked coordinates again, in the latitude,longitude order of Baidu's intent.
        assertTrue(nav.getDataString(), nav.getDataString().contains("latlng:31.2335,121.475"));

        click(screen, R.id.ly_rooms_header);
        Intent room = shadowOf(screen).getNextStartedActivity();
        // Builds the room screen from the intent the header started and waits for its area to
        // load.
        RoomDetailActivity roomScreen = Robolectric.buildActivity(RoomDetailActivity.class, room).setup().get();
        waitUntil(() -> text(roomScreen, R.id.txt_room_area).contains("27㎡"));
    }

    /** Opened before the device has its position; with no order loaded (the account signed in on another phone), taps do nothing. */
    @Test
    public void opensWithoutAPositionAndTakesNoTapWithoutItsOrder() throws Exception {
        Orders.freshUser();
        Orders.book(false, false);
        // Clearing the position before opening leaves the distance with nothing to measure from.
        UserSession.location = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", "" + Orders.list("").get(0).orders.order_Id);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The hotel name stays empty until the order arrives, so a non-empty name marks the load
        // done.
        waitUntil(() -> text(screen, R.id.txt_hotel_name).length() > 0);
        assertEquals("距 离 我：未知距离", text(screen, R.id.txt_hotel_distance));

        // Ends this session, so the second screen's detail request fails.
        ApiFactory.getApiService().loginByUserNum(UserSession.user.phone_Number, "123456", "").blockingFirst();
        OrderDetailActivity failed = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> TestSupport.toast().contains("获取详情失败"));
        click(failed, R.id.ly_phone);
        // With no order loaded, the phone row starts no activity.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    /** Paying an unpaid order with Alipay or WeChat. */
    @Test
    public void unpaidAnswersLeaveTheOrderUnpaidAndAPaidOneShowsPaid() throws Exception {
        Orders.freshUser();
        String number = Orders.book(false, false);
        int id = Orders.list("").get(0).orders.order_Id;
        OrderDetailActivity screen = Orders.open(id);
        // PayTask keeps each order string it is given; one more after the Alipay tap shows the app
        // handed one over. The result it is set to answer, 6001 as restored below, leads to the
        // failure toast.
        int payments = PayTask.getOrders().size();
        pay(screen, R.id.ly_alipay);
        waitUntil(() -> TestSupport.toast().contains("支付失败"));
        assertEquals(payments + 1, PayTask.getOrders().size());

        // Cleared so the wait below sees the app set it again for this WeChat payment.
        UserSession.wxAppId = null;
        // Drops the earlier failure toast, so the next wait needs a new one.
        ShadowToast.reset();
        pay(screen, R.id.ly_wx);
        waitUntil(() -> UserSession.wxAppId != null);
        weChatAnswers(screen, BaseResp.ErrCode.ERR_USER_CANCEL);
        waitUntil(() -> TestSupport.toast().contains("支付失败"));
        // A reopened screen loads from the server and still offers 付款.
        assertEquals("付款", text(Orders.open(id), R.id.txt_room_place));

        // 9000 makes the Alipay answer a success; the finally block restores 6001 so later
        // payments are answered with a cancel again.
        PayTask.setResult("9000", "{}", "");
        try {
            pay(screen, R.id.ly_alipay);
            waitUntil(() -> TestSupport.toast().contains("支付成功"));
        } finally {
            PayTask.setResult("6001", "", "用户取消");
        }
        // The success toast alone leaves the order unpaid on the server; the notify call marks it
        // paid, and the state button then offers 退款.
        Orders.paid(number);
        assertEquals("退款", text(Orders.open(id), R.id.txt_room_place));
    }

    /** Taps the state button, picks the way to pay and confirms. */
    private static void pay(OrderDetailActivity screen, int way) {
        Orders.click(screen, R.id.txt_room_place);
        // The way to pay is picked and confirmed on the same dialog the state button opened.
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    /** What the WeChat app hands the app's payment callback (its SDK's message, WeChat's token) when the user left. */
    private static void weChatAnswers(OrderDetailActivity screen, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        // The response goes into the bundle that the SDK's message carries.
        resp.toBundle(args.bundle);
        args.targetPkgName = screen.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        // The token and content mark the message as coming from the WeChat app with this app's
        // WeChat id.
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + UserSession.wxAppId;
        MMessageActV2.send(screen, args);
        // send starts an activity; its intent is taken from the application, given the token
        // extra, and used to build the payment callback, which reads the response.
        Intent answer = shadowOf(screen.getApplication()).getNextStartedActivity().putExtra("wx_token_key", args.token);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    /** Refunding a paid order with a reason, reviewing a stay that is over. */
    @Test
    public void refundsWithAReasonAndReviewsWithStarsAndAComment() throws Exception {
        Orders.freshUser();
        // A future stay that is paid, so its state button offers a refund.
        Orders.book(false, true);
        int paid = Orders.list("").get(0).orders.order_Id;
        OrderDetailActivity screen = Orders.open(paid);
        assertEquals("退款", text(screen, R.id.txt_room_place));
        Dialog refund = tap(screen);
        refund.findViewById(R.id.rb_refund_reason_other).performClick();
        // The other reason with nothing typed is turned down with a refund failure toast.
        refund.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> TestSupport.toast().contains("退款失败"));
        refund = tap(screen);
        refund.findViewById(R.id.rb_refund_reason_other).performClick();
        ((EditText) refund.findViewById(R.id.et_refund_reason_input)).setText("行程有变");
        refund.findViewById(R.id.btn_ok).performClick();
        // The button changes in place; reopening then checks the server kept the refund.
        waitUntil(() -> "已退款".equals(text(screen, R.id.txt_room_place)));
        assertEquals("已退款", text(Orders.open(paid), R.id.txt_room_place));

        // A past paid stay; the list comes newest first, so index 0 is this order.
        Orders.book(true, true);
        int over = Orders.list("").get(0).orders.order_Id;
        OrderDetailActivity stay = Orders.open(over);
        assertEquals("评价", text(stay, R.id.txt_room_place));
        // In the review dialog the rating group's child 4, the fifth, is tapped and a comment
        // typed before OK.
        Dialog review = tap(stay);
        ((ViewGroup) review.findViewById(R.id.rb)).getChildAt(4).performClick();
        ((EditText) review.findViewById(R.id.et_commont)).setText("干净安静");
        review.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "已评价".equals(text(stay, R.id.txt_room_place)));
        assertEquals("已评价", text(Orders.open(over), R.id.txt_room_place));
    }

    /** Taps the state button and gives the dialog it opens. */
    private static Dialog tap(OrderDetailActivity screen) {
        Orders.click(screen, R.id.txt_room_place);
        // Idles once more so a dialog shown by a posted task is the latest one.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
