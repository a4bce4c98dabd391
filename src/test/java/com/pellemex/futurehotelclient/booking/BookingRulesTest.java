/*
 * Robolectric tests that drive MainActivity and the booking screens to check the rules the booking
 * jobs depend on. A leave date must come after check-in. Tapping the marker with no price opens
 * nothing. An order whose check-in falls after the server's date is sent with order type 106. An
 * empty nearby search offers a dialog that closes the hotels screen. A place search with no
 * network shows a failure toast. Leaving the hotels screen at once leaves SessionFlags.hotelToken
 * null. The helpers such as main, pick, tapMarker, booking and next come from BookingJobsTest
 * through its static import, so both classes drive screens the same way.
 */
package com.pellemex.futurehotelclient.booking;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.booking.BookingJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.me.PlaceOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PoiSearchActivity;
import com.pellemex.futurehotelclient.ui.order.BookPlaceOrderActivity;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The rules the booking jobs rest on: dates, the marker's conditions, same-day against advance orders, no hotel near. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    @Before
    public void setUp() throws Exception {
        // Runs BookingJobsTest's preparation on an instance that is then dropped, so only the
        // state it leaves outside that instance reaches these tests.
        new BookingJobsTest().setUp();
    }

    @Test
    public void leaveMustFollowCheckInAndMarkerNeedsAPrice() throws Exception {
        MainActivity main = main();
        // Keeps the leave date shown before any pick, to compare after a pick that must be
        // refused.
        String leave = text(main, R.id.leave_time_text);
        main.findViewById(R.id.leave_time_layout).performClick();
        Calendar day = Calendar.getInstance();
        // Picking today, which is not after check-in, leaves the leave text unchanged, as the next
        // line checks.
        pick(day);
        assertEquals(leave, text(main, R.id.leave_time_text));
        // Three days ahead is accepted and shown in the mmdd form.
        day.add(Calendar.DAY_OF_MONTH, 3);
        pick(day);
        assertEquals(mmdd(day), text(main, R.id.leave_time_text));

        // Signed in, but with no price typed into et_order_money, tapping the marker starts no
        // activity.
        TestSupport.signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        tapMarker(main);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** A check-in after the server's date goes as an advance order (106); the stand-in refuses a wrong type. */
    @Test
    public void advanceBookingIsNoSameDayOrder() throws Exception {
        Activity book = Robolectric.buildActivity(BookPlaceOrderActivity.class, booking(freshUser(), 2)).setup().get();
        // Counts the orders PayTask already holds, so the wait below ends only once this payment
        // has been added.
        int paid = PayTask.getOrders().size();
        pay(book, R.id.ly_alipay);
        waitUntil(() -> PayTask.getOrders().size() > paid);
        // The orders the server received must include one whose JSON carries order_Type 106.
        assertTrue(serverOrders().contains("\"order_Type\":106"));
    }

    @Test
    public void noHotelNearOffersAWayBack() throws Exception {
        TestSupport.signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        MainActivity main = main();
        pickCity(main, 2, "南宁市");
        ((TextView) main.findViewById(R.id.et_order_money)).setText("300");
        // With a price of 300 typed, tapping the marker opens PlaceOrderActivity.
        tapMarker(main);
        PlaceOrderActivity hotels = (PlaceOrderActivity) next(main);
        // Advances the main looper 5 seconds so the hotels screen's delayed search runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The answer arrives after the looper has been advanced, so the test polls until the tips
        // dialog exists and has its confirm button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm) != null);
        assertEquals("附近暂无酒店,是否重新选择条件", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_confirm).performClick();
        // Confirming the dialog must finish the hotels screen, which sends the user back to change
        // the conditions.
        assertTrue(hotels.isFinishing());
    }

    /** With no network the place search fails: the screen stays and lists nothing. */
    @Test
    public void placeSearchWithoutNetworkFails() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.lodging_address_linearLayout).performClick();
        // The network is removed after the click but before PoiSearchActivity is built, so the
        // search made while that screen is set up finds no active network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The intent that MainActivity started for a result is used to build the search screen by
        // hand.
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("搜索失败,1804", TestSupport.toast());
        assertEquals(0, ((RecyclerView) poi.findViewById(R.id.rl_list)).getAdapter().getItemCount());
    }

    /** Leaving the hotels screen within its 5 s wait asks the server for no hotels. */
    @Test
    public void leavingTheHotelsAtOnceSearchesNone() throws Exception {
        TestSupport.signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        MainActivity main = main();
        ((TextView) main.findViewById(R.id.et_order_money)).setText("300");
        tapMarker(main);
        // Cleared first, so any token seen at the end could only come from a hotel search.
        SessionFlags.hotelToken = null;
        // The hotels screen is set up, then paused, stopped and destroyed straight away, well
        // inside its 5 second wait.
        Robolectric.buildActivity(PlaceOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        // Moves past that wait, then gives background work about a second (50 rounds of 20 ms) to
        // post any result back to the main thread.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Still null, so the destroyed screen requested no hotels.
        assertNull(SessionFlags.hotelToken);
    }
}
