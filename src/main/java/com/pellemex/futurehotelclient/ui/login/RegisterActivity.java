/*
 * Registration screen with three modes: a plain phone-and-password sign-up, a WeChat-backed
 * sign-up when SessionFlags.wxUserInfo holds profile JSON, and a bind mode used when the launching
 * intent carries any extras. Text watchers keep phone, password and confirmPassword in step with
 * the inputs, while the code field is read on submit. requestCode asks for an SMS code and sets
 * codeSent, which submitRegister requires before it makes any server call. submitRegister then
 * validates the fields and picks one route: MeDao.register followed by a third-party login, a
 * third-party login alone, or a JSON registration followed by a password login. Each route that
 * succeeds stores user_Id, token and isLogin and opens MainActivity.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.socks.library.KLog;
import com.pellemex.base.SmsCountDownTimer;
import com.pellemex.base.base.LazyWebActivity;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.RxApiObserver;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.base.BaseActivity;
import com.pellemex.futurehotelclient.util.PhoneValidator;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {


    /**
     * Filled in by RegisterActivity_ViewBinding from the matching ids and nulled by its unbind.
     */
    @BindView(R.id.phone_number_text)
    EditText phone_number_edittext;

    @BindView(R.id.verification_number_text)
    EditText verification_number_edittext;

    @BindView(R.id.input_password_text)
    EditText input_password_edittext;

    @BindView(R.id.confirm_password_text)
    EditText confirm_password_edittext;

    @BindView(R.id.free_register_btn)
    Button free_register_btn;

    @BindView(R.id.get_code_btn)
    Button get_code_btn;

    @BindView(R.id.agreenment_text_layout)
    LinearLayout agreement_register_btn;

    @BindView(R.id.register_procol)
    LinearLayout register_procol;

    /**
     * phoneWatcher keeps phone current, and passwordWatcher keeps password and confirmPassword
     * current. verifyCode is read again from its field in submitRegister.
     */
    private String phone;
    private String verifyCode;
    private String password;
    private String confirmPassword;

    /**
     * WeChat identity copied in initData from SessionFlags. All four stay null when no profile
     * JSON is stored, and are passed as they are to the bind and third-party calls.
     */
    private String wxAccessToken;
    private String openId;
    private String unionId;
    private String headImgUrl;
    /**
     * isBind follows the launch extras read in applyBindMode. isWxLogin turns true in initData
     * when stored profile JSON is present.
     */
    private boolean isWxLogin = false, isBind;

    /**
     * Set true when either code request succeeds; submitRegister refuses to go on while it is
     * false.
     */
    private boolean codeSent;
    private SmsCountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.register_layout;
    }


    @Override
    public void initView(Bundle mSavedInstanceState) {
        applyBindMode();
        phone_number_edittext.addTextChangedListener(phoneWatcher);
        confirm_password_edittext.addTextChangedListener(passwordWatcher);
        input_password_edittext.addTextChangedListener(passwordWatcher);

        verifyCode = verification_number_edittext.getText().toString();
        password = input_password_edittext.getText().toString();

        // Built with 60 * 1000 ms in total and 1000 ms per tick, which gives 60 one-second ticks,
        // and given get_code_btn. It is started only after a code request succeeds.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000, get_code_btn);
    }

    /**
     * Any non-null extras change the layout: the button label, both password fields and the
     * protocol block. isBind itself comes from the "isBind" extra and defaults to false when the
     * key is absent.
     */
    private void applyBindMode() {
        //检测是否是绑定
        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            free_register_btn.setText(R.string.register_bind_phone);
            isBind = mExtras.getBoolean("isBind");
            input_password_edittext.setVisibility(View.GONE);
            confirm_password_edittext.setVisibility(View.GONE);
            register_procol.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String wxUserInfo = SessionFlags.wxUserInfo;
        // TextUtils.isEmpty counts null as empty, so with no stored profile the screen stays in
        // plain mode.
        if (!TextUtils.isEmpty(wxUserInfo)) {
            isWxLogin = true;
            try {
                // A missing key throws after isWxLogin is already true, so the fields read after
                // that key stay null.
                JSONObject json = new JSONObject(wxUserInfo);
                openId = json.getString("openid");
                unionId = json.getString("unionid");
                wxAccessToken = SessionFlags.wxAccessToken;
                headImgUrl = json.getString("headimgurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler dispatched on the view id. Ids not listed here do nothing.
     */
    public void Register_Btn(View view) {
        switch (view.getId()) {
            case R.id.top_back_register:
                // Returns to LoginActivity and closes this screen.
                navigateTo(LoginActivity.class);
                finish();
                break;

            case R.id.agreenment_text_layout:
                // Opens LazyWebActivity with the page title and address passed as the h5_title and
                // h5_url extras.
                Intent mIntent = new Intent(this, LazyWebActivity.class);
                mIntent.putExtra("h5_title", "注册协议");
                mIntent.putExtra("h5_url", "http://www.hotel.example/terms/agreement.jsp");
                startActivity(mIntent);
                break;
            case R.id.free_register_btn:
                //注册
                submitRegister();
                break;
            case R.id.get_code_btn:
                //验证获取
                requestCode();
                break;
        }
    }


    /**
     * 注册
     */
    private void submitRegister() {
        // Checks run in a fixed order and stop at the first failure with a toast: empty phone,
        // phone format, empty code, code not yet requested, then, outside bind mode, empty
        // password, empty confirmation and mismatch.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.res_ph_null);
            return;
        }
        if (!PhoneValidator.getInstance().isPhoneNumber(phone)) {
            ToastUtils.showShort(R.string.res_ph_format_erro);
            return;
        }

        verifyCode = verification_number_edittext.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort(R.string.res_code_is_null);
            return;
        }

        // 须先获取验证码，验证码由服务端核对
        if (!codeSent) {
            ToastUtils.showShort(R.string.code_is_erro);
            return;
        }

        // In bind mode the password fields are hidden, so they are not checked.
        if (!isBind) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(R.string.res_pw_null);
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.showShort(R.string.res_confirm_pw_null);
                return;
            }
            if (!password.equals(confirmPassword)) {
                ToastUtils.showShort(R.string.res_pw_not_same);
                return;
            }
        }

        if (isBind) {
            // Sends the WeChat identity, phone and code. Only after that succeeds does
            // registerWithWx log in through the third-party endpoint.
            MeDao.register(wxAccessToken, openId, phone, unionId, verifyCode, new ApiCallback<UserModel>() {
                @Override
                public void onSuccess(UserModel mDataModel) {
                    KLog.d("注册成功");
                    registerWithWx();
                }

                @Override
                public void onFailure(String mMsg) {

                }
            });
        } else {
            // With a stored WeChat profile, the JSON registration is skipped and the flow goes
            // straight to the third-party login.
            if (isWxLogin) {
                registerWithWx();
            } else {
                // Serialised with UPPER_CAMEL_CASE naming, so phone_Number becomes Phone_Number
                // and login_Type becomes Login_Type in the JSON. The numeric literals are sent
                // unchanged.
                UserModel.DataModel dataModel = new UserModel.DataModel();
                dataModel.phone_Number = phone;
                dataModel.login_Type = 72;
                dataModel.role_Id = 9;
                dataModel.user_Pwd = password;
                //注册
                postRegister(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(dataModel));
            }
        }
    }

    /**
     * 微信登陆
     */
    private void registerWithWx() {
        // confirmPassword is sent as the password. Outside bind mode, submitRegister has already
        // checked that it equals password.
        UserApi.loginWithThirdParty(wxAccessToken, openId, "73", phone, confirmPassword, unionId, verifyCode, new ApiCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel mDataModel) {
                //保存本地
                SpUtils.putInt(context, "user_Id", mDataModel.data.getUser_Id());
                SpUtils.putString(context, "token", mDataModel.data.getToken());
                SpUtils.putBoolean(context, "isLogin", true);

                navigateTo(MainActivity.class);
                finish();
            }

            @Override
            public void onFailure(String mMsg) {
                // On failure the error is logged and a generic failure toast is shown; the screen
                // stays open.
                LogUtils.e("注册失败:", mMsg);
                ToastUtils.showShort("注册失败");
            }
        });
    }

    /**
     * 注册
     */
    private void postRegister(String json) {
        // registerNewUser receives the JSON and the code. The call runs on the io scheduler and
        // delivers its result on the Android main thread, where the toast and navigation can touch
        // the UI.
        ApiFactory.getApiService().registerNewUser(json, verifyCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object result) {
                        // The emitted item is cast to UserModel. The success handler ignores it
                        // and signs in with the same phone and password.
                        onRegistered((UserModel) result);
                    }

                    public void onRegistered(UserModel mDataModel) {
                        KLog.d("注册成功");
                        loginByPassword();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("注册失败:", throwable.getMessage());
                        ToastUtils.showShort("注册失败");
                    }
                });
    }


    /**
     * 使用手机号和密码登录
     */
    private void loginByPassword() {
        UserApi.login(phone, password, new ApiCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                UserSession.user = model.data;
                SpUtils.putInt(context, "user_Id", model.data.getUser_Id());
                SpUtils.putString(context, "token", model.data.getToken());
                SpUtils.putBoolean(context, "isLogin", true);

                // The type-8 event makes a LoginActivity that is still open finish, so Back from
                // MainActivity does not return to it.
                EventBus.getDefault().post(new MessageEvent(8,""));

                navigateTo(MainActivity.class);

                finish();
            }

            @Override
            public void onFailure(String mMsg) {
                // When the automatic login fails, the user is sent to LoginActivity and this
                // screen is not finished.
                navigateTo(LoginActivity.class);
            }
        });

    }


    /**
     * 获取验证码
     */
    private void requestCode() {
        // Only emptiness is checked here; the phone format is checked on submit.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空!");
            return;
        }
        // Bind mode calls UserApi.getVerifyCode with the literal 2; otherwise the registration SMS
        // endpoint is used. Both set codeSent and start the countdown on success.
        if (isBind) {
            sendBindCode();
        } else {
            sendRegisterCode();
        }
    }

    private void sendRegisterCode() {
        ApiFactory.getApiService().sendRegisterSms(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object result) {
                        onCodeReceived((PhoneCodeModel) result);
                    }

                    public void onCodeReceived(PhoneCodeModel mDataModel) {
                        codeSent = true;
                        countDownTimer.start();
                        KLog.d("验证码已获取");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("验证码失败:", throwable.getMessage());
                        // The throwable's own message is shown to the user as the toast text.
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * 第三方登陆绑定手机号
     */
    private void sendBindCode() {
        UserApi.getVerifyCode(phone, 2, new ApiCallback<PhoneCodeModel>() {
            @Override
            public void onSuccess(PhoneCodeModel mDataModel) {
                codeSent = true;
                countDownTimer.start();
            }

            @Override
            public void onFailure(String mMsg) {
                LogUtils.e("验证码失败:", mMsg);
                ToastUtils.showShort(mMsg);
            }
        });
    }


    /**
     * 输入框设置
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; both refer to the same phone input.
            phone = phone_number_edittext.getText().toString();
        }
    };


    /**
     * 输入框设置
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shared by both password fields, so an edit to either one refreshes both values.
            confirmPassword = confirm_password_edittext.getText().toString();
            password = input_password_edittext.getText().toString();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
