package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pellemex.base.model.UserModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.ZhiFuBaoActivity;
import com.pellemex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding Alipay: the account, then the SMS code typed into the PayPwdEditText dialog. */
@RunWith(RobolectricTestRunner.class)
public class ZhiFuBaoActivityTest {

    @Test
    public void wrongCodeShowsTheErrorAndTheRightOneBinds() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        ZhiFuBaoActivity screen = Robolectric.buildActivity(ZhiFuBaoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.zhifubao_text)).setText("pay@alipay.example");
        screen.findViewById(R.id.zhifubao_sure).performClick();
        waitUntil(() -> Wallet.latestDialog() != null && Wallet.latestDialog().isShowing());
        Dialog dialog = Wallet.latestDialog();
        String code = StubServer.smsCode(user.phone_Number);
        EditText input = dialog.findViewById(R.id.payPwdEditText);

        input.setText(code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearLayout_error).getVisibility());
        assertFalse(screen.isFinishing());

        input.setText(code);
        waitUntil(screen::isFinishing);
        assertEquals("pay@alipay.example", Wallet.boundAccounts(user).get(84));
    }
}
