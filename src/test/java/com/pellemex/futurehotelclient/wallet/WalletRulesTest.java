/*
 * Checks wallet rules against the server's answers. With no bound account, ReflectActivity shows a
 * TipsDialogFragment whose confirm opens AccountActivity. A three-character WeChat name is masked
 * on the account screen. An account removed on the server while the screen still shows it bound
 * makes the unbind tap show the failure icon.
 */
package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.AccountActivity;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the wallet screens rest on: the bind prompt without accounts, masking of short names, a refused unbinding. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @After
    public void close() throws Exception {
        TestSupport.forgetPreferences();
    }

    @Test
    public void withoutAccountsTheWithdrawalAsksToBindOne() throws Exception {
        Wallet.freshUser();
        ReflectActivity screen = Wallet.start(ReflectActivity.class).get();
        // The prompt comes only after the screen has loaded the account list, hence the wait for
        // its tag.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment");
        Wallet.tap(prompt.getDialog().findViewById(R.id.btn_tips_confirm));
        assertEquals(AccountActivity.class.getName(), Wallet.nextStarted(screen));
    }

    @Test
    public void threeCharacterNameIsMaskedAndUnbindingWhatIsGoneFails() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        Wallet.bind(user, 85, "张三丰", "union-" + user.user_Id);
        AccountActivity screen = Wallet.start(AccountActivity.class).get();
        waitUntil(() -> screen.findViewById(R.id.weixin_layout_bound).getVisibility() == View.VISIBLE);
        // The single middle character is starred: 张三丰 becomes 张*丰.
        assertEquals("张*丰", Wallet.text(screen, R.id.weixin_text));

        // The account is deleted on the server while the screen still shows it bound, so the
        // unbind tap that follows finds nothing to remove.
        ApiFactory.getApiService().deletePaymentAccount(user.token, "" + user.user_Id, 85).blockingFirst();
        Wallet.tap(screen.findViewById(R.id.notBound_weixin_text));
        assertEquals(R.mipmap.ic_bound_fail, shadowOf(Wallet.dialogWith(R.id.image_unbind).findViewById(R.id.image_unbind).getBackground()).getCreatedFromResId());
    }
}
