package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.me.RoomDetailActivity;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.LocationUtils;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The order's detail: what it shows, the price sheet, calling and navigating to the hotel, the room. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Test
    public void showsTheOrderAndOffersItsActions() throws Exception {
        Orders.freshUser();
        Orders.book(false, false);
        OrderDetailActivity screen = open(Orders.list("").get(0).orders.order_Id);
        assertEquals("云栖商务酒店(人民广场店)", text(screen, R.id.txt_hotel_name));
        assertEquals("类型: 标准大床房", text(screen, R.id.txt_room_type));
        assertTrue(text(screen, R.id.txt_intime).startsWith("入住时间：20"));
        assertEquals("¥:300.0", text(screen, R.id.txt_room_money));

        click(screen, R.id.txt_room_daijinjuan);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("x1", ((TextView) sheet.findViewById(R.id.txt_days)).getText().toString());
        assertEquals("实付：¥300.0", ((TextView) sheet.findViewById(R.id.txt_truely_prise)).getText().toString());

        click(screen, R.id.ly_phone);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:021-5550-0101", dial.getAction() + " " + dial.getDataString());

        click(screen, R.id.ly_nav);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_baidu).performClick();
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("latlng:31.2335,121.475"));

        click(screen, R.id.ly_rooms_header);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomDetailActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(101, room.getIntExtra("room_Id", 0));
    }

    /** Opens the detail as the order lists do, on a device that has its position, and waits for the order. */
    static OrderDetailActivity open(int orderId) throws Exception {
        LocationUtils.startLocation();
        waitUntil(() -> UserSession.location != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "" + orderId);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(screen, R.id.txt_hotel_name).length() > 0);
        return screen;
    }

    /** Taps the view; the screen handles one tap a frame. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
