/*
 * Binds SplashActivity's skip text and video view from a source view and sends taps on the skip
 * text to onViewClicked. Unbinding clears those fields and the click listener. It can succeed only
 * once, because the target is nulled on the first call.
 */
package com.pellemex.futurehotelclient.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.view.CustomVideoView;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * The skip view is kept so unbind can detach its listener after the target's fields are
     * cleared.
     */
    private View skipTextView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no such view, with a message that names the field and the
        // method that need it.
        view = Utils.findRequiredView(source, R.id.skip_text, "field 'mSkipText' and method 'onViewClicked'");
        target.mSkipText = Utils.castView(view, R.id.skip_text, "field 'mSkipText'", TextView.class);
        skipTextView = view;
        // The debouncing listener drops repeated taps that arrive too close together, so a quick
        // double tap does not start two permission requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", CustomVideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkipText = null;
        target.mVideoView = null;

        skipTextView.setOnClickListener(null);
        skipTextView = null;
    }
}
