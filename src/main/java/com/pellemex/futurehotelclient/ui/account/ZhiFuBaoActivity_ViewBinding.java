/*
 * Looks up the zhifubao_text EditText in the given view and stores it on ZhiFuBaoActivity,
 * throwing if the layout lacks that id. unbind clears the field and may run only once.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class ZhiFuBaoActivity_ViewBinding implements Unbinder {
  private ZhiFuBaoActivity target;

  @UiThread
  public ZhiFuBaoActivity_ViewBinding(ZhiFuBaoActivity target, View source) {
    this.target = target;

    target.zhifubao_text = Utils.findRequiredViewAsType(source, R.id.zhifubao_text, "field 'zhifubao_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhiFuBaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target is what turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.zhifubao_text = null;
  }
}
