/*
 * Wires RegisterActivity's eight view fields to views found by resource id in source, and clears
 * them in unbind. Each lookup casts to the declared widget type. It throws with a message naming
 * the field when the view is missing or of another type, so a layout that lacks any of these ids
 * fails when binding.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // Lookups run in order. If one throws, the fields assigned before it stay set.
        target.phone_number_edittext = Utils.findRequiredViewAsType(source, R.id.phone_number_text, "field 'phone_number_edittext'", EditText.class);
        target.verification_number_edittext = Utils.findRequiredViewAsType(source, R.id.verification_number_text, "field 'verification_number_edittext'", EditText.class);
        target.input_password_edittext = Utils.findRequiredViewAsType(source, R.id.input_password_text, "field 'input_password_edittext'", EditText.class);
        target.confirm_password_edittext = Utils.findRequiredViewAsType(source, R.id.confirm_password_text, "field 'confirm_password_edittext'", EditText.class);
        target.free_register_btn = Utils.findRequiredViewAsType(source, R.id.free_register_btn, "field 'free_register_btn'", Button.class);
        target.get_code_btn = Utils.findRequiredViewAsType(source, R.id.get_code_btn, "field 'get_code_btn'", Button.class);
        // The id agreenment_text_layout is stored in the field agreement_register_btn, which is
        // the pair the activity's click handler relies on.
        target.agreement_register_btn = Utils.findRequiredViewAsType(source, R.id.agreenment_text_layout, "field 'agreement_register_btn'", LinearLayout.class);
        target.register_procol = Utils.findRequiredViewAsType(source, R.id.register_procol, "field 'register_procol'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // Calling unbind a second time throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binder as used. Nulling the fields next stops the
        // activity from holding the views.
        this.target = null;

        target.phone_number_edittext = null;
        target.verification_number_edittext = null;
        target.input_password_edittext = null;
        target.confirm_password_edittext = null;
        target.free_register_btn = null;
        target.get_code_btn = null;
        target.agreement_register_btn = null;
        target.register_procol = null;
    }
}
