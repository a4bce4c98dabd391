/*
 * A centred dialog built from the dialog_test_tools layout. Its one clickable text only closes it.
 * onCreateView removes the title bar and wires that click. onStart gives the window the text_fu_4b
 * background and sizes it to 85% of the screen width and half the screen height stored in
 * AppContext. It uses the same sizing as RechargedSuccessfullyDialog.
 */
package com.pellemex.futurehotelclient.customer;

import android.app.Activity;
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

/**
 * Project: Future-hotel-client
 */
public class TestToolsDialog extends DialogFragment {
    private TextView clickView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before DialogFragment sets the content view, which
        // happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_test_tools, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        clickView = rootView.findViewById(R.id.tv_click);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing is the only action; nothing else is started or returned to the host.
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
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.text_fu_4b)));
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        // Sizing is skipped if the fragment has no host activity, and the window then keeps its
        // default size.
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
        // For example, screen fields of 720x1080 give a 612x540 window.
        params.height = (int) (screenHeight * 0.5d);
        window.setAttributes(params);
    }
}
