/*
 * Lets the user bind a new phone number in two steps. The code button requests a verification code
 * for the typed number; if that request succeeds, it starts a 60-second countdown on the button
 * and sets codeSent. The confirm button then sends the new number, the entered code and the
 * old-number code carried in the launching intent. On success it updates the cached session user,
 * notifies EventBus subscribers and closes. Confirming depends on a code request having succeeded
 * earlier in the same activity instance.
 */
package com.pellemex.futurehotelclient.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.pellemex.base.SmsCountDownTimer;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.util.KeyboardUtil;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPhActivity extends LazyBaseFActivity {


    @BindView(R.id.phone_number_text)
    EditText mPhoneNumberText;
    @BindView(R.id.verification_number_text)
    EditText mVerificationNumberText;
    @BindView(R.id.get_code_btn)
    Button mGetCodeBtn;
    @BindView(R.id.free_confirm_btn)
    Button mFreeConfirmBtn;
    /**
     * Captured when the code is requested, not when confirming, so edits made to the field after
     * requesting a code are not what gets submitted.
     */
    private String phoneNumber;//手机号
    /**
     * Runs 60000 ms in total with 1000 ms ticks and drives the text and state of mGetCodeBtn.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Set only inside the success callback, so a failed or still-pending code request keeps
     * confirm blocked.
     */
    private boolean codeSent;//已获取验证码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_ph;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("绑定手机号码");
        mPhoneNumberText.setHint("输入新手机");
        //获取验证码按钮 倒计时
        countDownTimer = new SmsCountDownTimer(60000, 1000, mGetCodeBtn);
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.get_code_btn, R.id.free_confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn://获取验证码
                phoneNumber = mPhoneNumberText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                UserApi.getVerifyCode(phoneNumber, 1, new ApiCallback<PhoneCodeModel>() {
                    @Override
                    public void onFailure(String str) {
                    }

                    @Override
                    public void onSuccess(PhoneCodeModel phoneCodeModel) {
                        countDownTimer.start();
                        codeSent = true;
                    }

                });
                break;
            case R.id.free_confirm_btn://确认绑定
                if (!codeSent) {
                    ToastUtils.showShort("请获取验证码");
                    return;
                }
                // Not trimmed. Only emptiness is checked here; whether the code is correct is left
                // to the server.
                String s = mVerificationNumberText.getText().toString();

                // the server checks both codes: the one sent to the old number (ChangePhActivity) and this one
                if (!TextUtils.isEmpty(s)) {
                    UserModel.DataModel dataModel = new UserModel.DataModel();
                    dataModel.user_Id = UserSession.user.user_Id;
                    dataModel.phone_Number = phoneNumber;
                    dataModel.association_Code = UserSession.user.association_Code;
                    // Gson's UPPER_CAMEL_CASE policy capitalizes the first letter of each field
                    // name, so user_Id, phone_Number and association_Code are sent as User_Id,
                    // Phone_Number and Association_Code.
                    String json = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(dataModel);

                    // The old-number code comes from the "oldVerifyCode" intent extra, and
                    // getStringExtra yields null if the launching screen did not put it.
                    UserApi.updatePhone(phoneNumber, json, getIntent().getStringExtra("oldVerifyCode"), s, new ApiCallback<UserModel>() {
                        @Override
                        public void onFailure(String str) {

                        }


                        @Override
                        public void onSuccess(UserModel userModel) {
                            // The session copy changes only after the server accepts, so other
                            // screens reading UserSession see the new number from then on.
                            UserSession.user.phone_Number = phoneNumber;
                            KeyboardUtil.hideKeyboard(mVerificationNumberText, ConfirmPhActivity.this);
                            // Notifies EventBus subscribers of the change before this screen
                            // finishes.
                            EventBus.getDefault().post(new MessageEvent(1, ""));
                            ConfirmPhActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtils.showShort("验证码不正确");
                }
                break;
        }
    }


}
