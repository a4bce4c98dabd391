package com.pellemex.futurehotelclient.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.pellemex.base.model.PaymentaccountsModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** What the wallet tests share: fresh accounts made and signed in through the app's own calls and screens, WeChat's answers, taps. */
final class Wallet {
    /** A new account, signed in from the login screen. */
    static UserModel.DataModel freshUser() throws Exception {
        UserModel.DataModel user = TestSupport.register("");
        signIn(user.phone_Number);
        return UserSession.user;
    }

    /** A new account with 59 to withdraw: a member it invited paid the VIP recharge (told as Alipay tells the server). */
    static UserModel.DataModel userWithBalance() throws Exception {
        UserModel.DataModel inviter = TestSupport.register(""), member = TestSupport.register(inviter.association_Code);
        String order = ApiFactory.getApiService().addInvestRecord(member.token,
                "{\"pay_Type\":84,\"amount\":599,\"user_Id\":" + member.user_Id + "}").blockingFirst().data;
        new URL("http://localhost:" + StubServer.port() + "/Maxwell/pay/notify?" + order.replaceAll(".*(out_trade_no=[^&]*).*", "$1")).openStream().close();
        signIn(inviter.phone_Number);
        return UserSession.user;
    }

    /** Types the phone number and password into LoginActivity and taps the login button; the screen is closed then. */
    static void signIn(String phone) throws Exception {
        UserSession.user = null;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = controller.get();
        ((EditText) login.findViewById(R.id.login_number_text)).setText(phone);
        ((EditText) login.findViewById(R.id.password_number_text)).setText(TestSupport.DEMO_PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitUntil(() -> UserSession.user != null && phone.equals(UserSession.user.phone_Number));
        controller.pause().stop().destroy();
    }

    /** Binds an account of the type (84 Alipay, 85 WeChat) as the binding screens do. */
    static void bind(UserModel.DataModel user, int type, String number, String unionId) throws Exception {
        ApiFactory.getApiService().sendCommSms(user.phone_Number, "0", user.token).blockingFirst();
        ApiFactory.getApiService().addPaymentAccount(user.token, "" + user.user_Id, type, number, unionId, "", StubServer.smsCode(user.phone_Number)).blockingFirst();
    }

    static int balance(UserModel.DataModel user) {
        return ApiFactory.getApiService().getBonus(user.token, "" + user.user_Id).blockingFirst().data;
    }

    /** Taps a view the user can tap, and lets the screen answer. */
    static void tap(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The accounts the server holds for the user: type (84 Alipay, 85 WeChat) to account number. */
    static Map<Integer, String> boundAccounts(UserModel.DataModel user) {
        Map<Integer, String> accounts = new HashMap<>();
        for (PaymentaccountsModel.DataBean account : ApiFactory.getApiService().getPaymentAccounts(user.token, "" + user.user_Id).blockingFirst().data) {
            accounts.put(account.account_Type, account.account_Number);
        }
        return accounts;
    }

    /** WeChat answering the app: the response's bundle with WeChat's message extras, to the app's callback screen. */
    static Activity fromWeChat(Class<? extends Activity> callback, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), callback).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
        return Robolectric.buildActivity(callback, intent).setup().get();
    }

    /** Starts the screen with the intent the app builds for it (its class, no extras). */
    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the showing dialog that holds the view, and returns it. */
    static Dialog dialogWith(int viewId) throws Exception {
        TestSupport.waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(viewId) != null);
        return latestDialog();
    }

    static String nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
