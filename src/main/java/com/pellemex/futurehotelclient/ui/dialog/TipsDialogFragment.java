/*
 * newInstance stores the message and the confirm label in the arguments bundle. onCreateDialog
 * reads them back to fill an inflated layout wrapped in an AlertDialog. Because arguments survive
 * recreation of the fragment, the text is still shown after the system rebuilds it. The two
 * listeners are plain fields and must be set again. Either listener may be null, in which case its
 * button only closes the dialog.
 */
package com.pellemex.futurehotelclient.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellemex.futurehotelclient.R;

/**
 * Message with a cancel and a confirm button. The message and the confirm label come from the
 * arguments set in newInstance. Either button closes the dialog before its listener is told.
 */
public class TipsDialogFragment extends DialogFragment {

    private static final String ARG_TIPS = "ARG_TIPS";
    private static final String ARG_CONFIRM = "ARG_CONFIRM";

    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    /**
     * Instances should come from here, because onCreateDialog reads getArguments() and expects
     * this bundle to be present.
     */
    public static TipsDialogFragment newInstance(String tips, String confirmText) {
        TipsDialogFragment dialogFragment = new TipsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIPS, tips);
        args.putString(ARG_CONFIRM, confirmText);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, "TipsDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() returns this bundle only for fragments created through newInstance.
        final String tips = getArguments().getString(ARG_TIPS);
        final String confirmText = getArguments().getString(ARG_CONFIRM);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_tips, null);
        ((TextView) rootView.findViewById(R.id.txt_tips)).setText(tips);
        TextView cancel = rootView.findViewById(R.id.btn_tips_cancel);
        TextView confirm = rootView.findViewById(R.id.btn_tips_confirm);
        confirm.setText(confirmText);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the listener can open another dialog or
                // leave the screen without this one staying up.
                TipsDialogFragment.this.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialogFragment.this.dismiss();
                // The listener gets the message and the confirm label.
                if (onConfirmListener != null) {
                    // The strings passed here are the ones captured when the dialog was built,
                    // which are the values given to newInstance.
                    onConfirmListener.onConfirm(tips, confirmText);
                }
            }
        });
        builder.setView(rootView);
        return builder.create();
    }

    public interface OnConfirmListener {
        void onConfirm(String tips, String confirmText);
    }

    /**
     * Told when the cancel button closes the dialog; does nothing unless onCancel is overridden.
     */
    public static class OnCancelListener {
        public void onCancel() {
        }
    }
}
