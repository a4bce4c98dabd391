package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.orders.OrderDetailTest.open;
import static com.pellemex.futurehotelclient.orders.OrderDetailTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Refunding a paid order with a reason and reviewing a stay that is over, from the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class RefundAndReviewTest {

    @Test
    public void refundsWithAReasonAndReviewsWithStarsAndAComment() throws Exception {
        Orders.freshUser();
        Orders.book(false, true);
        int paid = Orders.list("").get(0).orders.order_Id;
        OrderDetailActivity screen = open(paid);
        assertEquals("退款", text(screen, R.id.txt_room_place));
        Dialog refund = tap(screen);
        refund.findViewById(R.id.rb_refund_reason_other).performClick();
        refund.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> Orders.toast().contains("退款失败"));
        refund = tap(screen);
        refund.findViewById(R.id.rb_refund_reason_other).performClick();
        ((EditText) refund.findViewById(R.id.et_refund_reason_input)).setText("行程有变");
        refund.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "已退款".equals(text(screen, R.id.txt_room_place)));
        assertEquals("已退款", text(open(paid), R.id.txt_room_place));

        Orders.book(true, true);
        int over = Orders.list("").get(0).orders.order_Id;
        OrderDetailActivity stay = open(over);
        assertEquals("评价", text(stay, R.id.txt_room_place));
        Dialog review = tap(stay);
        ((ViewGroup) review.findViewById(R.id.rb)).getChildAt(4).performClick();
        ((EditText) review.findViewById(R.id.et_commont)).setText("干净安静");
        review.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "已评价".equals(text(stay, R.id.txt_room_place)));
        assertEquals("已评价", text(open(over), R.id.txt_room_place));
    }

    /** Taps the state button and gives the dialog it opens. */
    private static Dialog tap(OrderDetailActivity screen) {
        OrderDetailTest.click(screen, R.id.txt_room_place);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
