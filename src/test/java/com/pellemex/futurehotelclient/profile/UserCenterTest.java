/*
 * Exercises the user centre and the screens it opens. Most tests read the demo account's fixed
 * figures through demoCentre. The promotion application and the paging of fans and income lists
 * use newly registered accounts, built up through the API and the stub server's payment notify.
 * Screens are reached by tapping and then calling next(), which checks and starts the queued
 * intent. Lists are checked by adapter item counts, and loadMoreFailingOnce makes one page load
 * fail with a stale token before retrying it.
 */
package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.forgetPreferences;
import static com.pellemex.futurehotelclient.TestSupport.register;
import static com.pellemex.futurehotelclient.TestSupport.toast;
import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.base.net.rx.ApiService;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.ui.me.*;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

/** The user centre and the screens it opens: of the demo account (read only), or of fresh ones for applying and paging. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * After each test, pass or fail, clears stored preferences.
     */
    @After
    public void forget() throws Exception {
        forgetPreferences();
    }

    /**
     * Signs in the demo account and waits until the centre's promotion label shows the demo value,
     * so its figures are loaded.
     */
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
        // The drawer's profile entry starts the centre; next() checks that it is the queued intent
        // and runs it.
        click(root(main), R.id.nav_personinfo_linearLayout);
        UserCenterActivity centre = next(main, UserCenterActivity.class).get();
        // Same wait as demoCentre, for a centre started from the drawer.
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("去推广"));
        assertEquals("演示用户", text(centre, R.id.tv_nick_name));
        // Fans, network members and rank are the demo account's server figures.
        assertEquals("2", text(centre, R.id.tv_total_fans));
        // the members alone, as many as the friendship network's rows
        assertEquals("12", text(centre, R.id.tv_friends_network));
        assertEquals("1", text(centre, R.id.tv_ranking_number));
        // For the demo account the apply button is disabled.
        assertFalse(centre.findViewById(R.id.tv_apply_use).isEnabled());
    }

    @Test
    public void applyingForPromotionIsStoredThenOpensTheRecharge() throws Exception {
        signIn(register(null).phone_Number, "123456");
        UserCenterActivity centre = start(UserCenterActivity.class);
        // A new account gets the apply label, and below it the no-ranking text.
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("申请推广"));
        assertEquals("暂无排名", text(centre, R.id.tv_ranking_number));
        click(root(centre), R.id.tv_apply_use);
        // The application form is a dialog fragment, looked up by the tag it is shown under.
        View form = centre.getSupportFragmentManager().findFragmentByTag("").getView();
        TextView name = form.findViewById(R.id.tv_nick_name), phone = form.findViewById(R.id.et_phone);
        // Submitting with an empty name must put the error into the name field's hint instead of
        // sending.
        click(form, R.id.tv_join);
        assertEquals("姓名不能为空，请输入！", name.getHint().toString());
        name.setText("张三");
        // Eleven digits, but not accepted as a phone number, so the phone field's hint must carry
        // the error.
        phone.setText("12345678901");
        click(form, R.id.tv_join);
        assertEquals("您输入的手机号不正确", phone.getHint().toString());
        // A number the form accepts.
        phone.setText("13912345678");
        ((TextView) form.findViewById(R.id.et_city)).setText("上海");
        // closed before the answer comes: the answer is told, and the closed dialog opens nothing
        form.findViewById(R.id.tv_join).performClick();
        ((DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        // Runs the dismissal now, before the answer can arrive, so the answer is handled with the
        // form already closed.
        centre.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> toast().equals("信息提交成功！"));
        // peek looks without consuming; the closed form must have started nothing.
        assertNull(shadowOf(centre).peekNextStartedActivity());
        // Reopening shows a new form instance; its fields are filled from the old form's views,
        // which still hold the entered text.
        click(root(centre), R.id.tv_apply_use);
        View again = centre.getSupportFragmentManager().findFragmentByTag("").getView();
        for (int field : new int[] {R.id.tv_nick_name, R.id.et_phone, R.id.et_city}) {
            ((TextView) again.findViewById(field)).setText(text(form, field));
        }
        click(again, R.id.tv_join);
        // peek again, so the intent is left for next() to consume and check.
        waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        RechargeActivity recharge = next(centre, RechargeActivity.class).get();
        assertEquals("信息提交成功！", toast());
        // a new account has no payment account: the recharge screen offers to bind one (waited for, so it opens in this test)
        waitUntil(() -> recharge.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment") != null);
    }

    @Test
    public void rankingFansAndNetworkListsComePageByPageWithOwnRankAndCounts() throws Exception {
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.ll_ranking_list);
        RevenueRankingActivity ranking = next(centre, RevenueRankingActivity.class).get();
        RecyclerView rows = ranking.findViewById(R.id.rv_ranking);
        // More than two rows, so a third row exists for the trophy check.
        waitUntil(() -> rows.getChildCount() > 2);
        // The screen's own-rank figure for the demo account.
        assertEquals("1", text(ranking, R.id.tv_ranking_number));
        assertEquals("演示用户", text(rows.getChildAt(0), R.id.tv_nick_name));
        // third place's trophy, as its row hands it to Glide, is its own
        assertEquals(R.mipmap.jiangbei_3, field(rows.getChildAt(2).findViewById(R.id.iv_ranking_number).getTag(), "model"));
        // No log line may contain the session token.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("session token logged: " + log.msg, log.msg.contains(UserSession.getToken()));
        }
        // The centre is still the screen tapped here; the fans and network screens are started
        // from it.
        click(root(centre), R.id.ll_total_fans);
        FansListActivity fans = next(centre, FansListActivity.class).get();
        // Both counts carry a unit suffix; the list itself then shows two fans.
        assertEquals("2人", text(fans, R.id.tv_total_fans));
        assertEquals("12人", text(fans, R.id.tv_total_members));
        waitUntil(() -> items(root(fans), R.id.rv_ranking) == 2);
        click(root(centre), R.id.ll_friends_network);
        FriendshipNetworkActivity network = next(centre, FriendshipNetworkActivity.class).get();
        // The first page holds ten rows; one load-more brings in the rest, twelve in all.
        waitUntil(() -> items(root(network), R.id.rv_ranking) == 10);
        ((SmartRefreshLayout) network.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> items(root(network), R.id.rv_ranking) == 12);
    }

    @Test
    public void promotionScreensShowTheirOwnHeaderInPlaceOfTheToolbar() throws Exception {
        UserCenterActivity centre = demoCentre();
        // Screens are opened in a chain: the plan and ranking from the centre, the poster from the
        // plan, and the task centre from the centre.
        click(root(centre), R.id.tv_apply_promotion);
        JoinPromotionPlanActivity plan = next(centre, JoinPromotionPlanActivity.class).get();
        click(root(plan), R.id.tv_generate_image);
        SharePostersActivity poster = next(plan, SharePostersActivity.class).get();
        click(root(centre), R.id.ll_ranking_list);
        RevenueRankingActivity ranking = next(centre, RevenueRankingActivity.class).get();
        click(root(centre), R.id.rl_task_center);
        // The task centre is started inside the array, which consumes its intent there; each
        // screen's class name is the failure message.
        for (android.app.Activity screen : new android.app.Activity[] {centre, plan, poster, ranking, next(centre, TaskCenterActivity.class).get()}) {
            assertEquals(screen.getClass().getSimpleName(), View.GONE, screen.findViewById(R.id.app_bar).getVisibility());
        }
    }

    @Test
    public void accountBalanceShowsIncomeAndItsTabsPageByPage() throws Exception {
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.ll_total_bonds);
        AccountBalanceActivity balance = next(centre, AccountBalanceActivity.class).get();
        // Waits until the balance screen has its figures, with the total no longer the zero
        // placeholder.
        waitUntil(() -> !text(balance, R.id.tv_total_bonds).equals("0.00"));
        assertNotEquals("0.00", text(balance, R.id.tv_income));
        // The balance's pending figure must match the centre's total.
        assertEquals(text(centre, R.id.tv_total_bonds), text(balance, R.id.tv_pending_bonds));
        // The first tab's fragment view holds the recommend income list.
        View recommend = tab(balance, RecommendFragment.class);
        waitUntil(() -> items(recommend, R.id.rv_income) == 10);
        // First page 10, then a refused load-more, then the retried one gives 12 in all.
        loadMoreFailingOnce(recommend, "获取 收入明细 数据 失败");
        waitUntil(() -> items(recommend, R.id.rv_income) == 12);
        // The tab layout's first child holds one view per tab, so indexes 1 and 2 are the second
        // and third tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) balance.findViewById(R.id.tl)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        waitUntil(() -> items(tab(balance, IntroduceFragment.class), R.id.rv_income) == 2);
        tabs.getChildAt(2).performClick();
        // For the third tab, only that its fragment exists is checked.
        waitUntil(() -> tab(balance, CheckHotelFragment.class) != null);
    }

    @Test
    public void rulesLoadTheRulesPageAndAboutShowsTheVersionName() throws Exception {
        UserCenterActivity centre = demoCentre();
        click(root(centre), R.id.tv_view_rules);
        // The rules screen's WebView must have loaded the rules page address.
        WebView page = next(centre, ViewRulesActivity.class).get().findViewById(R.id.WebView);
        assertEquals("http://www.hotel-app.example/app/guize1.jsp", shadowOf(page).getLastLoadedUrl());
        SettingActivity settings = start(SettingActivity.class);
        click(root(settings), R.id.ly_about_me);
        // The about screen, started from a settings screen opened directly, shows the version
        // name.
        assertEquals("1.0.0", text(next(settings, AboutMeActivity.class).get(), R.id.version_name));
    }

    @Test
    public void fansIncomeAndCheckedInHotelsAskForAPageAgainWhoseLoadFailed() throws Exception {
        // The inviter invites the member, who invites every fan.
        UserModel.DataModel inviter = register(null), member = register(inviter.association_Code);
        ApiService api = ApiFactory.getApiService();
        // Eleven rounds, one more than a page of ten, so each list needs a second page.
        for (int i = 0; i < 11; i++) {
            // the member's fan pays the VIP recharge, and the member a night at hotel 1: income for the inviter
            UserModel.DataModel fan = register(member.association_Code);
            // A recharge by the fan, which paid() then confirms through the notify path.
            paid(api.addInvestRecord(fan.token, "{\"pay_Type\":84,\"amount\":599,\"user_Id\":" + fan.user_Id + "}").blockingFirst().data);
            // Each booking is a different night, 300 + i days ahead and one night long.
            LocalDate night = LocalDate.now().plusDays(300 + i);
            String stay = "\"price\":300,\"checkInDate\":\"" + night + "\",\"leaveDate\":\"" + night.plusDays(1) + "\"";
            // The hotel search for the same stay returns the price token that the booking
            // requires.
            String priceToken = api.searchHotels(member.token, "{\"user_Id\":" + member.user_Id + "}", "{\"detailPositionX\":121.475,\"detailPositionY\":31.2335," + stay + "}", "").blockingFirst().data;
            // The stay fields are renamed to the booking keys: checkInDate becomes
            // booking_CheckIn_Date and leaveDate becomes booking_Leave_Date.
            paid(api.addBookingRecord(member.token, "{\"user_Id\":" + member.user_Id + ",\"hotel_Id\":1,\"pay_Type\":84,\"booking_Num\":\"1\"," + stay.replace("checkInDate", "booking_CheckIn_Date").replace("leaveDate", "booking_Leave_Date") + "}", 1, priceToken).blockingFirst().data);
        }
        signIn(inviter.phone_Number, "123456");
        FansListActivity fans = start(FansListActivity.class);
        // The inviter's fans list shows a first page of ten of the eleven fans.
        waitUntil(() -> items(root(fans), R.id.rv_ranking) == 10);
        // The expected failure text is the one this list uses.
        loadMoreFailingOnce(root(fans), "获取 获取 粉丝列表 数据 失败");
        waitUntil(() -> items(root(fans), R.id.rv_ranking) == 11);
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) balance.findViewById(R.id.tl)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The income tab lists the fans' recharges, again ten on the first page.
        waitUntil(() -> items(tab(balance, IntroduceFragment.class), R.id.rv_income) == 10);
        loadMoreFailingOnce(tab(balance, IntroduceFragment.class), "获取 收入明细 数据 失败");
        waitUntil(() -> items(tab(balance, IntroduceFragment.class), R.id.rv_income) == 11);
        tabs.getChildAt(2).performClick();
        // The checked-in hotels tab lists the bookings, ten of eleven on the first page.
        waitUntil(() -> items(tab(balance, CheckHotelFragment.class), R.id.rv_income) == 10);
        loadMoreFailingOnce(tab(balance, CheckHotelFragment.class), "获取 收入明细 数据 失败");
        waitUntil(() -> items(tab(balance, CheckHotelFragment.class), R.id.rv_income) == 11);
    }

    /** What Alipay tells the server once the order in its answer is paid. */
    private static void paid(String alipay) throws Exception {
        // Keeps only the out_trade_no parameter of the answer, so a=1&out_trade_no=X&b=2 becomes
        // out_trade_no=X. It sends that to the stub server's notify path with a GET and does not
        // read the body.
        new URL("http://localhost:" + StubServer.port() + "/Maxwell/pay/notify?" + alipay.replaceAll(".*(out_trade_no=[^&]*).*", "$1")).openStream().close();
    }

    /** A load-more the server refuses (the session ended elsewhere), then, signed in again, the next load-more. */
    private static void loadMoreFailingOnce(View list, String failure) throws Exception {
        // The real token is kept so it can be restored after the refusal.
        String token = UserSession.user.token;
        // Replacing the session token makes the server refuse the next request.
        UserSession.user.token = "stale";
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // Clears earlier toasts, so the wait below matches only this failure's toast.
        ShadowToast.reset();
        refresh.autoLoadMore();
        waitUntil(() -> toast().equals(failure));
        // Restored before the retry, so the second load-more is accepted.
        UserSession.user.token = token;
        // the footer closes after its 2 s
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The retry uses the restored token; callers wait for the grown count.
        refresh.autoLoadMore();
    }

    private static int items(View root, int list) {
        // Uses the adapter's item count, which counts rows even when the RecyclerView has not laid
        // them out.
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    private static View tab(AppCompatActivity screen, Class<? extends Fragment> type) {
        // Looks only at fragments added to the activity's support fragment manager; the first
        // fragment of the wanted type is used.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Null while the tab's fragment has not been created, which the callers' waits rely on.
        return null;
    }
}
