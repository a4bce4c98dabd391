package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.me.AboutMeActivity;
import com.pellemex.futurehotelclient.ui.me.AccountBalanceActivity;
import com.pellemex.futurehotelclient.ui.me.CheckHotelFragment;
import com.pellemex.futurehotelclient.ui.me.FansListActivity;
import com.pellemex.futurehotelclient.ui.me.FriendshipNetworkActivity;
import com.pellemex.futurehotelclient.ui.me.IntroduceFragment;
import com.pellemex.futurehotelclient.ui.me.RecommendFragment;
import com.pellemex.futurehotelclient.ui.me.RevenueRankingActivity;
import com.pellemex.futurehotelclient.ui.me.SettingActivity;
import com.pellemex.futurehotelclient.ui.me.UserCenterActivity;
import com.pellemex.futurehotelclient.ui.me.ViewRulesActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ranking, fans, friendship network, account balance, rules and about, from the user centre of the demo account (read only). */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
    private UserCenterActivity centre;
    private View root;

    @Before
    public void openUserCentre() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        centre = start(UserCenterActivity.class);
        root = centre.getWindow().getDecorView();
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("去推广"));
    }

    @Test
    public void rankingFansAndNetworkListsComePageByPageWithOwnRankAndCounts() throws Exception {
        click(root, R.id.ll_ranking_list);
        RevenueRankingActivity ranking = next(centre, RevenueRankingActivity.class).get();
        waitUntil(() -> items(ranking, R.id.rv_ranking) > 0);
        assertEquals("1", text(ranking, R.id.tv_ranking_number));
        assertEquals("演示用户", text(((RecyclerView) ranking.findViewById(R.id.rv_ranking)).getChildAt(0), R.id.tv_nick_name));

        click(root, R.id.ll_total_fans);
        FansListActivity fans = next(centre, FansListActivity.class).get();
        assertEquals("2人", text(fans, R.id.tv_total_fans));
        assertEquals("10人", text(fans, R.id.tv_total_members));
        waitUntil(() -> items(fans, R.id.rv_ranking) == 2);

        click(root, R.id.ll_friends_network);
        FriendshipNetworkActivity network = next(centre, FriendshipNetworkActivity.class).get();
        waitUntil(() -> items(network, R.id.rv_ranking) == 10);
        ((SmartRefreshLayout) network.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> items(network, R.id.rv_ranking) == 12);
    }

    @Test
    public void accountBalanceShowsIncomeAndItsTabsPageByPage() throws Exception {
        click(root, R.id.ll_total_bonds);
        AccountBalanceActivity balance = next(centre, AccountBalanceActivity.class).get();
        waitUntil(() -> !text(balance, R.id.tv_total_bonds).equals("0.00"));
        assertNotEquals("0.00", text(balance, R.id.tv_income));
        assertEquals(text(centre, R.id.tv_total_bonds), text(balance, R.id.tv_pending_bonds));
        View recommend = tab(balance, RecommendFragment.class);
        waitUntil(() -> items(recommend, R.id.rv_income) == 10);
        ((SmartRefreshLayout) recommend.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> items(recommend, R.id.rv_income) == 12);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) balance.findViewById(R.id.tl)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        waitUntil(() -> items(tab(balance, IntroduceFragment.class), R.id.rv_income) == 2);
        tabs.getChildAt(2).performClick();
        waitUntil(() -> tab(balance, CheckHotelFragment.class) != null);
    }

    @Test
    public void rulesLoadTheRulesPageAndAboutShowsTheVersionName() throws Exception {
        click(root, R.id.tv_view_rules);
        ViewRulesActivity rules = next(centre, ViewRulesActivity.class).get();
        assertEquals("http://www.hotel-app.example/app/guize1.jsp", shadowOf((WebView) rules.findViewById(R.id.WebView)).getLastLoadedUrl());
        SettingActivity settings = start(SettingActivity.class);
        click(settings.getWindow().getDecorView(), R.id.ly_about_me);
        AboutMeActivity about = next(settings, AboutMeActivity.class).get();
        assertEquals("1.0.0", text(about, R.id.version_name));
    }

    private static int items(Object screen, int list) {
        View root = screen instanceof View ? (View) screen : ((AppCompatActivity) screen).getWindow().getDecorView();
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    private static View tab(AppCompatActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }
}
