/*
 * Looks up the personal-info screen's views in a source view, stores them in the activity's
 * fields, and sends clicks on five row layouts to the activity's onViewClicked. The constructor
 * does all the binding in one pass. unbind reverses it by nulling the activity's fields and
 * detaching the listeners. The row views are also kept in this object's own fields, so their
 * listeners can still be removed after the activity's references are cleared. unbind can run once
 * only; a second call throws IllegalStateException.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PesonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private PesonalInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other four ly*View fields serve the
   * same purpose.
   */
  private View lyProfileView;

  private View lyNikenameView;

  private View lySexView;

  private View lyBorthView;

  private View lyPhoneView;

  @UiThread
  public PesonalInfoActivity_ViewBinding(final PesonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mImgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'mImgProfile'", CircleImageView.class);
    // Each row is found once and used three ways: cast into the activity's field, remembered here,
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.ly_profile, "field 'mLyProfile' and method 'onViewClicked'");
    target.mLyProfile = Utils.castView(view, R.id.ly_profile, "field 'mLyProfile'", LinearLayout.class);
    lyProfileView = view;
    // The debouncing listener suppresses rapid repeat clicks. All five rows share one handler,
    // which tells them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_nikename, "field 'mLyNikename' and method 'onViewClicked'");
    target.mLyNikename = Utils.castView(view, R.id.ly_nikename, "field 'mLyNikename'", LinearLayout.class);
    lyNikenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sex, "field 'mLySex' and method 'onViewClicked'");
    target.mLySex = Utils.castView(view, R.id.ly_sex, "field 'mLySex'", LinearLayout.class);
    lySexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTxtBirth = Utils.findRequiredViewAsType(source, R.id.txt_birth, "field 'mTxtBirth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_borth, "field 'mLyBorth' and method 'onViewClicked'");
    target.mLyBorth = Utils.castView(view, R.id.ly_borth, "field 'mLyBorth'", LinearLayout.class);
    lyBorthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTxtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'mTxtPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_phone, "field 'mLyPhone' and method 'onViewClicked'");
    target.mLyPhone = Utils.castView(view, R.id.ly_phone, "field 'mLyPhone'", LinearLayout.class);
    lyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEtNikename = Utils.findRequiredViewAsType(source, R.id.et_nikename, "field 'mEtNikename'", EditText.class);
    target.mTxtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'mTxtSex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PesonalInfoActivity target = this.target;
    // Fails fast rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later call sees null and throws.
    this.target = null;

    target.mImgProfile = null;
    target.mLyProfile = null;
    target.mLyNikename = null;
    target.mLySex = null;
    target.mTxtBirth = null;
    target.mLyBorth = null;
    target.mTxtPhone = null;
    target.mLyPhone = null;
    target.mEtNikename = null;
    target.mTxtSex = null;

    // Removing the listeners stops these views from calling into the activity once it is unbound.
    lyProfileView.setOnClickListener(null);
    lyProfileView = null;
    lyNikenameView.setOnClickListener(null);
    lyNikenameView = null;
    lySexView.setOnClickListener(null);
    lySexView = null;
    lyBorthView.setOnClickListener(null);
    lyBorthView = null;
    lyPhoneView.setOnClickListener(null);
    lyPhoneView = null;
  }
}
