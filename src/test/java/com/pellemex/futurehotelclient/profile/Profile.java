/*
 * Shared helpers for the profile tests. signIn drives the real login screen against the stub
 * server. start creates a screen directly, while next builds one from the intent the previous tap
 * queued. click, text, field and pickPhoto act on views, dialogs and activity results. The helpers
 * idle the Robolectric main looper or read queued started intents, so calls must follow test
 * order: a tap with click, then next to consume what that tap started.
 */
package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** For the profile screens' tests: sign-in on the login screen, fresh accounts, taps and what they start. */
final class Profile {
    /**
     * Counter that keeps each picked photo's file name distinct across the whole test run.
     */
    private static int made;

    static void signIn(String phone, String password) throws Exception {
        // Makes sure the stub server is up before the login screen sends its request.
        StubServer.ensureRunning();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = controller.get();
        ((TextView) login.findViewById(R.id.login_number_text)).setText(phone);
        ((TextView) login.findViewById(R.id.password_number_text)).setText(password);
        click(login.getWindow().getDecorView(), R.id.login_btn);
        waitUntil(login::isFinishing);
        // Drops the started intents the login left queued, so a later next() sees only what the
        // test's own taps start.
        shadowOf(login).clearNextStartedActivities();
        // closed, so it hears none of a later test's WeChat answers
        controller.pause().stop().destroy();
    }

    /** The screen the last tap started, shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // Takes the oldest queued started intent, consuming it. A null or a different class fails
        // with both named in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + expected.getSimpleName());
        }
        // setup() drives the new screen through create, start and resume with the captured intent,
        // so its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // Built with no intent extras, as a screen opened fresh.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** In the photo source dialog the gallery, which hands back a 600x400 JPEG. */
    static void pickPhoto(Activity screen) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing list position 1, the second item, queues a start-for-result; its intent is the
        // request the result must answer.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Each call writes a new 600x400 bitmap file in the screen's cache dir, named with the
        // counter, e.g. picked0.jpg and then picked1.jpg.
        File photo = new File(screen.getCacheDir(), "picked" + made++ + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with the file's URI as data, as a gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    static String text(Activity screen, int id) {
        return text(root(screen), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A field an answer sets, to wait for it. */
    static Object field(Object screen, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there; a missing one throws NoSuchFieldException.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
        // Allows private fields to be read.
        field.setAccessible(true);
        return field.get(screen);
    }

    /** A tap, then what it posted (ButterKnife's click debouncing re-enables itself so). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the tap posted to the main looper before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

}
