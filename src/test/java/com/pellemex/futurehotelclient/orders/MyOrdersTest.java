/*
 * Checks the three order tabs and the routes a row opens. The first test books a mix of past paid
 * and future unpaid stays, then pages through each tab by scrolling to the end. It then follows a
 * row to the detail screen and the hotel's address to a map app. The second test makes one page
 * request fail on each tab and checks that the retry restores the list exactly.
 */
package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.orders.Orders.ids;
import static com.pellemex.futurehotelclient.orders.Orders.row;
import static com.pellemex.futurehotelclient.orders.Orders.scrollToEnd;
import static com.pellemex.futurehotelclient.orders.Orders.tab;
import static com.pellemex.futurehotelclient.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My orders: three tabs list the user's orders page by page; a row opens its detail, its address the navigation. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void tabsListOrdersPageByPage() throws Exception {
        Orders.freshUser();
        MyOrderActivity empty = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView none = tab(empty, 0);
        waitUntil(() -> text(none).contains(empty.getString(R.string.common_no_order)));

        // Eleven past paid stays and one future unpaid one: twelve on the all tab, eleven finished
        // and one unfinished.
        for (int i = 0; i < 11; i++) {
            Orders.book(true, true);
        }
        Orders.book(false, false);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView all = tab(screen, 0);
        waitUntil(() -> all.getAdapter().getItemCount() == 11);
        // Sleeping and idling gives any automatic load time to run; the count staying at eleven
        // shows the next page waits for a scroll.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("the next page waits for the list's end", 11, all.getAdapter().getItemCount());
        scrollToEnd(all);
        // Thirteen rows are the twelve orders plus the adapter's extra row; the next scroll finds
        // no more pages and shows the end text.
        waitUntil(() -> all.getAdapter().getItemCount() == 13);
        scrollToEnd(all);
        waitUntil(() -> text(all).contains("已全部加载"));

        RecyclerView unfinished = tab(screen, 1);
        // Two rows: the single unpaid order and the extra row.
        waitUntil(() -> unfinished.getAdapter().getItemCount() == 2);
        assertTrue(text(unfinished).contains("交易进行"));

        RecyclerView finished = tab(screen, 2);
        waitUntil(() -> finished.getAdapter().getItemCount() == 11);
        assertTrue(text(finished).contains("交易完成"));
        scrollToEnd(finished);
        waitUntil(() -> finished.getAdapter().getItemCount() == 12);
        scrollToEnd(finished);
        waitUntil(() -> text(finished).contains("已全部加载"));

        // Switches back to the unfinished tab so its rows are on screen before tapping.
        tab(screen, 1);
        row(unfinished, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra carries the order id as a string, here the newest unfinished order from the
        // server.
        assertEquals("" + Orders.list("0").get(0).orders.order_Id, detail.getStringExtra("orderId"));

        row(unfinished, 0).findViewById(R.id.txt_hotel_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_gaode).performClick();
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // These are the coordinates Orders.book puts in the price token: 31.2335 latitude, 121.475
        // longitude.
        assertTrue(nav.getDataString(), nav.getDataString().contains("dlat=31.2335&dlon=121.475"));
    }

    /** A page that failed (the account signed in on another phone) comes with the retry, on each tab. */
    @Test
    public void aFailedPageComesWithTheRetry() throws Exception {
        Orders.freshUser();
        // Twenty-two orders: eleven on each of the finished and unfinished tabs, so three pages on
        // the all tab and two on the others.
        for (int i = 0; i < 11; i++) {
            Orders.book(true, true);
            Orders.book(false, false);
        }
        String phone = UserSession.user.phone_Number;
        // The server's isFinish value for each tab index: all, unfinished, finished.
        String[] kinds = {"", "0", "1"};
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        for (int t = 0; t < 3; t++) {
            RecyclerView list = tab(screen, t);
            waitUntil(() -> list.getAdapter().getItemCount() == 11);
            // Signs the account in elsewhere, so the next page request fails.
            ApiFactory.getApiService().loginByUserNum(phone, "123456", "").blockingFirst();
            scrollToEnd(list);
            waitUntil(() -> text(list).contains("加载失败，点此重试"));
            TestSupport.signIn(phone, "123456");
            // Position 10 follows the first page's ten orders; it is the row showing the retry
            // text.
            row(list, 10).performClick();
            // Scrolls on every check because the all tab still has two pages to load after the
            // retry.
            waitUntil(() -> {
                scrollToEnd(list);
                return text(list).contains("已全部加载");
            });
            // Equal ids mean the failed page is neither lost nor loaded twice.
            assertEquals(ids(Orders.list(kinds[t])), ids(((BaseQuickAdapter) list.getAdapter()).getData()));
        }
    }
}
