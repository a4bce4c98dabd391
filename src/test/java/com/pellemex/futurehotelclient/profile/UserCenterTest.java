package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.ui.me.JoinPromotionPlanActivity;
import com.pellemex.futurehotelclient.ui.me.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The user centre (drawer) and the application for the promotion plan. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void drawerOpensTheUserCentreWithTheServersFigures() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.nav_personinfo_linearLayout);
        UserCenterActivity centre = next(main, UserCenterActivity.class).get();
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("去推广"));
        assertEquals("演示用户", text(centre, R.id.tv_nick_name));
        assertEquals("2", text(centre, R.id.tv_total_fans));
        assertEquals("10", text(centre, R.id.tv_friends_network));
        assertEquals("1", text(centre, R.id.tv_ranking_number));
        click(centre.getWindow().getDecorView(), R.id.tv_apply_promotion);
        assertEquals("10", next(centre, JoinPromotionPlanActivity.class).get().getIntent().getStringExtra("totalMemberNum"));
    }

    @Test
    public void applyingForPromotionIsStoredThenOpensTheRecharge() throws Exception {
        long t0 = System.currentTimeMillis();
        String p = register(null);
        System.out.println("reg " + (System.currentTimeMillis() - t0));
        signIn(p, "123456");
        System.out.println("in " + (System.currentTimeMillis() - t0));
        UserCenterActivity centre = start(UserCenterActivity.class);
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("申请推广"));
        click(centre.getWindow().getDecorView(), R.id.tv_apply_use);
        ShadowLooper.idleMainLooper();
        View form = centre.getSupportFragmentManager().findFragmentByTag("").getView();
        TextView phone = form.findViewById(R.id.et_phone);
        click(form, R.id.tv_join);
        assertEquals("姓名不能为空，请输入！", ((TextView) form.findViewById(R.id.tv_nick_name)).getHint().toString());
        ((TextView) form.findViewById(R.id.tv_nick_name)).setText("张三");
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
}
