/*
 * Binds LooseChangeRecoder's RecyclerView and SwipeRefreshLayout fields to views found by id in
 * source. unbind nulls them and throws IllegalStateException if called a second time.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class LooseChangeRecoder_ViewBinding implements Unbinder {
  private LooseChangeRecoder target;

  @UiThread
  public LooseChangeRecoder_ViewBinding(LooseChangeRecoder target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field if the id is missing or the view is of another
    // type.
    target.mRl = Utils.findRequiredViewAsType(source, R.id.recyclerView_recoder, "field 'mRl'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.load_data_recoder, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LooseChangeRecoder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRl = null;
    target.mSwipeLayout = null;
  }
}
