/*
 * Builds an AlertDialog around an inflated layout whose two buttons report the user's choice
 * through the listener. The listener must be set before either button can be tapped. It is a plain
 * field cleared in onDestroy, so a fragment the system recreates has no listener until setListener
 * is called again.
 */
package com.pellemex.futurehotelclient.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.pellemex.futurehotelclient.R;

/**
 * Shown when a WeChat account has no user yet: the user either skips registering and binds a
 * phone number (onResult(true)) or registers a new account (onResult(false)). The listener closes
 * the dialog.
 */
public class ThirdLoginTipsFragment extends DialogFragment {

    private ThirdLoginListener listener;

    public void setListener(ThirdLoginListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, "ThirdLoginTipsFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View rootView = inflater.inflate(R.layout.dialog_third_login_tips, null);

        rootView.findViewById(R.id.btn_third_login_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; closing it is left to the listener.
                listener.onResult(true);
            }
        });

        rootView.findViewById(R.id.btn_third_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false);
            }
        });
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    public interface ThirdLoginListener {
        void onResult(boolean isSkip);
    }
}
