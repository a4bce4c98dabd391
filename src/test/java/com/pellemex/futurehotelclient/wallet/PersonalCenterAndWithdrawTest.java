package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.wallet.Wallet.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.pellemex.base.model.UserModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;
import com.pellemex.futurehotelclient.ui.account.WithdrawActivity;
import com.pellemex.futurehotelclient.ui.me.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The balance in PersonalCenterActivity, and WithdrawActivity's withdrawal, each opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterAndWithdrawTest {

    @Test
    public void balanceIsShownAndWithdrawActivityWithdraws() throws Exception {
        UserModel.DataModel user = Wallet.userWithBalance();
        Wallet.bind(user, 84, "13812345678", "");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class)).setup().get();
        waitUntil(() -> Wallet.text(center, R.id.txt_small_money).equals("¥：59"));
        tap(center.findViewById(R.id.ly_money));
        assertEquals(ReflectActivity.class.getName(), Wallet.nextStarted(center).getComponent().getClassName());

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)).setup().get();
        waitUntil(() -> Wallet.text(withdraw, R.id.tv_pay_account).equals("支付宝账户(1381****678)"));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("9");
        tap(withdraw.findViewById(R.id.bt_sure_pay));
        waitUntil(() -> Wallet.balance(user) == 50);
    }
}
