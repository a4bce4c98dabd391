package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.wallet.Wallet.tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pellemex.base.model.UserModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Withdraw: the balance shown, "all" fills it in, the account picked; none or too much is refused, the rest lowers the balance. */
@RunWith(RobolectricTestRunner.class)
public class ReflectActivityTest {

    @Test
    public void withdrawalLowersTheBalanceAndTooMuchOrNoneIsRefused() throws Exception {
        UserModel.DataModel user = Wallet.userWithBalance();
        Wallet.bind(user, 84, "13812345678", "");
        ReflectActivity screen = Robolectric.buildActivity(ReflectActivity.class).setup().get();
        waitUntil(() -> Wallet.text(screen, R.id.txt_all_money_text).equals("当前总资产：59，")
                && Wallet.text(screen, R.id.txt_pay_count).equals("支付宝账户(1381****678)"));
        tap(screen.findViewById(R.id.txt_pay_count));
        tap(Wallet.latestDialog().findViewById(R.id.ly_zb));
        assertEquals("支付宝账户(1381****678)", Wallet.text(screen, R.id.txt_pay_count));

        tap(screen.findViewById(R.id.bt_all_get));
        assertEquals("当前没有输入金额", Wallet.toast());
        ((EditText) screen.findViewById(R.id.et_money)).setText("60");
        tap(screen.findViewById(R.id.bt_all_get));
        waitUntil(() -> Wallet.toast().contains("403"));
        assertEquals(59, Wallet.balance(user));

        tap(screen.findViewById(R.id.txt_all_money));
        assertEquals("59", Wallet.text(screen, R.id.et_money));
        tap(screen.findViewById(R.id.bt_all_get));
        waitUntil(() -> Wallet.text(screen, R.id.txt_all_money_text).equals("当前总资产：0，"));
        assertEquals(0, Wallet.balance(user));
    }
}
