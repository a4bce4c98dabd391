/*
 * Binds AuthActivity's views from a root View into the activity's fields and sends clicks on four
 * of them to target.onViewClicked. unbind reverses this. The constructor looks up each required id
 * under source and casts it to the expected widget type before assigning it. For the four
 * clickable views it also keeps the View in a private field, so unbind can later detach their
 * listeners. Construction must come before unbind, and unbind works only once: a second call
 * throws IllegalStateException.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class AuthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. It serves as the marker that tells a second unbind the bindings are
   * already gone.
   */
  private AuthActivity target;

  /**
   * These four fields exist only so unbind can reach the clickable views after the activity's own
   * fields have been nulled.
   */
  private View txtSelectImgView;
  private View freeConfirmBtnView;
  private View freeConfirmBackBtnView;
  private View txtBackSelectImgView;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    View viewTmp;
    // Lookup and cast are two steps here because the same untyped View is needed both for the
    // typed field and for the listener. The description string names the field and the method for
    // the error raised when the id is missing under source.
    viewTmp = Utils.findRequiredView(source, R.id.txt_select_img, "field 'mTxtSelectImg' and method 'onViewClicked'");
    target.mTxtSelectImg = Utils.castView(viewTmp, R.id.txt_select_img, "field 'mTxtSelectImg'", TextView.class);
    txtSelectImgView = viewTmp;
    // The anonymous listener captures target, so the view holds a reference to the activity until
    // unbind clears it. All four views call the same onViewClicked and pass the clicked View
    // itself.
    viewTmp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    viewTmp = Utils.findRequiredView(source, R.id.free_confirm_btn, "field 'mFreeConfirmBtn' and method 'onViewClicked'");
    target.mFreeConfirmBtn = Utils.castView(viewTmp, R.id.free_confirm_btn, "field 'mFreeConfirmBtn'", Button.class);
    freeConfirmBtnView = viewTmp;
    viewTmp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    viewTmp = Utils.findRequiredView(source, R.id.free_confirm_back_btn, "field 'mFree_confirm_back_btn' and method 'onViewClicked'");
    target.mFree_confirm_back_btn = Utils.castView(viewTmp, R.id.free_confirm_back_btn, "field 'mFree_confirm_back_btn'", Button.class);
    freeConfirmBackBtnView = viewTmp;
    viewTmp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    // Views without a click handler use the one-step lookup-and-cast, and no extra reference is
    // kept for them.
    target.mImgSfz = Utils.findRequiredViewAsType(source, R.id.img_sfz, "field 'mImgSfz'", ImageView.class);
    target.mImg_back_sfz = Utils.findRequiredViewAsType(source, R.id.img_back_sfz, "field 'mImg_back_sfz'", ImageView.class);
    target.mTxtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'mTxtUsername'", TextView.class);

    viewTmp = Utils.findRequiredView(source, R.id.txt_backselect_img, "field 'mTxt_backselect_img' and method 'onViewClicked'");
    target.mTxt_backselect_img = Utils.castView(viewTmp, R.id.txt_backselect_img, "field 'mTxt_backselect_img'", TextView.class);
    txtBackSelectImgView = viewTmp;
    viewTmp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
    target.mLyAuthS = Utils.findRequiredViewAsType(source, R.id.ly_auth_s, "field 'mLyAuthS'", LinearLayout.class);
    target.mLyAuthErro = Utils.findRequiredViewAsType(source, R.id.ly_auth_erro, "field 'mLyAuthErro'", LinearLayout.class);
    target.mUserNeedUpload = Utils.findRequiredViewAsType(source, R.id.user_need_upload, "field 'mUserNeedUpload'", LinearLayout.class);
    target.mUser_need_back_upload = Utils.findRequiredViewAsType(source, R.id.user_need_back_upload, "field 'mUser_need_back_upload'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before any field is touched, so a repeated call fails at the null
    // check instead of running the clean-up twice.
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtSelectImg = null;
    target.mFreeConfirmBtn = null;
    target.mFree_confirm_back_btn = null;
    target.mImgSfz = null;
    target.mImg_back_sfz = null;
    target.mTxtUsername = null;
    target.mTxt_backselect_img = null;
    target.mUserId = null;
    target.mLyAuthS = null;
    target.mLyAuthErro = null;
    target.mUserNeedUpload = null;
    target.mUser_need_back_upload = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    txtSelectImgView.setOnClickListener(null);
    txtSelectImgView = null;
    freeConfirmBtnView.setOnClickListener(null);
    freeConfirmBtnView = null;
    freeConfirmBackBtnView.setOnClickListener(null);
    freeConfirmBackBtnView = null;
    txtBackSelectImgView.setOnClickListener(null);
    txtBackSelectImgView = null;
  }
}
