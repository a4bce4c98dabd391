/*
 * Lets the user pick one of five refund reasons, optionally type free text, and sends a numeric
 * reason code plus that text to a listener. newInstance puts the title and alert in the fragment
 * arguments, and onCreate reads them before onCreateDialog builds the view. Confirm stays disabled
 * until a radio option is checked. The radio handler picks the code and shows the text field only
 * for the "other" option. On confirm the listener, if one is set, gets the code and text, and the
 * dialog then closes.
 */
package com.pellemex.futurehotelclient.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellemex.futurehotelclient.R;

public class RefundDialogFragment extends DialogFragment {

    /**
     * Bundle keys, shared by newInstance and onCreate.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_ALERT = "ARG_ALERT";
    private String title;
    private String alertText;

    private RefundDialogFragment.OnRefundSubmitListener listener;

    /**
     * Stays 0 until a radio option is checked. Confirm is disabled until then, so confirm always
     * submits a code chosen by the handler below.
     */
    private int reasonCode;
    private String reason;

    private TextView confirmButton;

    public void setListener(RefundDialogFragment.OnRefundSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the texts through arguments rather than fields, because the fragment's argument
     * bundle is kept when the fragment is recreated.
     */
    public static RefundDialogFragment newInstance(String title, String alert) {
        RefundDialogFragment dialogFragment = new RefundDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ALERT, alert);

        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor has no arguments, so title and alertText stay
        // null and the layout's own texts remain.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            alertText = getArguments().getString(ARG_ALERT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // 把布局文件渲染出来给父容器
        View rootView = inflater.inflate(R.layout.dialog_refund_reason, null);

        // A null or empty title keeps the layout's default text; the alert below is treated the
        // same way.
        if (!TextUtils.isEmpty(title)) {
            TextView titleText = rootView.findViewById(R.id.txt_title);
            titleText.setText(title);
        }

        if (!TextUtils.isEmpty(alertText)) {
            TextView alert = rootView.findViewById(R.id.tv_refund_alert);
            alert.setText(alertText);
        }
        TextView cancel = rootView.findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消对话框
                RefundDialogFragment.this.dismiss();
            }
        });

        final EditText otherReason = rootView.findViewById(R.id.et_refund_reason_input);
        // Clears focus so the keyboard does not come up when the dialog opens.
        otherReason.clearFocus();//默认不拉起键盘

        confirmButton = rootView.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交当前选中的理由
                if (listener != null) {
                    // Reads the field for every option, so text typed under "other" is still sent
                    // after switching to another option, even though the field is then hidden.
                    reason = otherReason.getText().toString();
                    // The code is sent as a decimal string, for example "147" for the "other"
                    // option.
                    listener.onSubmit(reasonCode + "", reason);
                }
                // Closes the dialog whether or not a listener was set.
                RefundDialogFragment.this.dismiss();
            }
        });

        // Disabled here and enabled only by the radio handler.
        confirmButton.setEnabled(false);

        RadioGroup rg = rootView.findViewById(R.id.rg_refund);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                          @Override
                                          public void onCheckedChanged(RadioGroup group, int checkedId) {

                                              // Maps each option to a fixed code from 143 to 147.
                                              // INVISIBLE hides the text field but keeps its space
                                              // in the layout, and only "other" shows and focuses
                                              // it.
                                              switch (checkedId) {
                                                  case R.id.rb_refund_reason_1:
                                                      reasonCode = 143;
                                                      otherReason.setVisibility(View.INVISIBLE);
                                                      break;
                                                  case R.id.rb_refund_reason_2:
                                                      reasonCode = 144;
                                                      otherReason.setVisibility(View.INVISIBLE);
                                                      break;
                                                  case R.id.rb_refund_reason_3:
                                                      reasonCode = 145;
                                                      otherReason.setVisibility(View.INVISIBLE);
                                                      break;
                                                  case R.id.rb_refund_reason_4:
                                                      reasonCode = 146;
                                                      otherReason.setVisibility(View.INVISIBLE);
                                                      break;
                                                  case R.id.rb_refund_reason_other:
                                                      reasonCode = 147;
                                                      otherReason.setVisibility(View.VISIBLE);
                                                      otherReason.requestFocus();
                                                      break;
                                              }
                                              // Runs after any check change, including an id not
                                              // listed in the switch, which keeps the previous
                                              // code.
                                              confirmButton.setEnabled(true);
                                          }
                                      }
        );
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener after destroy stops later clicks from reaching the caller.
        listener = null;
    }


    public interface OnRefundSubmitListener {
        void onSubmit(String code, String reason);
    }

}
