package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pellemex.base.model.DataModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.ui.account.AccountActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Bound accounts: masked, or the bind prompts; unbinding shows the result and the prompt again. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Test
    public void boundAccountIsMaskedAndUnbindingPromptsAgain() throws Exception {
        String uid = "" + Wallet.freshUser().user_Id;
        final boolean[] bound = {false};
        WalletApi.bindAccount(uid, 84, "13812345678", "", "", new Done<DataModel>(bound));
        waitUntil(() -> bound[0]);

        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity screen = controller.get();
        waitUntil(() -> screen.findViewById(R.id.zhifubao_layout_bound).getVisibility() == View.VISIBLE);
        assertEquals("1381****678", Wallet.text(screen, R.id.zhifu_text));
        assertEquals(View.GONE, screen.findViewById(R.id.zhifubao_layout_notbound).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weixin_layout_notbound).getVisibility());

        screen.findViewById(R.id.notBound_zhifubao_text).performClick();
        waitUntil(() -> screen.findViewById(R.id.zhifubao_layout_notbound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.zhifubao_layout_bound).getVisibility());
        assertEquals(R.mipmap.ic_bound_sucess, shadowOf(Wallet.latestDialog().findViewById(R.id.image_unbind).getBackground()).getCreatedFromResId());

        assertTrue(Wallet.boundAccounts(UserSession.user).isEmpty());
    }

    /** Sets its flag when the call succeeded. */
    static class Done<T> implements ApiCallback<T> {
        final boolean[] flag;

        Done(boolean[] flag) {
            this.flag = flag;
        }

        @Override
        public void onSuccess(T model) {
            flag[0] = true;
        }

        @Override
        public void onFailure(String msg) {
        }
    }
}
