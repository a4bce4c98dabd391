package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellemex.base.model.RecoderModel;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.LooseChangeRecoder;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change records: shared rewards and withdrawals, page by page as the list is scrolled (demo account, read only). */
@RunWith(RobolectricTestRunner.class)
public class LooseChangeRecoderTest {

    @Test
    public void scrollingLoadsThePagesUntilTheLast() throws Exception {
        Wallet.signIn(TestSupport.DEMO_PHONE);
        RecoderModel.DataBean first = ApiFactory.getApiService().getWithdrawalRecords(UserSession.user.token, "" + UserSession.user.user_Id, "").blockingFirst().data;
        int pages = first.pageInfo.pageCount;
        int total = (pages - 1) * 10 + ApiFactory.getApiService().getWithdrawalRecords(UserSession.user.token,
                "" + UserSession.user.user_Id, "{\"pageIndex\":" + pages + "}").blockingFirst().data.list.size();

        LooseChangeRecoder screen = Robolectric.buildActivity(LooseChangeRecoder.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_recoder);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
        assertTrue(Wallet.text(list.getLayoutManager().findViewByPosition(0), R.id.recoder_type).matches("分享注册奖励金|零钱提现"));
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TextView last = (TextView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
            return last != null && "没有更多数据".equals(last.getText().toString());
        });
        assertEquals(total + 1, list.getAdapter().getItemCount());
    }
}
