/*
 * Drives the personal info and real-name verification screens against the stub server. Each test
 * signs in a newly registered account through the shared helpers. The first test edits nickname,
 * gender, birthday and avatar, then checks what the session holds after saving. The second walks
 * through the two-sided ID upload, its refusals when an image is missing, and the masked result on
 * two visits.
 */
package com.pellemex.futurehotelclient.profile;

import static com.pellemex.futurehotelclient.TestSupport.forgetPreferences;
import static com.pellemex.futurehotelclient.TestSupport.register;
import static com.pellemex.futurehotelclient.TestSupport.toast;
import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static com.pellemex.futurehotelclient.profile.Profile.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.me.AuthActivity;
import com.pellemex.futurehotelclient.ui.me.PesonalInfoActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Personal info and real-name verification, each on a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * Runs after every test, passed or failed, so stored preferences do not carry into the next
     * one.
     */
    @After
    public void forget() throws Exception {
        forgetPreferences();
    }

    @Test
    public void nicknameGenderAndAvatarAreSavedOnTheServerAndInTheSession() throws Exception {
        signIn(register(null).phone_Number, "123456");
        // a user without a nickname on record
        UserSession.user.nick_Name = null;
        PesonalInfoActivity info = start(PesonalInfoActivity.class);
        View root = root(info);
        // With the nickname cleared, the screen must show an empty field rather than any text for
        // a null.
        assertEquals("", text(info, R.id.et_nikename));
        ((TextView) root.findViewById(R.id.et_nikename)).setText("小明");
        // Tapping the gender row shows a dialog; its decor view holds the wheel and the finish
        // button used next.
        click(root, R.id.ly_sex);
        View sexes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) sexes.findViewById(R.id.wheelview)).setCurrentItem(1);
        // Wheel index 1 is the second entry, which the session assertion at the end expects as the
        // stored gender.
        click(sexes, R.id.tv_finish);
        // The birthday picker is inflated into the activity's own layout, so its finish button is
        // found from the screen root rather than from a dialog.
        click(root, R.id.ly_borth);
        // the picker puts its wheels (year first) below the layout's title bar
        ViewGroup picker = (ViewGroup) root.findViewById(R.id.tv_finish).getParent().getParent();
        ((WheelView) ((ViewGroup) picker.getChildAt(picker.getChildCount() - 1)).getChildAt(0)).scrollBy(-10);
        // Confirming after the year wheel was scrolled back by ten gives the birthday string
        // checked next.
        click(root, R.id.tv_finish);
        assertEquals("1990-02-01", text(info, R.id.txt_birth));
        click(root, R.id.ly_profile);
        // The avatar comes from the gallery helper, which hands back a generated JPEG file.
        pickPhoto(info);
        // The title bar's right button saves. The wait for the screen to finish comes before the
        // session is read.
        click(root, R.id.right_title_name);
        waitUntil(info::isFinishing);
        assertEquals("小明", UserSession.user.nick_Name);
        assertEquals("女", UserSession.user.gender);
        // The uploaded avatar's address must point at the local stub server; the address itself is
        // the failure message.
        assertTrue(UserSession.user.head_Url, UserSession.user.head_Url.startsWith("http://localhost"));
    }

    @Test
    public void verifiedNameAndCardAreShownMaskedAndAgainOnTheNextVisit() throws Exception {
        String phone = register(null).phone_Number;
        signIn(phone, "123456");
        AuthActivity auth = start(AuthActivity.class);
        View root = root(auth);
        // Confirming before any front image is picked must only raise the toast.
        click(root, R.id.free_confirm_btn);
        assertEquals("还没有选择正面身份证", toast());
        click(root, R.id.txt_select_img);
        pickPhoto(auth);
        // Confirming the front side moves on to the back side, whose confirm must likewise refuse
        // without an image.
        click(root, R.id.free_confirm_btn);
        click(root, R.id.free_confirm_back_btn);
        assertEquals("还没有选择反面身份证", toast());
        click(root, R.id.txt_backselect_img);
        pickPhoto(auth);
        click(root, R.id.free_confirm_back_btn);
        // Success shows as the verified layout becoming visible once the server answers.
        waitUntil(() -> auth.findViewById(R.id.ly_auth_s).getVisibility() == View.VISIBLE);
        String card = text(auth, R.id.user_id);
        // Eighteen characters in all: the first and last four digits are kept and the ten between
        // are masked.
        assertTrue(card, card.matches("\\d{4}\\*{10}\\d{4}"));
        // The shown name is one character plus three stars; for a phone 13912345678, index 7 is
        // '5', giving "5***".
        assertEquals(phone.charAt(7) + "***", text(auth, R.id.txt_username));
        // The second instance is checked straight after setup with no wait, so the verified state
        // and card must already be shown when it is created.
        AuthActivity again = start(AuthActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ly_auth_s).getVisibility());
        assertEquals(card, text(again, R.id.user_id));
    }
}
