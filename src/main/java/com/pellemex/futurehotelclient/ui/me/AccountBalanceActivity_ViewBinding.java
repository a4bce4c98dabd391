/*
 * Connects AccountBalanceActivity's annotated fields to its layout. The constructor looks up six
 * views by id in the source view and stores them in the activity. unbind nulls those same six
 * fields and drops the activity reference. headerImage and the three income TextViews are not
 * touched here, since the activity finds them itself.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pellemex.futurehotelclient.R;

public class AccountBalanceActivity_ViewBinding implements Unbinder {
    private AccountBalanceActivity target;

    @UiThread
    public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target, View source) {
        this.target = target;

        // Each lookup goes through ButterKnife's required-view helper and is checked against the
        // given class. The quoted string names the field in the error when a view is absent or of
        // another type.
        target.mTl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTl'", SlidingTabLayout.class);
        target.isSelect_layout = Utils.findRequiredViewAsType(source, R.id.isSelect_layout, "field 'isSelect_layout'", LinearLayout.class);
        target.isSelect_image = Utils.findRequiredViewAsType(source, R.id.isSelect_image, "field 'isSelect_image'", ImageView.class);
        target.isSelect_text = Utils.findRequiredViewAsType(source, R.id.isSelect_text, "field 'isSelect_text'", TextView.class);
        target.delete_order = Utils.findRequiredViewAsType(source, R.id.delete_order, "field 'delete_order'", TextView.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountBalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTl = null;
        target.isSelect_layout = null;
        target.isSelect_image = null;
        target.isSelect_text = null;
        target.delete_order = null;
        target.mVp = null;
    }
}
