/*
 * Binds ChangePwActivity's three text fields and its button to the activity's fields and sends
 * button clicks to its no-argument onViewClicked; unbind reverses all of this and keeps the button
 * View so its listener can be cleared.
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

public class ChangePwActivity_ViewBinding implements Unbinder {
  private ChangePwActivity target;

  private View loginBtnView;

  /**
   * Every lookup is required, so a layout missing one of these ids fails at bind time rather than
   * as a null field later.
   */
  @UiThread
  public ChangePwActivity_ViewBinding(final ChangePwActivity target, View source) {
    this.target = target;

    View view;
    target.mPasswordNumberText = Utils.findRequiredViewAsType(source, R.id.password_number_text, "field 'mPasswordNumberText'", EditText.class);
    target.mNewPasswordText = Utils.findRequiredViewAsType(source, R.id.new_password_text, "field 'mNewPasswordText'", EditText.class);
    target.mConfirmPasswordText = Utils.findRequiredViewAsType(source, R.id.confirm_password_text, "field 'mConfirmPasswordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    // Debouncing keeps a quick double tap from starting two password updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwActivity target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordNumberText = null;
    target.mNewPasswordText = null;
    target.mConfirmPasswordText = null;
    target.mLoginBtn = null;

    // The listener is cleared through the kept View, since the activity's mLoginBtn is already
    // null by this point.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
