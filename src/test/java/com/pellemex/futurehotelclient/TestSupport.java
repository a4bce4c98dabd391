package com.pellemex.futurehotelclient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.base.utils.SpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** For screen tests: the stand-in server answers on other threads, its answers reach the main looper. */
public final class TestSupport {
    public static final String DEMO_PHONE = "13800000001", DEMO_PASSWORD = "123456";

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("not reached within 10 s");
    }

    /** Signs in through UserApi, as the login screen does. */
    public static void signIn(String phone, String password) throws Exception {
        StubServer.ensureRunning();
        final boolean[] done = {false};
        UserApi.login(phone, password, new ApiCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertNotNull("sign-in refused", UserSession.user);
    }

    private static int made;

    /** A new account (invited by the holder of inviteCode, or by nobody), registered as RegisterActivity does it: SMS code, then the user record. */
    public static UserModel.DataModel register(String inviteCode) throws Exception {
        StubServer.ensureRunning();
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + made++) % 100000000);
        ApiFactory.getApiService().sendRegisterSms(phone).blockingFirst();
        UserModel.DataModel user = new UserModel.DataModel();
        user.phone_Number = phone;
        user.user_Pwd = DEMO_PASSWORD;
        user.login_Type = 72;
        user.role_Id = 9;
        user.association_Code = inviteCode;
        String json = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(user);
        return ApiFactory.getApiService().registerNewUser(json, StubServer.smsCode(phone)).blockingFirst().data;
    }

    /** The text of the latest toast, "" if none (utilcode's ToastUtils shows it in a view of its own). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** After a screen test: SpUtils keeps the preferences of the first application it saw, and each test has its own. */
    public static void forgetPreferences() throws ReflectiveOperationException {
        Field prefs = SpUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }
}
