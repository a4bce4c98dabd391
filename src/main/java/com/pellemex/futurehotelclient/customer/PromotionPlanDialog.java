/*
 * Collects a name, phone number and city for the promotion-plan sign-up and sends them to the
 * server. onCreateView inflates the layout, wires the clicks and reads the saved user id and
 * token. onStart centres the window and sizes it to 85% of the screen dimensions stored in
 * AppContext. A tap on join runs the field checks in order and calls submitPromotion only if all
 * pass. The server reply either opens RechargeActivity and closes the dialog, or shows the error
 * and turns off the host's loading state through the optional LoadingController.
 */
package com.pellemex.futurehotelclient.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.utils.PhoneUtils;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.ui.me.ViewRulesActivity;

/**
 * Project: Future-hotel-client
 */
public class PromotionPlanDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvViewRules;
    private TextView tvNickName;
    private TextView etPhone;
    private TextView etCity;
    private TextView tvJoin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns; that is why this runs here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This transparent background lasts only until onStart replaces it with the text_fu_4b
        // colour.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_promotion_plan_new, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        tvViewRules = rootView.findViewById(R.id.tv_view_rules);
        tvNickName = rootView.findViewById(R.id.tv_nick_name);
        etPhone = rootView.findViewById(R.id.et_phone);
        etCity = rootView.findViewById(R.id.et_city);
        tvJoin = rootView.findViewById(R.id.tv_join);
        tvViewRules.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        // userId and token are read once, when the view is built, so a login that happens while
        // the dialog is open is not picked up.
        userId = SpUtils.getInt(getActivity(), "user_Id");
        token = SpUtils.getString(getActivity(), "token");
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
        if (null == activity)
            return;
        WindowManager windowManager = activity.getWindowManager();
        if (null == windowManager)
            return;
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window size comes from the static fields that AppContext set at startup. For
        // example, 1080x1920 gives a 918x1632 window.
        int screenWidth = AppContext.screenWidth;
        int screenHeight = AppContext.screenHeight;
        params.gravity = Gravity.CENTER;
        params.width = (int) (screenWidth * 0.85d);
        params.height = (int) (screenHeight * 0.85d);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_rules:
                Intent intent = new Intent(getActivity(), ViewRulesActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_join:
                // Errors are shown as red hint text, and a hint is visible only while the field is
                // empty. That is why the phone checks clear the text before setting their hint.
                int textColor = Color.parseColor("#F75969");
                // The checks stop at the first failure, so each tap shows at most one error: name,
                // then phone empty, length and format, then city, then token.
                if (StringUtils.isEmpty(tvNickName.getText().toString())) {
                    tvNickName.setHint("姓名不能为空，请输入！");
                    tvNickName.setHintTextColor(textColor);
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    etPhone.setHint("手机号不能为空，请输入！");
                    etPhone.setHintTextColor(textColor);
                    return;
                }
                // The length check uses the untrimmed text, so an entry of 10 characters is
                // cleared here and asks for 11 digits.
                if (etPhone.getText().toString().length() < 11) {
                    etPhone.setText("");
                    etPhone.setHint("请输入11位的手机号");
                    etPhone.setHintTextColor(textColor);
                    return;
                }
                // Here the number is trimmed before PhoneUtils checks its format, so surrounding
                // spaces that passed the length check are dropped.
                if (!PhoneUtils.isPhoneNumber(etPhone.getText().toString().trim())) {
                    etPhone.setText("");
                    etPhone.setHint("您输入的手机号不正确");
                    etPhone.setHintTextColor(textColor);
                    return;
                }
                if (StringUtils.isEmpty(etCity.getText().toString())) {
                    etCity.setHint("城市不能为空，请输入！");
                    etCity.setHintTextColor(textColor);
                    return;
                }
                // The token is checked last and only produces a toast; the entered fields are
                // kept.
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("token为空，请重新登陆！");
                    return;
                }

                submitPromotion();
                break;
            default:
                break;
        }
    }

    private int userId;
    private String token;
    /**
     * Optional, and stays null unless the host calls setLoadingController; onFailure checks for
     * null before using it.
     */
    private LoadingController loadingController;

    public void setLoadingController(LoadingController loadingController) {
        this.loadingController = loadingController;
    }

    /**
     * Lets the host show or hide its loading indicator; in this class it is only called with
     * false, on failure.
     */
    public interface LoadingController {
        void setLoading(boolean isLoading);
    }

    private void submitPromotion() {
        // All three values are trimmed before they are sent to MeDao.rechargeVip, together with
        // the userId read in initViews.
        String sName = tvNickName.getText().toString().trim();
        String sPhone = etPhone.getText().toString().trim();
        String sCity = etCity.getText().toString().trim();
        MeDao.rechargeVip(userId, sName, sPhone, sCity, new ApiCallback<DataModel>() {
            @Override
            public void onSuccess(DataModel response) {
                ToastUtils.showShort("信息提交成功！");
                // On success this opens the recharge screen and then closes the dialog, unless the
                // dialog was closed before the answer came.
                if (null == getActivity())
                    return;
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
                dismiss();
            }

            @Override
            public void onFailure(String message) {
                // On failure the dialog stays open with the input intact, so the user can tap join
                // again.
                if (loadingController != null) {
                    loadingController.setLoading(false);
                }
                ToastUtils.showShort(message);
            }
        });
    }
}
