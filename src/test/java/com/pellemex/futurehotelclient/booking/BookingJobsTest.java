/*
 * Drives the booking flow screen by screen under Robolectric against StubServer and the test SDK
 * classes. It covers the map's city, place and dates, the hotel list for an entered price, hotel
 * and room details, the order screen's room count with Alipay or WeChat payment, the update prompt
 * and invite sharing. The helpers at the bottom replay the user's steps: main opens the map,
 * hotels signs a new user in and opens the hotel list, and booking goes on to the booking intent.
 * Each screen is built from the intent the previous one started, and asynchronous answers are
 * awaited with waitUntil.
 */
package com.pellemex.futurehotelclient.booking;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.amap.api.maps.MapView;
import com.contrarywind.view.WheelView;
import com.pellemex.base.ApiConfig;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.ui.me.HotelDetailActivity;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PlaceOrderActivity;
import com.pellemex.futurehotelclient.ui.me.RoomDetailActivity;
import com.pellemex.futurehotelclient.ui.order.BookPlaceOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PoiSearchActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The map, booking and payment jobs, each run from its screen against the stand-in server and SDKs. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Every test starts signed out, with every permission the app requests already granted, so the
     * location and map screens meet no prompts.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        UserSession.user = null;
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    @Test
    public void whereAndWhen() throws Exception {
        MainActivity main = main();
        // Right after start, the city, the address and the first marker come from the starting
        // location.
        assertEquals("贵阳市", text(main, R.id.city));
        assertEquals("贵州饭店", text(main, R.id.lodging_address_text));
        assertEquals(106.711305, markerMap(main).getMapScreenMarkers().get(0).getPosition().longitude, 1e-6);

        // Check-in is two days ahead, and leaving defaults to the day after check-in, hence the
        // extra day before the second assertion.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        main.findViewById(R.id.lodging_time_layout).performClick();
        pick(day);
        assertEquals(mmdd(day), text(main, R.id.lodging_time_text));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(mmdd(day), text(main, R.id.leave_time_text));

        main.findViewById(R.id.lodging_address_linearLayout).performClick();
        // The address row starts PoiSearchActivity for a result. The test builds that screen from
        // the same intent and later hands its result back with receiveResult.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class, started).setup().get();
        RecyclerView list = poi.findViewById(R.id.rl_list);
        // Five suggestions show before typing. Typing 甲秀 narrows the list to two, and tapping row
        // 1 returns 甲秀楼, whose latitude the marker then takes.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        ((TextView) poi.findViewById(R.id.et_search)).setText("甲秀");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(main).receiveResult(started, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        assertEquals("甲秀楼", text(main, R.id.lodging_address_text));
        assertEquals(26.577571, markerMap(main).getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

        // Row 2 of the city picker is 南宁市, and the camera moves to its geocoded latitude within
        // 0.001.
        pickCity(main, 2, "南宁市");
        assertEquals(22.817, markerMap(main).getCameraPosition().target.latitude, 1e-3);

        ((TextView) main.findViewById(R.id.et_order_money)).setText("300");
    }

    @Test
    public void bookAtOwnPrice() throws Exception {
        MainActivity main = main();
        ((TextView) main.findViewById(R.id.et_order_money)).setText("300");
        // With nobody signed in, tapping the marker opens LoginActivity instead of the hotel list.
        tapMarker(main);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PlaceOrderActivity hotels = hotels(freshUser(), 0);
        RecyclerView list = hotels.findViewById(R.id.rl_view);
        assertEquals("筑城会馆酒店", rowText(list, 0, R.id.txt_title));
        // Distances show in metres below a kilometre and in whole kilometres above, e.g. 850m and
        // then 2km.
        assertTrue(rowText(list, 0, R.id.item_location).matches("\\d{3}m"));
        assertTrue(rowText(list, 1, R.id.item_location).matches("\\dkm"));
        assertEquals("¥300", rowText(list, 0, R.id.txt_pure_money));
        assertEquals("4.7分", rowText(list, 0, R.id.txt_hotel_core));

        // The check below reads this same list object, so it passes only if the adapter refreshes
        // the list in place after the push.
        List<?> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        Object first = rows.get(0);
        // A JPush custom message with message_Type 108 is broadcast. The hotel list must reload,
        // ending with two rows whose first is a new object.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.putExtra("cn.jpush.android.MESSAGE", "{\"message_Type\":\"108\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitUntil(() -> rows.size() == 2 && rows.get(0) != first);
    }

    @Test
    public void hotelAndRoom() throws Exception {
        RecyclerView hotels = hotels(freshUser(), 0).findViewById(R.id.rl_view);
        hotels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list's context is the PlaceOrderActivity that started the hotel screen.
        HotelDetailActivity hotel = (HotelDetailActivity) next((Activity) hotels.getContext());
        assertEquals("筑城会馆酒店", text(hotel, R.id.txt_hotel_name));
        RecyclerView rooms = hotel.findViewById(R.id.rl_rooms);
        // Rooms load asynchronously; a child count of 2 means both rows are bound before their
        // text is read.
        waitUntil(() -> rooms.getChildCount() == 2);
        assertEquals("剩余3间", rowText(rooms, 0, R.id.txt_room_count));
        assertEquals("¥300", rowText(rooms, 0, R.id.txt_room_price));

        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        RoomDetailActivity room = (RoomDetailActivity) next(hotel);
        // The book button stays hidden until the room's details arrive.
        waitUntil(() -> room.findViewById(R.id.txt_book).getVisibility() == View.VISIBLE);
        assertEquals("床型:大床 1.8m", text(room, R.id.txt_bed_type));
        room.findViewById(R.id.txt_book).performClick();
        assertEquals("精品大床房", text(next(room), R.id.txt_room_type));

        // Booking from the room screen and booking from the button on the hotel's row 1 both open
        // the order screen with that room's type.
        rooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_book).performClick();
        assertEquals("精品双床房", text(next(hotel), R.id.txt_room_type));
    }

    @Test
    public void placeTheOrder() throws Exception {
        // The same booking intent is used twice, so two orders are placed for one room.
        Intent booking = booking(freshUser(), 0);
        Activity book = Robolectric.buildActivity(BookPlaceOrderActivity.class, booking).setup().get();
        // alipay keeps the first booking screen, because book is rebuilt for the WeChat payment.
        Activity alipay = book;
        // Four adds end at 3 rooms, so the count stops at 3, matching the 剩余3间 shown for this
        // room; 3 x 300 gives ￥900. Three reduces then bring it down to 1.
        for (int i = 0; i < 4; i++) {
            click(book, R.id.img_add);
        }
        assertEquals("3间", text(book, R.id.txt_room_num));
        assertEquals("￥900", text(book, R.id.txt_room_money));
        for (int i = 0; i < 3; i++) {
            click(book, R.id.img_reduce);
        }
        assertEquals("1间", text(book, R.id.txt_room_num));
        assertEquals("￥300", text(book, R.id.txt_room_money));

        // The number of orders PayTask holds before paying; a rise shows the Alipay payment was
        // started.
        int paid = PayTask.getOrders().size();
        pay(book, R.id.ly_alipay);
        waitUntil(() -> PayTask.getOrders().size() > paid);
        waitUntil(() -> MyOrderActivity.class.getName().equals(started(alipay)));
        assertTrue(serverOrders().contains("\"order_State\":10"));

        book = Robolectric.buildActivity(BookPlaceOrderActivity.class, booking).setup().get();
        pay(book, R.id.ly_wx);
        // Splitting on the state text gives one more piece than there are occurrences, so a length
        // of 3 means two orders at state 10, one for each payment, and none may be at 11.
        waitUntil(() -> serverOrders().split("order_State\":10").length == 3);
        assertFalse(serverOrders().contains("order_State\":11"));
    }

    @Test
    public void appUpdateCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionName is changed in place. 0.9.2 makes the check offer 新版本 1.0.0,
        // while 1.0.0 must leave no dialog after about a second of looper runs.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "0.9.2";
        main();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本 1.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // reset clears the first dialog, so the null check sees only dialogs from the second
        // start.
        ShadowAlertDialog.reset();
        installed.versionName = "1.0.0";
        main();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareTheInviteLink() throws Exception {
        TestSupport.signIn(freshUser(), "123456");
        // what the login screen keeps at sign-in
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "user_Id", UserSession.user.user_Id);
        MainActivity main = main();
        main.findViewById(R.id.nav_redpacket_ll).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wxhaoyou_layout) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wxhaoyou_layout).performClick();
        share.findViewById(R.id.wxpyq_layout).performClick();
        List<HashMap<String, Object>> shares = ShareSDK.getShareRecords();
        // Each share tap adds a record. The last two must be Wechat and then WechatMoments, both
        // pointing at the base URL plus share/ plus the user's id, e.g. share/7.
        String link = ApiConfig.getBaseUrl() + "share/" + UserSession.user.user_Id;
        assertEquals("Wechat " + link, shares.get(shares.size() - 2).get("platform") + " " + shares.get(shares.size() - 2).get("url"));
        assertEquals("WechatMoments " + link, shares.get(shares.size() - 1).get("platform") + " " + shares.get(shares.size() - 1).get("url"));
    }

    // ---- the user's steps ----

    static MainActivity main() throws Exception {
        // Callers rely on the map having at least one marker before they read or tap it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !markerMap(main).getMapScreenMarkers().isEmpty());
        return main;
    }

    /** Signs in, picks check-in days ahead (0: today), enters 300 on the map, taps the marker and waits for the hotels. */
    static PlaceOrderActivity hotels(String phone, int daysAhead) throws Exception {
        TestSupport.signIn(phone, "123456");
        MainActivity main = main();
        // With daysAhead 0 the date picker stays untouched, so check-in stays on the screen's
        // default day.
        if (daysAhead > 0) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, daysAhead);
            main.findViewById(R.id.lodging_time_layout).performClick();
            pick(day);
        }
        ((TextView) main.findViewById(R.id.et_order_money)).setText("300");
        tapMarker(main);
        PlaceOrderActivity hotels = (PlaceOrderActivity) next(main);
        // Advances the main looper's clock by 5 s so delayed work on the hotel screen runs; the
        // list then needs more than one bound row.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RecyclerView list = hotels.findViewById(R.id.rl_view);
        waitUntil(() -> list.getChildCount() > 1);
        return hotels;
    }

    /** The nearest hotel's first room, booked from the hotel's screen: the booking screen's intent. */
    static Intent booking(String phone, int daysAhead) throws Exception {
        RecyclerView hotels = hotels(phone, daysAhead).findViewById(R.id.rl_view);
        hotels.findViewHolderForAdapterPosition(0).itemView.performClick();
        HotelDetailActivity hotel = (HotelDetailActivity) next((Activity) hotels.getContext());
        RecyclerView rooms = hotel.findViewById(R.id.rl_rooms);
        waitUntil(() -> rooms.getChildCount() == 2);
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_book).performClick();
        // Only the intent is returned, so a test can build the booking screen from it more than
        // once.
        return shadowOf(hotel).getNextStartedActivity();
    }

    static void pay(Activity book, int way) {
        // The dialog opened by txt_room_place holds the payment choices. way is the id of the
        // Alipay or WeChat row, and confirm_btn sends the choice.
        click(book, R.id.txt_room_place);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(way).performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    /** A tap; the screen's next tap counts once the main looper ran (ButterKnife's debouncing). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the looper here lets the next tap count; without it, repeated clicks such as the
        // four adds would count as one.
        ShadowLooper.idleMainLooper();
    }

    static String started(Activity screen) {
        // Peeking leaves the intent queued, so waitUntil can poll it again and again.
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The signed-in user's orders as the server holds them. */
    static String serverOrders() throws Exception {
        // Posts the token form field straight to the server's orders endpoint, outside the app, so
        // the answer shows what the server stored.
        HttpURLConnection post = (HttpURLConnection) new URL(ApiConfig.getBaseUrl() + "userInfo/get/orders/user").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("token=" + UserSession.getToken()).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Activity next(Activity screen) throws Exception {
        // Takes the next started intent off the queue and builds its activity with setup. When
        // nothing was started, this throws a NullPointerException.
        Intent started = shadowOf(screen).getNextStartedActivity();
        return (Activity) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    static String freshUser() throws Exception {
        // Each call registers a new phone number with no inviter, so each test works on an account
        // of its own.
        return TestSupport.register(null).phone_Number;
    }

    static AMap markerMap(Activity main) {
        return ((MapView) main.findViewById(R.id.map)).getMap();
    }

    static void tapMarker(Activity main) {
        MapView map = main.findViewById(R.id.map);
        // The tap lands on the map's centre, where the test expects the marker; a down event and
        // an up event 10 ms apart at that point form the tap.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Turns the open date picker's month and day wheels to the day and confirms. */
    static void pick(Calendar day) {
        List<View> views = new ArrayList<>();
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<WheelView> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof WheelView) {
                wheels.add((WheelView) v);
            }
        }
        // Wheel 1 is the month and wheel 2 the day, and scrollBy moves each by its difference from
        // the current item. Calendar months count from 0 and days from 1, hence the -1: the 5th is
        // item 4.
        wheels.get(1).scrollBy(day.get(Calendar.MONTH) - wheels.get(1).getCurrentItem());
        wheels.get(2).scrollBy(day.get(Calendar.DAY_OF_MONTH) - 1 - wheels.get(2).getCurrentItem());
        for (View v : views) {
            // Clicks every view whose text is 确定, the picker's confirm button.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the city picker, taps its row and waits for the geocoded city. */
    static void pickCity(MainActivity main, int row, String city) throws Exception {
        main.findViewById(R.id.city_location_select).performClick();
        ShadowLooper.idleMainLooper();
        // The city picker is a DialogFragment tagged CityPicker whose root view is the ListView.
        ListView cities = (ListView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CityPicker")).getView();
        cities.performItemClick(cities, row, row);
        waitUntil(() -> city.equals(text(main, R.id.city)));
    }

    /**
     * Collects the view and all its descendants depth-first, hidden ones included.
     */
    static void all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String mmdd(Calendar day) {
        // A two-digit month and day, the form the map screen's date labels use.
        return new SimpleDateFormat("MM-dd").format(day.getTime());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView list, int row, int id) {
        // Throws if the row is not bound yet, which is why callers wait on child counts first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
