/*
 * Binds AccountActivity's six view fields (each provider's bound and not-bound layouts, and the
 * two account text views) to views found by id in source, and clears them again in unbind. No
 * click listeners are attached here. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field if the id is missing or the view is not the
    // requested LinearLayout or TextView type.
    target.weixin_layout_notbound = Utils.findRequiredViewAsType(source, R.id.weixin_layout_notbound, "field 'weixin_layout_notbound'", LinearLayout.class);
    target.weixin_layout_bound = Utils.findRequiredViewAsType(source, R.id.weixin_layout_bound, "field 'weixin_layout_bound'", LinearLayout.class);
    target.zhifubao_layout_notbound = Utils.findRequiredViewAsType(source, R.id.zhifubao_layout_notbound, "field 'zhifubao_layout_notbound'", LinearLayout.class);
    target.zhifubao_layout_bound = Utils.findRequiredViewAsType(source, R.id.zhifubao_layout_bound, "field 'zhifubao_layout_bound'", LinearLayout.class);
    target.weixin_text = Utils.findRequiredViewAsType(source, R.id.weixin_text, "field 'weixin_text'", TextView.class);
    target.zhifu_text = Utils.findRequiredViewAsType(source, R.id.zhifu_text, "field 'zhifu_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call hit the check above.
    this.target = null;

    target.weixin_layout_notbound = null;
    target.weixin_layout_bound = null;
    target.zhifubao_layout_notbound = null;
    target.zhifubao_layout_bound = null;
    target.weixin_text = null;
    target.zhifu_text = null;
  }
}
