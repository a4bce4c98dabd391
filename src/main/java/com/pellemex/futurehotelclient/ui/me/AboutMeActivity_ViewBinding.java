/*
 * Connects AboutMeActivity to its layout. The constructor looks up version_name in the source view
 * and stores it in the activity's field, and unbind clears that field along with the held
 * activity.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class AboutMeActivity_ViewBinding implements Unbinder {
    private AboutMeActivity target;

    @UiThread
    public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
        this.target = target;

        target.mVersionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutMeActivity target = this.target;
        // A second unbind call finds target already null and throws, so each binding is released
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVersionName = null;
    }
}
