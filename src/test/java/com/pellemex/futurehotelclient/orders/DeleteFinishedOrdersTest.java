/*
 * Checks deleting from the finished tab's edit mode against the server and against the list the
 * screen shows. The test books twelve past, paid orders and takes the server's finished list as
 * the expected ids. It then ticks rows and confirms deletions, removing the same entries from that
 * expected list. Three rounds run on one screen in order: some ticked rows, a round that fails
 * while the session is signed out elsewhere, then every row at once.
 */
package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.orders.Orders.ids;
import static com.pellemex.futurehotelclient.orders.Orders.row;
import static com.pellemex.futurehotelclient.orders.Orders.scrollToEnd;
import static com.pellemex.futurehotelclient.orders.Orders.tab;
import static com.pellemex.futurehotelclient.orders.Orders.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The finished tab's edit mode: the orders ticked, or all, are deleted on the server and from the list. */
@RunWith(RobolectricTestRunner.class)
public class DeleteFinishedOrdersTest {

    @Test
    public void deletesExactlyTheTickedOrders() throws Exception {
        Orders.freshUser();
        // Each stay is in the past and paid, so all twelve land on the finished tab, more than one
        // page of them.
        for (int i = 0; i < 12; i++) {
            Orders.book(true, true);
        }
        List<Integer> kept = ids(Orders.list("1"));
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView finished = tab(screen, 2);
        // Eleven rows before scrolling and thirteen after: twelve orders give thirteen, so the
        // adapter counts one row more than the orders it holds.
        waitUntil(() -> finished.getAdapter().getItemCount() == 11);
        scrollToEnd(finished);
        waitUntil(() -> finished.getAdapter().getItemCount() == 13);

        // Enters edit mode, where a tap on a row ticks it instead of opening it.
        screen.getRightImageView().performClick();
        row(finished, 1).performClick();
        row(finished, 11).performClick();
        row(finished, 5).performClick();
        // The second tap on row 5 unticks it, so only rows 1 and 11 are deleted.
        row(finished, 5).performClick();
        screen.findViewById(R.id.delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
        // List<Integer>.remove(int) removes by index, so index 11 goes first; removing index 1
        // first would shift the later order down to index 10.
        kept.remove(11);
        kept.remove(1);
        // Ten orders plus the extra row, once both deletions are applied.
        waitUntil(() -> finished.getAdapter().getItemCount() == 11);
        assertEquals(kept, ids(Orders.list("1")));
        assertEquals(kept, ids(((BaseQuickAdapter) finished.getAdapter()).getData()));

        // A deletion that failed (the account signed in on another phone) is not sent again with the next.
        String phone = UserSession.user.phone_Number;
        // Signing the account in through the API ends this session, so the next delete request
        // fails.
        ApiFactory.getApiService().loginByUserNum(phone, "123456", "").blockingFirst();
        row(finished, 0).performClick();
        screen.findViewById(R.id.delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.signIn(phone, "123456");
        // Row 0 is tapped a second time; only row 3's order is expected gone, so the id from the
        // failed request must not join this one.
        row(finished, 0).performClick();
        row(finished, 3).performClick();
        screen.findViewById(R.id.delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
        kept.remove(3);
        // Counts the adapter's data rather than its rows: twelve minus three leaves nine orders.
        waitUntil(() -> ((BaseQuickAdapter) finished.getAdapter()).getData().size() == 9);
        assertEquals(kept, ids(Orders.list("1")));

        // Ticks every row, so confirming deletes what remains of the finished list.
        screen.findViewById(R.id.isSelect_image).performClick();
        screen.findViewById(R.id.delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
        waitUntil(() -> text(finished).contains(screen.getString(R.string.common_no_order)));
        assertEquals(0, Orders.list("1").size());
    }
}
