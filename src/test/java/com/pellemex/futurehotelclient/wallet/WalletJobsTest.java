/*
 * Drives each wallet screen under Robolectric as a user would and checks both what the screen
 * shows and what the server then reports through ApiService. Each test gets a user from the Wallet
 * helpers (new, with a 59 balance, or the demo account), binds accounts, starts a screen, taps
 * views, and waits with waitUntil, because server answers arrive asynchronously. Dialogs are found
 * as the latest dialog or as a DialogFragment by tag. WeChat answers are sent to the app's
 * callback screens with Wallet.fromWeChat. Alipay's outcome comes from PayTask's static result,
 * which one test changes and sets back to 6001 in a finally block so that later tests start from
 * that result.
 */
package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.wallet.Wallet.start;
import static com.pellemex.futurehotelclient.wallet.Wallet.tap;
import static com.pellemex.futurehotelclient.wallet.Wallet.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.base.net.rx.ApiService;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.AccountActivity;
import com.pellemex.futurehotelclient.ui.account.LooseChangeRecoder;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;
import com.pellemex.futurehotelclient.ui.account.WeixinActivity;
import com.pellemex.futurehotelclient.ui.account.WithdrawActivity;
import com.pellemex.futurehotelclient.ui.account.ZhiFuBaoActivity;
import com.pellemex.futurehotelclient.ui.me.JoinPromotionPlanActivity;
import com.pellemex.futurehotelclient.ui.me.PersonalCenterActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.futurehotelclient.wxapi.WXEntryActivity;
import com.pellemex.futurehotelclient.wxapi.WXPayEntryActivity;
import com.pellemex.stubserver.StubServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 9's wallet jobs, each from its screen against the stand-in server and the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @After
    public void close() throws Exception {
        TestSupport.forgetPreferences();
    }

    @Test
    public void boundAccountIsMaskedAndUnbindingPromptsAgain() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        Wallet.bind(user, 84, "13812345678", "");
        AccountActivity screen = start(AccountActivity.class).get();
        waitUntil(() -> screen.findViewById(R.id.zhifubao_layout_bound).getVisibility() == View.VISIBLE);
        // The 11-digit number keeps its first four and last three digits and stars the middle
        // four: 13812345678 becomes 1381****678.
        assertEquals("1381****678", text(screen, R.id.zhifu_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weixin_layout_notbound).getVisibility());

        tap(screen.findViewById(R.id.notBound_zhifubao_text));
        waitUntil(() -> screen.findViewById(R.id.zhifubao_layout_notbound).getVisibility() == View.VISIBLE);
        // By now the Alipay row has gone back to not bound, and the latest dialog shows the unbind
        // result, whose image was made from ic_bound_sucess.
        assertEquals(R.mipmap.ic_bound_sucess, shadowOf(Wallet.latestDialog().findViewById(R.id.image_unbind).getBackground()).getCreatedFromResId());
        assertTrue(Wallet.boundAccounts(user).isEmpty());
    }

    @Test
    public void alipayBindsWithTheRightSmsCodeOnly() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        ZhiFuBaoActivity screen = start(ZhiFuBaoActivity.class).get();
        ((EditText) screen.findViewById(R.id.zhifubao_text)).setText("pay@alipay.example");
        tap(screen.findViewById(R.id.zhifubao_sure));
        Dialog dialog = Wallet.dialogWith(R.id.payPwdEditText);
        String code = StubServer.smsCode(user.phone_Number);
        EditText input = dialog.findViewById(R.id.payPwdEditText);
        // Builds a wrong code that differs only in its sixth digit, moved up by one modulo 10:
        // 123459 becomes 123450. This needs a code of at least six characters with a digit at
        // index 5.
        input.setText(code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        waitUntil(() -> dialog.findViewById(R.id.linearLayout_error).getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());

        // No confirm tap follows: putting in the right code is enough for the screen to bind the
        // account and finish.
        input.setText(code);
        waitUntil(screen::isFinishing);
        assertEquals("pay@alipay.example", Wallet.boundAccounts(user).get(84));
    }

    @Test
    public void weChatAnswerFillsTheAccountAndConfirmingBindsIt() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        ActivityController<WeixinActivity> controller = start(WeixinActivity.class);
        WeixinActivity screen = controller.get();
        tap(screen.findViewById(R.id.weixin_text));
        // Pausing and stopping the screen mimics the app going to the background while WeChat is
        // open; restart and resume below bring it back so it can show the returned name.
        controller.pause().stop();
        SendAuth.Resp resp = new SendAuth.Resp();
        // The server issues an auth code for this nickname, and the user id makes the nickname
        // differ for each new user.
        resp.code = StubServer.wechatAuthCode("钱包微信" + user.user_Id);
        resp.state = "test";
        waitUntil(Wallet.fromWeChat(WXEntryActivity.class, resp)::isFinishing);
        controller.restart().resume();
        assertEquals("钱包微信" + user.user_Id, text(screen, R.id.weixin_text));

        tap(screen.findViewById(R.id.weixin_sure));
        waitUntil(screen::isFinishing);
        assertEquals("钱包微信" + user.user_Id, Wallet.boundAccounts(user).get(85));
    }

    @Test
    public void rechargeUnpaidIsShownAndPaidLeadsToThePromotionPlan() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        // Both accounts are bound so that the payment picker offers WeChat and Alipay.
        Wallet.bind(user, 85, "微信用户", "union-" + user.user_Id);
        Wallet.bind(user, 84, "13812345678", "");
        ActivityController<RechargeActivity> controller = start(RechargeActivity.class);
        RechargeActivity screen = controller.get();
        try {
            // The picker dialog opens as soon as the screen starts. The four-character name 微信用户
            // keeps its first and last characters, giving 微**户.
            tap(Wallet.dialogWith(R.id.ly_wx).findViewById(R.id.ly_wx));
            assertEquals("微信账户(微**户)", text(screen, R.id.tv_pay_account));
            // The cancel answer is sent only after UserSession.wxAppId is set, so the WeChat pay
            // step has run before its callback arrives.
            waitUntil(() -> "wxstandin".equals(UserSession.wxAppId));
            PayResp cancelled = new PayResp();
            cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
            Wallet.fromWeChat(WXPayEntryActivity.class, cancelled);
            waitUntil(() -> "用户取消支付！".equals(TestSupport.toast()));

            pickAlipay(screen);
            // PayTask still answers 6001 at this point, so the screen reports the failure with
            // that code.
            waitUntil(() -> "支付失败 6001".equals(TestSupport.toast()));
            // The last order the screen passed to PayTask carries 599.00, the same amount of 599
            // that userWithBalance records for the VIP recharge.
            assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains("total_amount=599.00"));

            PayTask.setResult("9000", "", "");
            pickAlipay(screen);
            // With 9000 the screen stays open and shows a DialogFragment tagged with the empty
            // string, and its tv_click opens the promotion plan.
            waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("") != null);
            assertFalse(screen.isFinishing());
            tap(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.tv_click));
            assertEquals(JoinPromotionPlanActivity.class.getName(), Wallet.nextStarted(screen));
        } finally {
            // This runs even when an assertion fails, because PayTask's result is static and would
            // otherwise carry 9000 into other tests.
            PayTask.setResult("6001", "", "用户取消");
            controller.destroy();
        }
    }

    private static void pickAlipay(RechargeActivity screen) {
        // The picker is reopened on every call, and picking Alipay alone starts the payment: the
        // result toast follows with no further tap.
        tap(screen.findViewById(R.id.tv_pay_account));
        tap(Wallet.latestDialog().findViewById(R.id.ly_zb));
        assertEquals("支付宝账户(1381****678)", text(screen, R.id.tv_pay_account));
    }

    @Test
    public void withdrawalLowersTheBalanceAndTooMuchOrNoneIsRefused() throws Exception {
        UserModel.DataModel user = Wallet.userWithBalance();
        Wallet.bind(user, 84, "13812345678", "");
        ReflectActivity screen = start(ReflectActivity.class).get();
        waitUntil(() -> text(screen, R.id.txt_all_money_text).equals("当前总资产：59，")
                && text(screen, R.id.txt_pay_count).equals("支付宝账户(1381****678)"));
        tap(screen.findViewById(R.id.txt_pay_count));
        tap(Wallet.latestDialog().findViewById(R.id.ly_zb));
        tap(screen.findViewById(R.id.bt_all_get));
        // An empty amount is refused at once, with no server call to wait for.
        assertEquals("当前没有输入金额", TestSupport.toast());
        ((EditText) screen.findViewById(R.id.et_money)).setText("60");
        tap(screen.findViewById(R.id.bt_all_get));
        waitUntil(() -> TestSupport.toast().contains("403"));
        assertEquals(59, Wallet.balance(user));

        // Tapping the all-money text fills in the whole balance.
        tap(screen.findViewById(R.id.txt_all_money));
        assertEquals("59", text(screen, R.id.et_money));
        tap(screen.findViewById(R.id.bt_all_get));
        waitUntil(() -> text(screen, R.id.txt_all_money_text).equals("当前总资产：0，"));
        assertEquals(0, Wallet.balance(user));
    }

    @Test
    public void changeRecordsLoadPageByPageAsTheListScrolls() throws Exception {
        Wallet.signIn(TestSupport.DEMO_PHONE);
        ApiService api = ApiFactory.getApiService();
        String token = UserSession.user.token, uid = "" + UserSession.user.user_Id;
        // Uses the last page's size to count records: with 3 pages and 4 records on the last, (3 -
        // 1) * 10 + 4 = 24. This takes 10 records per full page.
        int pages = api.getWithdrawalRecords(token, uid, "").blockingFirst().data.pageInfo.pageCount;
        int total = (pages - 1) * 10 + api.getWithdrawalRecords(token, uid, "{\"pageIndex\":" + pages + "}").blockingFirst().data.list.size();
        // At least two pages are needed, so the list has to load more while scrolling.
        assertTrue(pages >= 2);

        RecyclerView list = start(LooseChangeRecoder.class).get().findViewById(R.id.recyclerView_recoder);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
        assertTrue(text(list.getLayoutManager().findViewByPosition(0), R.id.recoder_type).matches("分享注册奖励金|零钱提现"));
        waitUntil(() -> {
            // Each poll scrolls to the current last row so that the list asks for the next page,
            // and it stops once that row is the 已全部加载 footer.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return last != null && "已全部加载".equals(((TextView) last).getText().toString());
        });
        // The adapter holds every record plus one footer row.
        assertEquals(total + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void balanceIsShownAndWithdrawActivityWithdraws() throws Exception {
        UserModel.DataModel user = Wallet.userWithBalance();
        Wallet.bind(user, 84, "13812345678", "");
        PersonalCenterActivity center = start(PersonalCenterActivity.class).get();
        waitUntil(() -> text(center, R.id.txt_small_money).equals("¥：59"));
        // The balance row opens ReflectActivity, so WithdrawActivity is started directly below.
        tap(center.findViewById(R.id.ly_money));
        assertEquals(ReflectActivity.class.getName(), Wallet.nextStarted(center));

        WithdrawActivity withdraw = start(WithdrawActivity.class).get();
        waitUntil(() -> text(withdraw, R.id.tv_pay_account).equals("支付宝账户(1381****678)"));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("9");
        tap(withdraw.findViewById(R.id.bt_sure_pay));
        // Withdrawing 9 from 59 leaves 50.
        waitUntil(() -> Wallet.balance(user) == 50);
    }
}
