/*
 * Wires ChangePhActivity's four views into its fields and routes clicks on both buttons to its
 * onViewClicked, then undoes all of it on unbind. The two button Views are also kept here so
 * unbind can still clear their listeners after the activity's fields are nulled.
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

public class ChangePhActivity_ViewBinding implements Unbinder {
  private ChangePhActivity target;

  private View getCodeBtnView;

  private View freeConfirmBtnView;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field; both buttons share one handler that switches on the clicked view's id.
   */
  @UiThread
  public ChangePhActivity_ViewBinding(final ChangePhActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.phone_number_text, "field 'mPhoneNumberText'", EditText.class);
    target.mVerificationNumberText = Utils.findRequiredViewAsType(source, R.id.verification_number_text, "field 'mVerificationNumberText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_btn, "field 'mGetCodeBtn' and method 'onViewClicked'");
    target.mGetCodeBtn = Utils.castView(view, R.id.get_code_btn, "field 'mGetCodeBtn'", Button.class);
    getCodeBtnView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the current one is handled,
    // so a quick double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_confirm_btn, "field 'mFreeConfirmBtn' and method 'onViewClicked'");
    target.mFreeConfirmBtn = Utils.castView(view, R.id.free_confirm_btn, "field 'mFreeConfirmBtn'", Button.class);
    freeConfirmBtnView = view;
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
    ChangePhActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberText = null;
    target.mVerificationNumberText = null;
    target.mGetCodeBtn = null;
    target.mFreeConfirmBtn = null;

    // Listeners are removed through the kept Views, because the activity's button fields were
    // already set to null above.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    freeConfirmBtnView.setOnClickListener(null);
    freeConfirmBtnView = null;
  }
}
