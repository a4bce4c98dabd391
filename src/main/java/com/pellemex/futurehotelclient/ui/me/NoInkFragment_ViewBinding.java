/*
 * Binds the RecyclerView and SwipeRefreshLayout of a NoInkFragment from its inflated view, and
 * clears them again. The constructor looks up each required view by id and type and writes it into
 * the fragment's fields. unbind nulls those fields and its own target, so a second unbind throws
 * IllegalStateException.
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

public class NoInkFragment_ViewBinding implements Unbinder {
  private NoInkFragment target;

  @UiThread
  public NoInkFragment_ViewBinding(NoInkFragment target, View source) {
    this.target = target;

    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoInkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRl = null;
    target.mSwipeLayout = null;
  }
}
