/*
 * Covers promotion: the plan screen's WeChat sharing and the screens it opens, the share poster's
 * QR code and its gallery save, and the task centre's share reward. The first two tests sign in
 * the demo account. The third signs in a new account and registers ten invitees under its code.
 * Each test waits on values set by server answers, such as a screen's shareUrl field read by
 * reflection, before tapping on.
 */
package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.forgetPreferences;
import static com.pellemex.futurehotelclient.TestSupport.register;
import static com.pellemex.futurehotelclient.TestSupport.toast;
import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;
import com.pellemex.futurehotelclient.ui.me.*;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** The promotion plan, its poster and the task centre. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Runs after each test, pass or fail, clearing stored preferences.
     */
    @After
    public void forget() throws Exception {
        forgetPreferences();
    }

    @Test
    public void promotionPlanSharesTheLinkAndOpensPosterMembersAndWithdrawal() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        UserCenterActivity centre = start(UserCenterActivity.class);
        // Waits until the promotion label shows the demo account's value, so later taps and reads
        // see loaded figures.
        waitUntil(() -> text(centre, R.id.tv_apply_promotion).equals("去推广"));
        click(root(centre), R.id.tv_apply_promotion);
        JoinPromotionPlanActivity plan = next(centre, JoinPromotionPlanActivity.class).get();
        // The plan repeats the centre's figures: twelve network members and the same total as the
        // centre.
        assertEquals("12", text(plan, R.id.tv_friends_network));
        assertEquals(text(centre, R.id.tv_total_bonds), text(plan, R.id.tv_total_bonds));
        click(root(plan), R.id.tv_recommend_friends);
        // The share dialog is used only after the screen's shareUrl field is filled by its answer.
        waitUntil(() -> field(plan, "shareUrl") != null);
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(share, R.id.wxhaoyou_layout);
        click(share, R.id.wxpyq_layout);
        // Each tap above appended one record, so the last two are read in tap order: friends, then
        // moments.
        List<HashMap<String, Object>> shares = ShareSDK.getShareRecords();
        HashMap<String, Object> friends = shares.get(shares.size() - 2), moments = shares.get(shares.size() - 1);
        // Both platforms are compared in one string, so a failure shows both.
        assertEquals("Wechat WechatMoments", friends.get("platform") + " " + moments.get("platform"));
        assertTrue(moments.get("url").toString().endsWith("/Maxwell/share"));
        // Each of the next three taps starts a screen; next() consumes each intent in turn and
        // checks its class.
        click(root(plan), R.id.tv_generate_image);
        next(plan, SharePostersActivity.class);
        click(root(plan), R.id.tv_recommend_record);
        next(plan, FriendshipNetworkActivity.class);
        click(root(plan), R.id.tv_check_details);
        ReflectActivity withdrawal = next(plan, ReflectActivity.class).get();
        // the demo account has no payment account: the withdrawal screen offers to bind one (waited for, so it opens in this test)
        waitUntil(() -> withdrawal.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment") != null);
    }

    @Test
    public void posterHoldsTheShareLinkAsQrCodeAndIsSavedToTheGallery() throws Exception {
        signIn(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        // a stored avatar address that is no URL: the poster keeps the bundled icon, and nothing crashes
        SpUtils.putString(RuntimeEnvironment.getApplication(), "userImg", "avatar.png");
        // The previous default handler is kept so it can be put back once the screen has loaded.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array, because the lambda can only capture an effectively final variable
        // yet must record the crash.
        Throwable[] crash = {null};
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        SharePostersActivity poster = start(SharePostersActivity.class);
        ImageView qr = poster.findViewById(R.id.iv_qr_code);
        // The QR image is ready once the view holds a bitmap drawable.
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        // Restored before the assertion, so a failure does not leave the capturing handler
        // installed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Pixels are read as ARGB ints, row by row with stride w, as RGBLuminanceSource expects.
        int w = code.getWidth(), h = code.getHeight(), pixels[] = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing binarizes the luminance and decodes it; decode throws if it finds no QR code,
        // which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertTrue(link, link.endsWith("/Maxwell/share"));
        click(root(poster), R.id.tv_save_image);
        // The save writes under the DCIM Camera folder of external storage; the first file listed
        // is the one checked.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera").listFiles();
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // A JPEG starts with the bytes FF D8. Masking with 0xFF stops the signed bytes from
        // sign-extending, so they combine as 0xFF00 | 0xD8 = 0xFFD8.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        // The first insert on the content resolver must target the external images collection, the
        // system gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(poster.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("图片已保存到系统相册", toast());
    }

    @Test
    public void rewardIsClaimedAfterSharingAndTheTaskThenShowsDone() throws Exception {
        signIn(register(null).phone_Number, "123456");
        // Ten registrations under the signed-in user's association code give the first task its
        // ten invitees.
        for (int i = 0; i < 10; i++) {
            register(UserSession.user.association_Code);
        }
        ActivityController<TaskCenterActivity> screen = Robolectric.buildActivity(TaskCenterActivity.class).setup();
        TaskCenterActivity tasks = screen.get();
        RecyclerView list = tasks.findViewById(R.id.rv_task);
        // Waits for the adapter to produce both task rows.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("300", text(list.getChildAt(0), R.id.tv_task1));
        assertEquals("10", text(list.getChildAt(0), R.id.tv_people_counts));
        // Taking up the first task asks for its share link; the dialog is used once the shareUrl
        // field is set.
        click(list.getChildAt(0), R.id.ll_cash_bounds_300_do);
        waitUntil(() -> field(tasks, "shareUrl") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wxhaoyou_layout);
        // Pausing and then resuming the screen is how the test returns to it from the share; the
        // reward toast is then awaited.
        screen.pause().resume();
        waitUntil(() -> "reward of 300 paid into the balance".equals(toast()));
        // A fresh task centre loads the tasks again and must show the first task as done.
        RecyclerView again = start(TaskCenterActivity.class).findViewById(R.id.rv_task);
        waitUntil(() -> again.getChildCount() == 2);
        assertEquals("已完成", text(again.getChildAt(0), R.id.tv_to_do));
    }
}
