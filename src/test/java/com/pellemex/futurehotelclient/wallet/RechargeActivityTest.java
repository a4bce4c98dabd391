package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.pellemex.base.model.UserModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.ui.me.JoinPromotionPlanActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.futurehotelclient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** VIP recharge: the account picked, WeChat or Alipay; unpaid is said on screen, paid leads to the promotion plan. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void unpaidIsShownAndPaidLeadsToThePromotionPlan() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        Wallet.bind(user, 85, "微信用户", "union-" + user.user_Id);
        Wallet.bind(user, 84, "13812345678", "");
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup();
        RechargeActivity screen = controller.get();
        try {
            waitUntil(() -> Wallet.latestDialog() != null && Wallet.latestDialog().isShowing());
            Wallet.latestDialog().findViewById(R.id.ly_wx).performClick();
            assertEquals("微信账户(微**户)", Wallet.text(screen, R.id.tv_pay_account));
            waitUntil(() -> "wxstandin".equals(UserSession.wxAppId));
            PayResp cancelled = new PayResp();
            cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
            Wallet.fromWeChat(WXPayEntryActivity.class, cancelled);
            waitUntil(() -> "用户取消支付！".equals(Wallet.toast()));

            pickAlipay(screen);
            waitUntil(() -> "支付失败 6001".equals(Wallet.toast()));
            assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains("total_amount=599.00"));

            PayTask.setResult("9000", "", "");
            pickAlipay(screen);
            waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("") != null);
            DialogFragment success = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
            assertFalse(screen.isFinishing());
            success.getDialog().findViewById(R.id.tv_click).performClick();
            assertEquals(JoinPromotionPlanActivity.class.getName(), Wallet.nextStarted(screen).getComponent().getClassName());
        } finally {
            PayTask.setResult("6001", "", "用户取消");
            controller.destroy();
        }
    }

    private static void pickAlipay(RechargeActivity screen) {
        screen.findViewById(R.id.tv_pay_account).performClick();
        Wallet.latestDialog().findViewById(R.id.ly_zb).performClick();
        assertEquals("支付宝账户(1381****678)", Wallet.text(screen, R.id.tv_pay_account));
    }
}
