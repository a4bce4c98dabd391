/*
 * Feeds push messages to the app as JPush broadcasts addressed to its own package, then checks
 * what the receivers did. That covers stored messages, a reload of the order screen, the main
 * screen's unread badge, the screens that opened notifications start, and the logged tag and alias
 * results. Each broadcast is followed by idling the main looper, so receivers have run before
 * assertions. Started screens are read from the application's queue of started intents, which
 * mainScreen drains first so later reads see only what the test caused.
 */
package com.pellemex.futurehotelclient.push;

import static com.pellemex.futurehotelclient.TestSupport.signIn;
import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.pellemex.base.model.SearchFactor;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.greendao.PushMsgModel;
import com.pellemex.futurehotelclient.model.JPushMessage;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PlaceOrderActivity;
import com.pellemex.futurehotelclient.ui.push.PushMsgActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.futurehotelclient.util.db.MessageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** Push messages delivered as JPush's broadcasts are: to the app's package, its receivers as the manifest declares them. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The two JPush actions used: a custom message arriving and a notification being opened.
     */
    private static final String MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED", OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The category and explicit package limit delivery to the app's own receivers, the way JPush
     * addresses them.
     */
    private Intent jpush(String action) {
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so idling it delivers the intent before the
        // caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** A custom message, its JSON in "cn.jpush.android.MESSAGE"; a notification's own fields in "cn.jpush.android.EXTRA". */
    private void custom(String type, String title) {
        // Every message carries the same fixed push time, in epoch milliseconds as a string.
        send(jpush(MESSAGE).putExtra("cn.jpush.android.MESSAGE", "{\"message_Type\":\"" + type + "\",\"title\":\"" + title
                + "\",\"push_Date\":\"1536739200000\"}"));
    }

    /** The screen the opened notification started. */
    private Intent opened(String type) {
        send(jpush(OPENED).putExtra("cn.jpush.android.EXTRA", "{\"message_Type\":\"" + type + "\"}"));
        // Consumes the oldest queued started intent, so the caller sees what this opening started.
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityController<MainActivity> mainScreen() {
        // setup() runs the main screen to resumed with an explicit intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Drains every start queued so far, so a later read of started intents sees only what the
        // test causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        return main;
    }

    @Test
    public void message108ReloadsPlaceOrderWhileItShows() throws Exception {
        signIn("13800000107", "123456");
        SearchFactor factor = new SearchFactor();
        factor.detailPositionX = 121.475;
        factor.detailPositionY = 31.2335;
        factor.price = 1000;
        factor.checkInDate = LocalDate.now().toString();
        factor.leaveDate = LocalDate.now().plusDays(1).toString();
        // The search factor and the session user go in as JSON extras under the keys the screen
        // reads.
        Intent intent = new Intent(app, PlaceOrderActivity.class).putExtra("HOTEL_SEARCHFACTOR", new Gson().toJson(factor))
                .putExtra("USER_SEARCHFACTOR", new Gson().toJson(UserSession.user));
        PlaceOrderActivity screen = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
        // Advances the main looper by five seconds, so the screen's timed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Holds the adapter's live data list, which the waits below re-read.
        final List<?> rows = ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.rl_view)).getAdapter()).getData();
        waitUntil(() -> !rows.isEmpty());
        // The first row object is kept, to detect that a reload replaced it.
        final Object first = rows.get(0);
        int shown = rows.size();

        custom("108", "");
        // A new first object means the rows were reloaded; the count must stay the same.
        waitUntil(() -> !rows.isEmpty() && rows.get(0) != first);
        assertEquals(shown, rows.size());
        // A 108 message is not kept in the message store.
        assertTrue(MessageStore.getAll(app).isEmpty());
    }

    @Test
    public void otherMessagesAreKeptWithTitleAndTimeBut93IsNot() {
        // Type 93 is sent first and must be dropped, leaving only the 96 message.
        custom("93", "ignored");
        custom("96", "房间已确认");
        List<PushMsgModel> kept = MessageStore.getAll(app);
        assertEquals(1, kept.size());
        assertEquals("房间已确认", kept.get(0).title);
        assertEquals("96", kept.get(0).type);
        // The pattern allows either of two adjacent days with any hour and minute; the stored time
        // is the failure message.
        assertTrue(kept.get(0).time, kept.get(0).time.matches("2018-09-1[12] \\d\\d:\\d\\d"));
    }

    @Test
    public void messagesScreenListsKeptMessagesAndBadgeCountsUnread() {
        custom("1", "系统维护");
        custom("96", "新活动");
        ActivityController<MainActivity> main = mainScreen();
        // Two kept unread messages give a badge showing 2.
        assertEquals("2", badges(main.get().getWindow().getDecorView(), null).getText().toString());

        main.get().findViewById(R.id.nav_message_linearLayout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMsgActivity.class.getName(), started.getComponent().getClassName());
        // Started with the captured intent, as the system would start it.
        Activity messages = Robolectric.buildActivity(PushMsgActivity.class, started).setup().get();
        RecyclerView list = messages.findViewById(R.id.rl_msg);
        // Measuring and laying out the list gives the RecyclerView a size, so it creates its row
        // views and getChildCount counts them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // The message sent last is listed first.
        assertEquals("新活动", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.txt_time)).getText().toString().startsWith("2018-09-1"));

        // After the messages screen has been opened, main goes through stop and restart and must
        // then hide the badge.
        main.pause().stop().restart().start().resume();
        BadgeView badge = badges(main.get().getWindow().getDecorView(), null);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The one badge in the view tree (a second one fails). */
    private static BadgeView badges(View view, BadgeView found) {
        // Walks the tree depth first, threading the badge found so far through each call; a second
        // badge fails the assertion.
        if (view instanceof BadgeView) {
            assertNull("more than one badge", found);
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = badges(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void openedNotificationOpensItsScreenOrTheLauncher() {
        // Before any main screen is created in this test, opening a 94 notification starts the
        // app's launch activity and passes the message along as the JPushMessage parcelable.
        Intent launcher = opened("94");
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launcher.getComponent());
        assertEquals("94", ((JPushMessage) launcher.getParcelableExtra("JPushMessage")).message_Type);

        // Once a main screen exists, the same type opens the messages screen, and type 95 opens
        // the orders screen.
        mainScreen();
        assertEquals(PushMsgActivity.class.getName(), opened("94").getComponent().getClassName());
        assertEquals(MyOrderActivity.class.getName(), opened("95").getComponent().getClassName());
    }

    @Test
    public void tagAndAliasResultsReachPushResultHandler() {
        // A tag result with sequence 1 and no error code.
        send(jpush("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("operation", "tag").putExtra("sequence", 1)
                .putExtra("tags", new String[]{"vip"}));
        // An alias result carrying an error code, which must be logged as failed.
        send(jpush("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("operation", "alias").putExtra("sequence", 2)
                .putExtra("alias", "u107").putExtra("errorCode", 6002));
        // Reads only log lines tagged PushResultHandler, in the order they were written.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushResultHandler");
        assertEquals("tags [vip] done, sequence 1", logs.get(0).msg);
        assertEquals("alias u107 failed, errorCode 6002, sequence 2", logs.get(1).msg);
    }
}
