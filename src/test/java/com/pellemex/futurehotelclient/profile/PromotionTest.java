package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;
import com.pellemex.futurehotelclient.ui.me.FriendshipNetworkActivity;
import com.pellemex.futurehotelclient.ui.me.JoinPromotionPlanActivity;
import com.pellemex.futurehotelclient.ui.me.SharePostersActivity;
import com.pellemex.futurehotelclient.ui.me.TaskCenterActivity;
import com.pellemex.futurehotelclient.ui.me.UserCenterActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** The promotion plan, its poster and the task centre. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Test
    public void promotionPlanSharesTheLinkAndOpensPosterMembersAndWithdrawal() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        UserCenterActivity centre = start(UserCenterActivity.class);
        waitUntil(() -> Profile.text(centre, R.id.tv_apply_promotion).equals("去推广"));
        click(centre.getWindow().getDecorView(), R.id.tv_apply_promotion);
        JoinPromotionPlanActivity plan = next(centre, JoinPromotionPlanActivity.class).get();
        assertEquals("10", text(plan, R.id.tv_friends_network));
        assertEquals(text(centre, R.id.tv_total_bonds), text(plan, R.id.tv_total_bonds));
        View root = plan.getWindow().getDecorView();
        click(root, R.id.tv_recommend_friends);
        waitUntil(() -> field(plan, "shareUrl") != null);
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(share, R.id.wxhaoyou_layout);
        click(share, R.id.wxpyq_layout);
        List<HashMap<String, Object>> shares = ShareSDK.getShareRecords();
        assertEquals("Wechat", shares.get(shares.size() - 2).get("platform"));
        assertEquals("WechatMoments", shares.get(shares.size() - 1).get("platform"));
        assertTrue(shares.get(shares.size() - 1).get("url").toString().endsWith("/Maxwell/share"));
        click(root, R.id.tv_generate_image);
        next(plan, SharePostersActivity.class);
        click(root, R.id.tv_recommend_record);
        assertEquals("10", next(plan, FriendshipNetworkActivity.class).get().getIntent().getStringExtra("totalMemberNum"));
        click(root, R.id.tv_check_details);
        next(plan, ReflectActivity.class);
    }

    @Test
    public void posterHoldsTheShareLinkAsQrCodeAndIsSavedToTheGallery() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        SharePostersActivity poster = start(SharePostersActivity.class);
        ImageView qr = poster.findViewById(R.id.iv_qr_code);
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(link, link.endsWith("/Maxwell/share"));
        click(poster.getWindow().getDecorView(), R.id.tv_save_image);
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(poster.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("图片已保存到系统相册", toast());
    }

    @Test
    public void rewardIsClaimedAfterSharingAndTheTaskThenShowsDone() throws Exception {
        signIn(register(null), "123456");
        for (int i = 0; i < 10; i++) {
            register(UserSession.user.association_Code);
        }
        ActivityController<TaskCenterActivity> screen = open(TaskCenterActivity.class);
        TaskCenterActivity tasks = screen.get();
        RecyclerView list = tasks.findViewById(R.id.rv_task);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("300", text(list.getChildAt(0), R.id.tv_task1));
        assertEquals("10", text(list.getChildAt(0), R.id.tv_people_counts));
        click(list.getChildAt(0), R.id.ll_cash_bounds_300_do);
        waitUntil(() -> field(tasks, "shareUrl") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wxhaoyou_layout);
        screen.pause().resume();
        waitUntil(() -> "reward of 300 paid into the balance".equals(toast()));
        RecyclerView again = start(TaskCenterActivity.class).findViewById(R.id.rv_task);
        waitUntil(() -> again.getChildCount() == 2);
        assertEquals("已完成", text(again.getChildAt(0), R.id.tv_to_do));
    }
}
