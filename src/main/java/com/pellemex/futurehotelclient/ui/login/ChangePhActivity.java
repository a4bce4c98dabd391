/*
 * Starts a phone-number change by proving control of the current number: the user types the number
 * already held on the session user, requests an SMS code, then types that code to open
 * ConfirmPhActivity with it in a Bundle. The get-code and confirm clicks share the codeSent flag,
 * so confirming is refused until a code request has succeeded. The activity also listens on the
 * default EventBus from initViews until onDestroy, and closes itself when a MessageEvent of type 1
 * arrives, so any poster of that event can dismiss it.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.os.Bundle;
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
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.ConfirmPhActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePhActivity extends LazyBaseFActivity {
    @BindView(R.id.phone_number_text)
    EditText mPhoneNumberText;
    @BindView(R.id.get_code_btn)
    Button mGetCodeBtn;
    @BindView(R.id.verification_number_text)
    EditText mVerificationNumberText;
    @BindView(R.id.free_confirm_btn)
    Button mFreeConfirmBtn;
    /**
     * Built in initViews once the views are bound, with 60000 and 1000 and the get-code button;
     * start() is called only from a successful code request.
     */
    private SmsCountDownTimer countDownTimer;

    /**
     * False until the server answers a code request with success; nothing resets it, so a later
     * failed request leaves it true.
     */
    private boolean codeSent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_ph;
    }

    @Override
    protected void initViews() {
        // This registration is paired with the unregister in onDestroy; EventBus rejects
        // registering a class with no @Subscribe method, which onEventBack supplies.
        EventBus.getDefault().register(this);
        setToolbarTitle("绑定手机号码");
        countDownTimer = new SmsCountDownTimer(60000, 1000, mGetCodeBtn);
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.free_confirm_btn, R.id.get_code_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.free_confirm_btn:
                String inputCode = mVerificationNumberText.getText().toString();
                // The flag is checked before the text, so with no code requested the user is told
                // to get one even if the code box is filled.
                if (!codeSent) {
                    ToastUtils.showShort("请获取验证码");
                    return;
                }
                // the server checks this code when ConfirmPhActivity sends the new number
                if (!TextUtils.isEmpty(inputCode)) {
                    // Any screen reading this extra has to use the same "oldVerifyCode" key.
                    Bundle bundle = new Bundle();
                    bundle.putString("oldVerifyCode", inputCode);
                    openActivity(ConfirmPhActivity.class, bundle);
                } else {
                    ToastUtils.showShort("验证码不正确");
                }
                break;
            case R.id.get_code_btn:
                String phoneNumber = mPhoneNumberText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                // Only the number already on UserSession.user is accepted, compared after
                // trimming, so a stored number typed with surrounding spaces still matches while
                // any other number stops here before a request; UserSession.user must be set.
                if (!phoneNumber.equals(UserSession.user.phone_Number)){
                    ToastUtils.showShort("与原始手机号不相同");
                    return;
                }


                UserApi.getVerifyCode(phoneNumber, 0, new ApiCallback<PhoneCodeModel>() {
                    @Override
                    public void onSuccess(PhoneCodeModel model) {
                        // State changes only in the success callback, so a failed request leaves
                        // the timer idle and codeSent unchanged.
                        countDownTimer.start();
                        codeSent = true;
                        ToastUtils.showShort("发送成功");
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBack(MessageEvent event) {
        if (event.type == 1) {
            finish();
        }
    }
}
