/*
 * Shows a dialog with a comment box and a rating bar, and hands the typed text and the
 * whole-number rating to a listener set by the caller. The rating starts at 3 and follows the bar.
 * Confirm reports but does not close the dialog; cancel closes it.
 */
package com.pellemex.futurehotelclient.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.view.RatingBar;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Must be set before confirm is tapped, because the click handler calls it without a check. It
     * is cleared in onDestroy.
     */
    private CommonDialogFragment.OnCommentSubmitListener submitListener;

    public void setSubmitListener(CommonDialogFragment.OnCommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, "ViewDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // 把布局文件渲染出来给父容器
        View rootView = inflater.inflate(R.layout.view_comment_dialog, null);
        final EditText editText = rootView.findViewById(R.id.et_commont);
        RatingBar mRatingBar = rootView.findViewById(R.id.rb);

        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChanged(float ratingCount) {
                // The cast drops fractions, so 3.5 stars is reported as 3.
                rating = (int) ratingCount;
            }
        });


        TextView cancel = rootView.findViewById(R.id.btn_cancel);
        TextView confirm = rootView.findViewById(R.id.btn_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogFragment.this.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交评分以及评论
                String comment = editText.getText().toString();
                // Reports the current text and rating. The dialog stays open, so confirm can be
                // tapped more than once.
                CommonDialogFragment.this.submitListener.onSubmit(comment + "", rating);

            }
        });

        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        submitListener = null;
    }

    /**
     * Used when the bar is never changed.
     */
    private int rating = 3;

    public interface OnCommentSubmitListener {
        void onSubmit(String msg, int rating);
    }
}
