/*
 * Looks up ForgetPwActivity's three text fields and two buttons, routes clicks on both buttons to
 * its onViewClicked with the clicked View, and clears all of it again in unbind. The button Views
 * are kept in their own fields so their listeners can still be removed after the activity's fields
 * are nulled.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class ForgetPwActivity_ViewBinding implements Unbinder {
  private ForgetPwActivity target;

  private View getCodeBtnView;

  private View forgetSaveBtnView;

  /**
   * Every lookup is required, so a layout lacking one of these ids fails at bind time; the order
   * of the lookups does not affect the result.
   */
  @UiThread
  public ForgetPwActivity_ViewBinding(final ForgetPwActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.phone_number_text, "field 'mPhoneNumberText'", EditText.class);
    target.mVerifyNumberText = Utils.findRequiredViewAsType(source, R.id.verify_number_text, "field 'mVerifyNumberText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_btn, "field 'mGetCodeBtn' and method 'onViewClicked'");
    target.mGetCodeBtn = Utils.castView(view, R.id.get_code_btn, "field 'mGetCodeBtn'", Button.class);
    getCodeBtnView = view;
    // Debouncing means a rapid double tap on either button reaches onViewClicked once, so one code
    // request or one reset call is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNewPasswordText = Utils.findRequiredViewAsType(source, R.id.new_password_text, "field 'mNewPasswordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_save_btn, "field 'mForgetSaveBtn' and method 'onViewClicked'");
    target.mForgetSaveBtn = Utils.castView(view, R.id.forget_save_btn, "field 'mForgetSaveBtn'", Button.class);
    forgetSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberText = null;
    target.mVerifyNumberText = null;
    target.mGetCodeBtn = null;
    target.mNewPasswordText = null;
    target.mForgetSaveBtn = null;

    // Removing the listeners drops the buttons' references back to the activity through the click
    // handlers.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    forgetSaveBtnView.setOnClickListener(null);
    forgetSaveBtnView = null;
  }
}
