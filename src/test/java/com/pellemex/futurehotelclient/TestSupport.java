package com.pellemex.futurehotelclient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;

import org.robolectric.shadows.ShadowLooper;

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
}
