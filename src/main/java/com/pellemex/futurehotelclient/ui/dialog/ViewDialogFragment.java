/*
 * Logout confirmation dialog whose host activity must implement OnLogoutConfirmListener; onAttach
 * takes the listener from the context and throws otherwise. Confirm closes the dialog and reports
 * the checkbox state as "true" or "false", with an empty second argument. Cancel only closes it.
 */
package com.pellemex.futurehotelclient.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellemex.futurehotelclient.R;

public class ViewDialogFragment extends DialogFragment {

    /**
     * Taken from the host in onAttach and cleared in onDestroy.
     */
    private OnLogoutConfirmListener listener;

    public void showDialog(FragmentManager manager){
        this.show(manager,"ViewDialogFragment");

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // 把布局文件渲染出来给父容器
        View rootView = inflater.inflate(R.layout.view_logout, null);
        final CheckBox agreeLogout = rootView.findViewById(R.id.agree_provision_chk);
        TextView cancel = rootView.findViewById(R.id.btn_cancel);
        TextView confirm = rootView.findViewById(R.id.btn_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDialogFragment.this.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDialogFragment.this.dismiss();
                // The dialog is dismissed before the callback runs. The listener is still set at
                // that point, because dismiss commits the removal asynchronously and onDestroy
                // runs later.
                ViewDialogFragment.this.listener.onConfirm(agreeLogout.isChecked()+"","");
            }
        });
        builder.setView(rootView);
        return builder.create();
    }

    public interface OnLogoutConfirmListener{
        void onConfirm(String msg,String tips);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once, rather than
        // later when confirm is tapped.
        if(context instanceof  OnLogoutConfirmListener){
            this.listener = (OnLogoutConfirmListener)context;
        }else{
            throw  new RuntimeException(context.toString()+ " must implement Callback");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the host activity reference taken in onAttach.
        listener = null;
    }
}
