package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My orders: the three tabs list the user's orders page by page; a row opens its detail, its address the navigation. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void tabsListOrdersPageByPage() throws Exception {
        Orders.freshUser();
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView all = tab(screen, 0);
        waitUntil(() -> text(all).contains(screen.getString(R.string.common_no_order)));

        for (int i = 0; i < 11; i++) {
            Orders.book(true, true);
        }
        String running = Orders.book(false, false);
        MyOrderActivity again = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView all2 = tab(again, 0);
        waitUntil(() -> all2.getAdapter().getItemCount() == 13);
        scrollToEnd(all2);
        waitUntil(() -> text(all2).contains("没有更多数据"));

        RecyclerView unfinished = tab(again, 1);
        waitUntil(() -> unfinished.getAdapter().getItemCount() == 2);
        assertTrue(text(unfinished).contains("交易进行"));

        RecyclerView finished = tab(again, 2);
        waitUntil(() -> finished.getAdapter().getItemCount() == 11);
        assertTrue(text(finished).contains("交易完成"));
        scrollToEnd(finished);
        waitUntil(() -> finished.getAdapter().getItemCount() == 12);
        scrollToEnd(finished);
        waitUntil(() -> text(finished).contains("没有更多数据"));

        tab(again, 1);
        row(unfinished, 0).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("" + Orders.list("0").get(0).orders.order_Id, detail.getStringExtra("orderId"));
        assertTrue(running.length() > 0);

        row(unfinished, 0).findViewById(R.id.txt_hotel_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_gaode).performClick();
        Intent nav = shadowOf(again).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("dlat=31.2335&dlon=121.475"));
    }

    /** Taps the tab's title and gives its list. */
    static RecyclerView tab(MyOrderActivity screen, int tab) {
        ((SlidingTabLayout) screen.findViewById(R.id.tl)).getTitleView(tab).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = screen.findViewById(R.id.vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rl);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    /** The texts the list shows. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
