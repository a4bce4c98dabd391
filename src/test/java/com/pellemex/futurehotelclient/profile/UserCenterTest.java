package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.forgetPreferences;
import static com.pellemex.futurehotelclient.TestSupport.register;
import static com.pellemex.futurehotelclient.TestSupport.toast;
import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.ui.me.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre and the screens it opens: of the demo account (read only), or of a fresh one for applying. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void forget() throws Exception {
        forgetPreferences();
    }

    private static UserCenterActivity demoCentre() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        UserCenterActivity centre = start(UserCenterActivity.class);
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("去推广"));
        return centre;
    }

    @Test
    public void drawerOpensTheUserCentreWithTheServersFigures() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(root(main), R.id.nav_personinfo_linearLayout);
        UserCenterActivity centre = next(main, UserCenterActivity.class).get();
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("去推广"));
        assertEquals("演示用户", text(centre, R.id.tv_nick_name));
        assertEquals("2", text(centre, R.id.tv_total_fans));
        // the members alone, as many as the friendship network's rows
        assertEquals("12", text(centre, R.id.tv_friends_network));
        assertEquals("1", text(centre, R.id.tv_ranking_number));
        assertFalse(centre.findViewById(R.id.tv_apply_use).isEnabled());
    }

    @Test
    public void applyingForPromotionIsStoredThenOpensTheRecharge() throws Exception {
        signIn(register(null).phone_Number, "123456");
        UserCenterActivity centre = start(UserCenterActivity.class);
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("申请推广"));
        assertEquals("暂无排名", text(centre, R.id.tv_ranking_number));
        click(root(centre), R.id.tv_apply_use);
        View form = centre.getSupportFragmentManager().findFragmentByTag("").getView();
        TextView name = form.findViewById(R.id.tv_nick_name), phone = form.findViewById(R.id.et_phone);
        click(form, R.id.tv_join);
        assertEquals("姓名不能为空，请输入！", name.getHint().toString());
        name.setText("张三");
        phone.setText("12345678901");
        click(form, R.id.tv_join);
        assertEquals("您输入的手机号不正确", phone.getHint().toString());
        phone.setText("13912345678");
        ((TextView) form.findViewById(R.id.et_city)).setText("上海");
        click(form, R.id.tv_join);
        waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        next(centre, RechargeActivity.class);
        assertEquals("信息提交成功！", toast());
    }

    @Test
    public void rankingFansAndNetworkListsComePageByPageWithOwnRankAndCounts() throws Exception {
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.ll_ranking_list);
        RevenueRankingActivity ranking = next(centre, RevenueRankingActivity.class).get();
        RecyclerView rows = ranking.findViewById(R.id.rv_ranking);
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals("1", text(ranking, R.id.tv_ranking_number));
        assertEquals("演示用户", text(rows.getChildAt(0), R.id.tv_nick_name));
        click(root(centre), R.id.ll_total_fans);
        FansListActivity fans = next(centre, FansListActivity.class).get();
        assertEquals("2人", text(fans, R.id.tv_total_fans));
        assertEquals("12人", text(fans, R.id.tv_total_members));
        waitUntil(() -> items(root(fans), R.id.rv_ranking) == 2);
        click(root(centre), R.id.ll_friends_network);
        FriendshipNetworkActivity network = next(centre, FriendshipNetworkActivity.class).get();
        waitUntil(() -> items(root(network), R.id.rv_ranking) == 10);
        ((SmartRefreshLayout) network.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> items(root(network), R.id.rv_ranking) == 12);
    }

    @Test
    public void promotionScreensShowTheirOwnHeaderInPlaceOfTheToolbar() throws Exception {
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.tv_apply_promotion);
        JoinPromotionPlanActivity plan = next(centre, JoinPromotionPlanActivity.class).get();
        click(root(plan), R.id.tv_generate_image);
        SharePostersActivity poster = next(plan, SharePostersActivity.class).get();
        click(root(centre), R.id.ll_ranking_list);
        RevenueRankingActivity ranking = next(centre, RevenueRankingActivity.class).get();
        click(root(centre), R.id.rl_task_center);
        for (android.app.Activity screen : new android.app.Activity[] {centre, plan, poster, ranking, next(centre, TaskCenterActivity.class).get()}) {
            assertEquals(screen.getClass().getSimpleName(), View.GONE, screen.findViewById(R.id.app_bar).getVisibility());
        }
    }

    @Test
    public void accountBalanceShowsIncomeAndItsTabsPageByPage() throws Exception {
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.ll_total_bonds);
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
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.tv_view_rules);
        WebView page = next(centre, ViewRulesActivity.class).get().findViewById(R.id.WebView);
        assertEquals("http://www.hotel-app.example/app/guize1.jsp", shadowOf(page).getLastLoadedUrl());
        SettingActivity settings = start(SettingActivity.class);
        click(root(settings), R.id.ly_about_me);
        assertEquals("1.0.0", text(next(settings, AboutMeActivity.class).get(), R.id.version_name));
    }

    private static int items(View root, int list) {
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
