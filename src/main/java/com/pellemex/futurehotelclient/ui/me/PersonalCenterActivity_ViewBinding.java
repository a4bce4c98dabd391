/*
 * Binds the balance TextView of a PersonalCenterActivity by id and clears it again. unbind drops
 * both the field and the target, so calling it twice throws IllegalStateException.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
    this.target = target;

    // The lookup fails when the layout has no view with this id or the view is not a TextView.
    target.txt_small_money = Utils.findRequiredViewAsType(source, R.id.txt_small_money, "field 'txt_small_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_small_money = null;
  }
}
