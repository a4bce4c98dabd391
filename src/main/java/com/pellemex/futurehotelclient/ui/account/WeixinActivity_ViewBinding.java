/*
 * Assigns WeixinActivity's weixin_text field from the layout, failing if the id is missing. unbind
 * clears the field again and throws if called a second time.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class WeixinActivity_ViewBinding implements Unbinder {
  private WeixinActivity target;

  @UiThread
  public WeixinActivity_ViewBinding(WeixinActivity target, View source) {
    this.target = target;

    target.weixin_text = Utils.findRequiredViewAsType(source, R.id.weixin_text, "field 'weixin_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the exception above.
    this.target = null;

    target.weixin_text = null;
  }
}
