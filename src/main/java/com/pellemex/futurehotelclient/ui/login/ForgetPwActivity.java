/*
 * Resets a forgotten password by SMS code. The get-code button requests a code for the typed phone
 * number and remembers that number; the save button sends the remembered number, the new password
 * and the typed code through MeDao.forgetPassword. The two clicks share codeSent and phoneNumber,
 * so saving is refused until a code request has succeeded. Any non-empty number may request a code
 * here, unlike the change-number screen.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.SmsCountDownTimer;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.dao.UserApi;

public class ForgetPwActivity extends LazyBaseFActivity {
    @BindView(R.id.phone_number_text)
    EditText mPhoneNumberText;
    @BindView(R.id.get_code_btn)
    Button mGetCodeBtn;
    @BindView(R.id.verify_number_text)
    EditText mVerifyNumberText;
    @BindView(R.id.new_password_text)
    EditText mNewPasswordText;
    @BindView(R.id.forget_save_btn)
    Button mForgetSaveBtn;
    /**
     * Built in initViews with 60000, 1000 and the get-code button; started only from a successful
     * code request.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Set once a code request succeeds; nothing clears it afterwards.
     */
    private boolean codeSent;
    /**
     * The number as typed at the last get-code click; saving sends this, not the field's current
     * text, so editing the field afterwards does not change which number is sent.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_layout;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("忘记密码");
        countDownTimer = new SmsCountDownTimer(60000, 1000, mGetCodeBtn);

    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.forget_save_btn, R.id.get_code_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_save_btn:
                // Both inputs are trimmed, so a password of only spaces counts as empty and
                // surrounding spaces never become part of the new password.
                String verifyNumberText = mVerifyNumberText.getText().toString().trim();
                String newPasswordText = mNewPasswordText.getText().toString().trim();

                // Empty checks come before the codeSent check, so a blank form is reported as
                // missing input even when no code was requested.
                if (TextUtils.isEmpty(verifyNumberText)) {
                    ToastUtils.showShort("还没有填写验证码");
                    return;
                }

                if (TextUtils.isEmpty(newPasswordText)) {
                    ToastUtils.showShort("还没有填写密码");
                    return;
                }

                if (!codeSent) {
                    ToastUtils.showShort("验证码不正确");
                    return;
                }
                // The screen closes only on success; a failed reset leaves the form as typed.
                MeDao.forgetPassword(phoneNumber, newPasswordText, verifyNumberText, new ApiCallback<PhoneCodeModel>() {
                    @Override
                    public void onSuccess(PhoneCodeModel model) {
                        ToastUtils.showShort("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
                break;
            case R.id.get_code_btn:
                // Assigned before the empty check, so a click with an empty field replaces the
                // remembered number with an empty string.
                phoneNumber = mPhoneNumberText.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("还没有输入手机号码");
                    return;
                }


                // Timer and flag change only after success; a failed request leaves both as they
                // were.
                UserApi.getVerifyCode(phoneNumber, 2, new ApiCallback<PhoneCodeModel>() {
                    @Override
                    public void onSuccess(PhoneCodeModel model) {
                        ToastUtils.showShort("获取验证码成功");
                        countDownTimer.start();
                        codeSent = true;
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
                break;
        }
    }


}
