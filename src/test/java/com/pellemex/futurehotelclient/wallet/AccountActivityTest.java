package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pellemex.base.model.UserModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bound accounts: masked, or the bind prompts; unbinding shows the result and the prompt again. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Test
    public void boundAccountIsMaskedAndUnbindingPromptsAgain() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        Wallet.bind(user, 84, "13812345678", "");
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.zhifubao_layout_bound).getVisibility() == View.VISIBLE);
        assertEquals("1381****678", Wallet.text(screen, R.id.zhifu_text));
        assertEquals(View.GONE, screen.findViewById(R.id.zhifubao_layout_notbound).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weixin_layout_notbound).getVisibility());

        Wallet.tap(screen.findViewById(R.id.notBound_zhifubao_text));
        waitUntil(() -> screen.findViewById(R.id.zhifubao_layout_notbound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.zhifubao_layout_bound).getVisibility());
        assertEquals(R.mipmap.ic_bound_sucess, shadowOf(Wallet.latestDialog().findViewById(R.id.image_unbind).getBackground()).getCreatedFromResId());
        assertTrue(Wallet.boundAccounts(user).isEmpty());
    }
}
