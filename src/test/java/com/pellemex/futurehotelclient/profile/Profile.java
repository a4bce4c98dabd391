package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** For the profile screens' tests: sign in on the login screen, fresh accounts, the screens a click starts. */
final class Profile {
    private static int made;

    /** Signs in on the login screen as the user does; the screen stores the session. */
    static void signIn(String phone, String password) throws Exception {
        StubServer.ensureRunning();
        long t0 = System.currentTimeMillis();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("login setup " + (System.currentTimeMillis() - t0));
        ((TextView) login.findViewById(R.id.login_number_text)).setText(phone);
        ((TextView) login.findViewById(R.id.password_number_text)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> login.isFinishing());
        System.out.println("login done " + (System.currentTimeMillis() - t0));
        shadowOf(login).clearNextStartedActivities();
    }

    /** A new account (invited by the holder of inviteCode, or nobody), made through the app's registration calls; its phone. */
    static String register(String inviteCode) {
        StubServer.ensureRunning();
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + made++) % 100000000);
        ApiFactory.getApiService().sendRegisterSms(phone).blockingFirst();
        ApiFactory.getApiService().registerNewUser("{\"Phone_Number\":\"" + phone + "\",\"User_Pwd\":\"123456\",\"Login_Type\":72,\"Role_Id\":9"
                + (inviteCode == null ? "" : ",\"Association_Code\":\"" + inviteCode + "\"") + "}").blockingFirst();
        return phone;
    }

    /** The screen the last click started, built and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + expected.getSimpleName());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return open(screen).get();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup();
    }

    /** In the photo source dialog the screen shows, the gallery; the gallery hands back a 600x400 JPEG. */
    static void pickPhoto(Activity screen) throws IOException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "picked" + made++ + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The first view of this type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A screen's field the user does not see (what an answer set, to wait for it). */
    static Object field(Object screen, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    /** A tap, then what it posted (ButterKnife's click debouncing re-enables itself so). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in a view of its own). */
    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
