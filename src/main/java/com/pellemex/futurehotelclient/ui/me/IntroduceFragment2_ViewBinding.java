/*
 * Sets and clears IntroduceFragment2's mRl and mSwipeLayout. The constructor finds both in the
 * given view by id and casts them, and unbind sets them back to null. Unbind can run only once: it
 * clears target first, so a second call throws IllegalStateException.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class IntroduceFragment2_ViewBinding implements Unbinder {
  private IntroduceFragment2 target;

  @UiThread
  public IntroduceFragment2_ViewBinding(IntroduceFragment2 target, View source) {
    this.target = target;

    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRl = null;
    target.mSwipeLayout = null;
  }
}
