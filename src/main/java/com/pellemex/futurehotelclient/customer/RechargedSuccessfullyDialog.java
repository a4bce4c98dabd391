/*
 * A dialog shown after a successful recharge. It has one clickable text that opens
 * JoinPromotionPlanActivity and then closes the dialog. onCreateView removes the title and
 * inflates the layout. onStart centres the window, gives it the text_fu_4b background and sizes it
 * to 85% of the screen width and half the screen height stored in AppContext.
 */
package com.pellemex.futurehotelclient.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.ui.me.JoinPromotionPlanActivity;

/**
 * Project: Future-hotel-client
 */
public class RechargedSuccessfullyDialog extends DialogFragment {
    private TextView clickView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_recharged_successfully, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        clickView = rootView.findViewById(R.id.tv_click);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity starts before dismiss(), while getActivity() still returns the host
                // used as the Intent's context.
                startActivity(new Intent(getActivity(), JoinPromotionPlanActivity.class));
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        // The colour drawable replaces the default dialog background.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.text_fu_4b)));
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        if (null == activity)
            return;
        WindowManager windowManager = activity.getWindowManager();
        if (null == windowManager)
            return;
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = AppContext.screenWidth;
        int screenHeight = AppContext.screenHeight;
        params.gravity = Gravity.CENTER;
        params.width = (int) (screenWidth * 0.85d);
        // For example, screen fields of 1080x1920 give a 918x960 window, centred by the gravity
        // set above.
        params.height = (int) (screenHeight * 0.5d);
        window.setAttributes(params);
    }
}
