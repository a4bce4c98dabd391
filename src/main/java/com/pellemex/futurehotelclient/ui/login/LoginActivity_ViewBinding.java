/*
 * Connects LoginActivity's four view fields to views found by resource id in source, and releases
 * them again in unbind. Each lookup casts to the field's declared type. When a view is absent or
 * of another type, it throws an exception whose message names the field. unbind nulls the same
 * four fields.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.phoneNo_editText = Utils.findRequiredViewAsType(source, R.id.login_number_text, "field 'phoneNo_editText'", EditText.class);
        target.passWord_editText = Utils.findRequiredViewAsType(source, R.id.password_number_text, "field 'passWord_editText'", EditText.class);
        target.mOtherLoginQq = Utils.findRequiredViewAsType(source, R.id.otherLogin_qq, "field 'mOtherLoginQq'", ImageView.class);
        target.mOtherLoginWeixin = Utils.findRequiredViewAsType(source, R.id.otherLogin_weixin, "field 'mOtherLoginWeixin'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNo_editText = null;
        target.passWord_editText = null;
        target.mOtherLoginQq = null;
        target.mOtherLoginWeixin = null;
    }
}
