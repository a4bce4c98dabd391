/*
 * Robolectric tests that drive the sign-in and account screens the way a user would, against
 * StubServer. They cover the first run with permissions and the guide, log in, registration by SMS
 * code, WeChat sign-in with phone binding and quiet renewal, forgotten password, phone and
 * password changes, log out, and the refusal of bad input. Every screen is opened through start,
 * which records its controller in the static list started. The helper next follows whatever intent
 * the current screen launched, and close tears all recorded screens down after each test. Screens
 * share state through UserSession.user, SessionFlags and SPUtils, which the tests reset by hand
 * before any step that depends on them.
 */
package com.pellemex.futurehotelclient.login;

import static com.pellemex.futurehotelclient.TestSupport.signIn;
import static com.pellemex.futurehotelclient.TestSupport.toast;
import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.model.JPushMessage;
import com.pellemex.futurehotelclient.ui.login.ChangePhActivity;
import com.pellemex.futurehotelclient.ui.login.ChangePwActivity;
import com.pellemex.futurehotelclient.ui.login.ForgetPwActivity;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.ui.login.RegisterActivity;
import com.pellemex.futurehotelclient.ui.me.AboutMeActivity;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PesonalInfoActivity;
import com.pellemex.futurehotelclient.ui.splash.SplashActivity;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.futurehotelclient.wxapi.WXEntryActivity;
import com.pellemex.stubserver.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The sign-in and account jobs, each from its screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * The Robolectric application, used for the package manager, for sending broadcasts and for
     * reading activities started anywhere in the app.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Runs after every test so that screens left open cannot react to the next test's
        // broadcasts or take its started intents.
        closeAll();
    }

    @Test
    public void firstRunAsksPermissionsShowsGuideOnceAndPassesThePush() throws Exception {
        // Every permission the manifest requests; the same set is later granted as a whole.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Without this flag the splash treats the run as a first start and shows the guide.
        SPUtils.getInstance().remove("IS_GUID_NO_FIRST");
        JPushMessage push = new JPushMessage();
        push.message_Type = "95";
        // The push, with message_Type "95", rides on the launch intent; once MainActivity opens,
        // it must start MyOrderActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("JPushMessage", push);
        Activity splash = start(SplashActivity.class, launch);
        click(splash, R.id.skip_text);
        // refused: the splash offers the app's settings, the user grants there and comes back
        splash.getFragmentManager().findFragmentByTag("AndPermission").onRequestPermissionsResult(0x3A1, asked, new int[asked.length]);
        // texts walks the hint dialog's views and clicks the one reading common_confirm; the
        // dialog's message must be among the collected texts.
        View hint = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(texts(hint, splash.getString(R.string.common_confirm)).contains(splash.getString(R.string.splash_apply_all_permisson)));
        // That confirm click opened the app's details page in system settings, as a request for a
        // result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(asked);
        // Granting every permission and then returning from settings lets the splash move on to
        // the guide.
        splash.getFragmentManager().findFragmentByTag("AndPermission").onActivityResult(0x3A2, Activity.RESULT_CANCELED, null);
        Activity guide = next(splash);
        click(guide, R.id.tv_guide_skip);
        // Skipping the guide stores IS_GUID_NO_FIRST as true, which the second start below relies
        // on to skip the guide.
        assertTrue(SPUtils.getInstance().getBoolean("IS_GUID_NO_FIRST"));
        Activity main = next(guide);
        // The push extra travelled through the guide to MainActivity, which then opened
        // MyOrderActivity.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the next start goes straight to MainActivity, with the push
        Activity again = start(SplashActivity.class, launch);
        click(again, R.id.skip_text);
        Activity main2 = next(again);
        assertTrue(main2 instanceof MainActivity);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(main2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInShowsTheUserInMainHeaderAndDrawer() throws Exception {
        // With no user in the session, the login screen starts from a signed-out state.
        UserSession.user = null;
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_number_text, TestSupport.DEMO_PHONE);
        type(login, R.id.password_number_text, TestSupport.DEMO_PASSWORD);
        click(login, R.id.login_btn);
        // The login screen finishes only after the server answers on another thread, so the test
        // polls.
        waitUntil(() -> login.isFinishing());
        Activity main = next(login);
        // The demo account's name appears in the header, the register entry is hidden and the
        // log-out entry is shown.
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.register_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.free_loginout).getVisibility());
    }

    @Test
    public void registerWithSmsCodeLogsInAndClosesLogin() throws Exception {
        String phone = newPhone();
        // Clearing this stops a WeChat identity left by another test from being attached to the
        // new account.
        SessionFlags.wxUserInfo = null; // no WeChat sign-in in this run
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.register_text);
        Activity register = next(login);
        type(register, R.id.phone_number_text, phone);
        type(register, R.id.verification_number_text, requestCode(register, phone));
        type(register, R.id.input_password_text, "pw1234");
        type(register, R.id.confirm_password_text, "pw1234");
        click(register, R.id.free_register_btn);
        // A successful registration closes both the register screen and the login screen beneath
        // it.
        waitUntil(() -> register.isFinishing() && login.isFinishing());
        assertEquals(phone, UserSession.user.phone_Number);
        // user_sp holds the phone, then the password, separated by commas with more after them;
        // for example, 13900000042 with pw1234 starts with "13900000042,pw1234,".
        assertTrue(SPUtils.getInstance().getString("user_sp").startsWith(phone + ",pw1234,"));
        assertTrue(next(register) instanceof MainActivity);
    }

    @Test
    public void weChatLoginBindsANewAccountToAPhoneThenLogsItIn() throws Exception {
        // Both values come from random numbers, so each run uses a different WeChat nickname and
        // phone.
        String nickname = "wx" + newPhone(), phone = newPhone();
        UserSession.user = null;
        Activity main = start(MainActivity.class, null);
        click(main, R.id.login);
        LoginActivity login = (LoginActivity) next(main);
        // Tapping the WeChat button starts an auth request; weChatAnswers checks that request and
        // answers it with a code for the nickname.
        click(login, R.id.otherLogin_weixin);
        weChatAnswers(StubServer.wechatAuthCode(nickname));
        // The tips fragment appears only after the server has handled the WeChat code, so the test
        // polls for it.
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("ThirdLoginTipsFragment") != null);
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ThirdLoginTipsFragment")).getDialog()
                .findViewById(R.id.btn_third_login_skip).performClick();
        // Skipping the tips opens RegisterActivity, which here binds a phone to the WeChat account
        // instead of setting a password.
        Activity bind = next(login);
        assertTrue(bind instanceof RegisterActivity);
        type(bind, R.id.phone_number_text, phone);
        type(bind, R.id.verification_number_text, requestCode(bind, phone));
        click(bind, R.id.free_register_btn);
        waitUntil(() -> bind.isFinishing());
        assertEquals(phone, UserSession.user.phone_Number);
        assertTrue(next(bind) instanceof MainActivity);
        // signed in already, so the network coming back asks WeChat for no second sign-in
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // If a second WeChat sign-in had been started, its request would be the next started
        // activity in the app.
        assertNull("a screen opened besides", shadowOf(app).getNextStartedActivity());
        // the bound WeChat account now logs in at once
        closeAll();
        UserSession.user = null;
        LoginActivity again = start(LoginActivity.class, null);
        click(again, R.id.otherLogin_weixin);
        weChatAnswers(StubServer.wechatAuthCode(nickname));
        // The WeChat account already has a phone, so the login screen finishes with no bind step.
        waitUntil(() -> again.isFinishing());
        assertEquals(phone, UserSession.user.phone_Number);
        // next run (nobody signed in yet): the stored WeChat sign-in is renewed quietly once the network is back
        closeAll();
        UserSession.user = null;
        // Both flags are cleared so the start-up sign-in, which already ran in this process, may
        // run again.
        SessionFlags.quietLoginDone = SessionFlags.wxLoginRequested = false;
        Activity main2 = start(MainActivity.class, null);
        // The connectivity broadcast makes MainActivity renew the stored WeChat sign-in, which
        // starts an auth request for weChatAnswers to pick up.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        weChatAnswers(StubServer.wechatAuthCode(nickname));
        // The header shows the nickname once the renewed sign-in has finished.
        waitUntil(() -> nickname.equals(((TextView) main2.findViewById(R.id.userName)).getText().toString()));
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = newAccount("old123");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.forgetWord_text);
        Activity forget = next(login);
        type(forget, R.id.phone_number_text, phone);
        type(forget, R.id.verify_number_text, requestCode(forget, phone));
        type(forget, R.id.new_password_text, "new456");
        click(forget, R.id.forget_save_btn);
        waitUntil(() -> forget.isFinishing());
        // Signing in with the new password must succeed, which proves the server stored it.
        signIn(phone, "new456");
    }

    @Test
    public void changePhoneWithOldThenNewNumbersCodes() throws Exception {
        String phone = newAccount("pw1234"), newPhone = newPhone();
        signIn(phone, "pw1234");
        Activity info = start(PesonalInfoActivity.class, null);
        click(info, R.id.ly_phone);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_phone).performClick();
        Activity change = next(info);
        type(change, R.id.phone_number_text, phone);
        // The code for the old number is requested on the first screen; the new number's code is
        // requested on the screen that follows.
        String oldCode = requestCode(change, phone);
        // the server checks the old number's code with the change: a mistyped one is refused and the session keeps its number
        type(change, R.id.verification_number_text, oldCode + "9");
        click(change, R.id.free_confirm_btn);
        // A wrong code still moves on to the new-number screen, because the server checks both
        // codes only with the final change.
        Activity refused = next(change);
        type(refused, R.id.phone_number_text, newPhone);
        type(refused, R.id.verification_number_text, requestCode(refused, newPhone));
        click(refused, R.id.free_confirm_btn);
        // The server refuses the change with 403, so the screen stays open and the session keeps
        // the old number.
        waitUntil(() -> toast().contains("403"));
        assertFalse(refused.isFinishing());
        assertEquals(phone, UserSession.user.phone_Number);
        // The first screen never finished, so the correct old code can be typed there and the
        // steps repeated.
        type(change, R.id.verification_number_text, oldCode);
        click(change, R.id.free_confirm_btn);
        Activity confirm = next(change);
        type(confirm, R.id.phone_number_text, newPhone);
        type(confirm, R.id.verification_number_text, requestCode(confirm, newPhone));
        click(confirm, R.id.free_confirm_btn);
        // A successful change closes both the new-number screen and the old-number screen beneath
        // it.
        waitUntil(() -> confirm.isFinishing() && change.isFinishing());
        assertEquals(newPhone, UserSession.user.phone_Number);
        // The password is unchanged, so the new number signs in with it.
        signIn(newPhone, "pw1234");
    }

    @Test
    public void settingsLeadToChangePasswordAndAbout() throws Exception {
        String phone = newAccount("pw1234");
        signIn(phone, "pw1234");
        Activity main = start(MainActivity.class, null);
        click(main, R.id.nav_setting_ll);
        Activity settings = next(main);
        click(settings, R.id.ly_change_pw);
        Activity changePw = next(settings);
        type(changePw, R.id.password_number_text, "pw1234");
        type(changePw, R.id.new_password_text, "pw5678");
        type(changePw, R.id.confirm_password_text, "pw5678");
        click(changePw, R.id.login_btn);
        // Changing the password finishes its screen once the server accepts the change.
        waitUntil(() -> changePw.isFinishing());
        signIn(phone, "pw5678");
        // The settings screen is still open under the finished change screen, so it can be clicked
        // again.
        click(settings, R.id.ly_about_me);
        Activity about = next(settings);
        assertTrue(about instanceof AboutMeActivity);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void logOutKeepsDontAskAgainAndQuietReloginWhenNetworkIsBack() throws Exception {
        String phone = newAccount("pw1234");
        signIn(phone, "pw1234");
        // next run: nobody signed in yet, the stored phone and password sign in once the network is back
        UserSession.user = null;
        SessionFlags.quietLoginDone = false;
        // Removing isLogoutTips makes the log-out ask for confirmation again.
        SPUtils.getInstance().remove("isLogoutTips");
        Activity main = start(MainActivity.class, null);
        // With the session empty, the connectivity broadcast makes MainActivity sign in quietly
        // with the phone and password stored in user_sp.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> UserSession.user != null);
        assertEquals(phone, UserSession.user.phone_Number);

        click(main, R.id.free_loginout);
        // The confirmation shown by the ViewDialogFragment; checking agree_provision_chk before OK
        // stores the choice not to ask again.
        Dialog confirm = ((DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("ViewDialogFragment")).getDialog();
        ((CheckBox) confirm.findViewById(R.id.agree_provision_chk)).setChecked(true);
        confirm.findViewById(R.id.btn_ok).performClick();
        // Lets the log-out work posted by the OK click run before the checks below.
        ShadowLooper.idleMainLooper();
        assertNull(UserSession.user);
        assertEquals(View.VISIBLE, main.findViewById(R.id.register_layout).getVisibility());
        // Log-out clears the stored credentials to an empty string, so no quiet sign-in can
        // follow.
        assertEquals("", SPUtils.getInstance().getString("user_sp"));

        // signed in again, the next log out asks nothing
        signIn(phone, "pw1234");
        click(main, R.id.free_loginout);
        // No dialog is handled here; the session is already empty right after the click.
        assertNull(UserSession.user);
        // The checked box was stored as isLogoutTips true, which is why this log-out asked
        // nothing.
        assertTrue(SPUtils.getInstance().getBoolean("isLogoutTips"));
    }

    // ---- rules the jobs rest on: harmless mistakes are refused with the code's own messages ----

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_btn);
        // An empty phone field is refused with a toast, with no wait for any answer.
        assertEquals(login.getString(R.string.common_phone_nike_null), toast());
        type(login, R.id.login_number_text, TestSupport.DEMO_PHONE);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.common_pw_null), toast());
        type(login, R.id.password_number_text, "wrong");
        click(login, R.id.login_btn);
        // A wrong password reaches the server, whose 401 appears in the toast while the screen
        // stays open.
        waitUntil(() -> toast().contains("401"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesBadPhoneWrongCodeAndUnequalPasswords() throws Exception {
        Activity register = start(RegisterActivity.class, null);
        // Five digits do not match the phone format, so the screen refuses this immediately.
        type(register, R.id.phone_number_text, "12345");
        click(register, R.id.free_register_btn);
        assertEquals(register.getString(R.string.res_ph_format_erro), toast());
        String phone = newPhone();
        type(register, R.id.phone_number_text, phone);
        String code = requestCode(register, phone);
        // the server checks the code: a mistyped one registers nobody
        type(register, R.id.verification_number_text, code + "9");
        type(register, R.id.input_password_text, "pw1234");
        type(register, R.id.confirm_password_text, "pw1234");
        click(register, R.id.free_register_btn);
        // The server refuses the wrong code, the screen shows 注册失败 and stays open.
        waitUntil(() -> "注册失败".equals(toast()));
        assertFalse(register.isFinishing());
        type(register, R.id.verification_number_text, code);
        type(register, R.id.confirm_password_text, "pw12345");
        click(register, R.id.free_register_btn);
        // With the correct code but unequal passwords, the screen refuses before any request is
        // made.
        assertEquals(register.getString(R.string.res_pw_not_same), toast());
    }

    @Test
    public void passwordAndPhoneScreensRefuseWrongCodeOtherNumberWrongPassword() throws Exception {
        String phone = newAccount("pw1234");
        Activity forget = start(ForgetPwActivity.class, null);
        type(forget, R.id.phone_number_text, phone);
        String code = requestCode(forget, phone);
        type(forget, R.id.verify_number_text, code + "9");
        type(forget, R.id.new_password_text, "new456");
        click(forget, R.id.forget_save_btn);
        // A wrong code makes the server refuse the reset, and the screen stays open.
        waitUntil(() -> "忘记密码失败".equals(toast()));
        assertFalse(forget.isFinishing());

        signIn(phone, "pw1234");
        Activity changePh = start(ChangePhActivity.class, null);
        type(changePh, R.id.phone_number_text, newPhone());
        click(changePh, R.id.get_code_btn);
        // The phone-change screen refuses to send a code to any number other than the signed-in
        // one, and the toast is shown straight after the click.
        assertEquals("与原始手机号不相同", toast());

        Activity changePw = start(ChangePwActivity.class, null);
        type(changePw, R.id.password_number_text, "wrong");
        click(changePw, R.id.login_btn);
        // A wrong old password is refused with a toast straight after the click, with no wait.
        assertEquals("原始密码不正确", toast());
        // a change the server refuses (the session ended elsewhere) reaches the screen's onFailure, which shows why
        UserSession.user.token = "stale";
        type(changePw, R.id.password_number_text, "pw1234");
        type(changePw, R.id.new_password_text, "pw5678");
        type(changePw, R.id.confirm_password_text, "pw5678");
        click(changePw, R.id.login_btn);
        waitUntil(() -> toast().contains("401"));
        assertFalse(changePw.isFinishing());
    }

    /** WeChat gets the app's auth request and answers it through the SDK's own channel, to the app's WXEntryActivity. */
    private void weChatAnswers(String code) throws Exception {
        // The auth request is the next activity started anywhere in the app; it must be aimed at
        // the WeChat package and carry the send-auth command.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra("_wxapi_command_type", 0));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The response is stored in a bundle in the SDK's own format and marked with the SDK's
        // message token.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.flags = -1;
        // This wrapper reports com.tencent.mm as its package, so the SDK sends the message as if
        // it came from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK delivers the response by starting an activity in this app; it must be
        // WXEntryActivity, which is then started with that intent so the app handles the code.
        Intent delivered = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        start(WXEntryActivity.class, delivered);
    }

    // ---- what a user does: start, type, click, follow the screen the app started ----

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private static String newPhone() {
        // "139" followed by eight digits padded with zeros: for example, nextInt returning 42
        // gives 13900000042, which is always 11 digits.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A fresh account, registered through the app's ApiService; returns its phone number. */
    private static String newAccount(String password) throws Exception {
        StubServer.ensureRunning();
        String phone = newPhone();
        // Asking for the registration SMS first makes the server hold a code that
        // StubServer.smsCode can return.
        ApiFactory.getApiService().sendRegisterSms(phone).blockingFirst();
        // For phone 13900000042 and password pw1234 the body is
        // {"phone_Number":"13900000042","user_Pwd":"pw1234"}; blockingFirst waits until the server
        // has answered.
        ApiFactory.getApiService().registerNewUser("{\"phone_Number\":\"" + phone + "\",\"user_Pwd\":\"" + password + "\"}", StubServer.smsCode(phone)).blockingFirst();
        return phone;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        StubServer.ensureRunning();
        // A null intent is replaced with an explicit one for cls; each controller is recorded so
        // that closeAll can take it down.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent);
        started.add(controller);
        return controller.setup().get();
    }

    private static Activity next(Activity from) throws Exception {
        // Runs the work posted to the main looper first, so that a screen started from a posted
        // action shows up as started.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when the screen started nothing; otherwise it builds and records the
        // activity named by the intent's component.
        return intent == null ? null : start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles the main looper so that anything the click posted runs before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /** Asks for an SMS code on the screen and returns the code the phone received, once the button counts down. */
    private static String requestCode(Activity screen, String phone) throws Exception {
        click(screen, R.id.get_code_btn);
        // The button being disabled shows that the request went out, so the server holds the code
        // that smsCode reads.
        waitUntil(() -> !screen.findViewById(R.id.get_code_btn).isEnabled());
        return StubServer.smsCode(phone);
    }

    /** The texts shown under root; the one equal to click (if any) is clicked. */
    private static List<String> texts(View root, String click) {
        List<String> texts = new ArrayList<>();
        // Works depth first; the root's own text is added before its children's, which is why
        // index 0 is the root's text here.
        if (root instanceof TextView && ((TextView) root).length() > 0) {
            texts.add(((TextView) root).getText().toString());
            // Every view along the walk whose text equals click is clicked, not only the first
            // one.
            if (texts.get(0).equals(click)) {
                root.performClick();
            }
        }
        // Views that are not groups have no children, so the loop ends at once for them.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i), click));
        }
        return texts;
    }

    /** Closes the screens a test started, so none of them hears a later test's events. */
    private static void closeAll() {
        for (ActivityController<?> controller : started) {
            try {
                // Each screen is paused, stopped and destroyed in that order; a screen that
                // already finished may throw, and that is ignored.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        // The list is static and shared across tests, so it is emptied to keep the next test from
        // closing these screens again.
        started.clear();
    }
}
