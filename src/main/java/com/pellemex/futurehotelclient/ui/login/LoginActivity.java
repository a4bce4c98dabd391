/*
 * Login screen that signs a user in either with a phone number and password or through a WeChat
 * authorization round trip. Taps arrive at Login_Btn: the password path calls UserApi.login, while
 * the WeChat button sends a SendAuth request and sets SessionFlags.wxLoginRequested. An
 * authorization result is handled when a type-4 MessageEvent reaches onMessageEvent through the
 * EventBus. Each successful login stores user_Id, token and isLogin through SpUtils and opens
 * MainActivity. The activity is registered on the EventBus from initView until onDestroy, and a
 * type-8 event closes it.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.Log;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.base.BaseActivity;
import com.pellemex.futurehotelclient.ui.dialog.ThirdLoginTipsFragment;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * <p>
 * 支持手机号登录,支持微信登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Filled in by LoginActivity_ViewBinding from the matching resource ids, and set back to null
     * by its unbind.
     */
    @BindView(R.id.login_number_text)
    EditText phoneNo_editText;

    @BindView(R.id.password_number_text)
    EditText passWord_editText;
    @BindView(R.id.otherLogin_qq)
    ImageView mOtherLoginQq;
    @BindView(R.id.otherLogin_weixin)
    ImageView mOtherLoginWeixin;


    /**
     * Snapshots of the two inputs. Login_Btn reads them again on every tap, so the values taken in
     * initView are replaced before any use.
     */
    String phoneNumber;
    String password;

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public void initData(Bundle mSavedInstanceState) {

    }

    @Override
    public void initView(Bundle mSavedInstanceState) {
        // Pairs with the unregister in onDestroy. Without it, the type-4 and type-8 events would
        // never reach onMessageEvent.
        EventBus.getDefault().register(this);
        phoneNumber = phoneNo_editText.getText().toString();
        password = passWord_editText.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps the default EventBus from holding this destroyed activity and
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the server calls and navigation below start from the UI thread.
     * For type 4, content is a JSON object with openid and unionid keys, and extra_content holds
     * the access token. Type 8 is posted by RegisterActivity after its register-then-login
     * succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String content = messageEvent.content;

        if (messageEvent.type == 4){
            try {
                // getString throws JSONException when a key is missing. Control then jumps to the
                // catch, and neither server call is made.
                JSONObject json = new JSONObject(content);

                final String open_id = json.getString("openid");
                final String union_id = json.getString("unionid");
                final String access_token = messageEvent.extra_content;
                json.getString("headimgurl");

                //判断用户是否存在
                UserApi.submitAuth(access_token, open_id, "73", union_id, new ApiCallback<DataModel>() {
                    @Override
                    public void onSuccess(DataModel mDataModel) {
                        // The account check passes only when data, cast to String, is exactly
                        // "200". Any other value, including null, leads to the choice dialog.
                        if ("200".equals((String) mDataModel.data)) {
                            Log.i(tag, "微信登陆：获取用户信息 检查用户 成功！1");
                            Log.i(tag, "微信登陆：获取用户信息 检查用户 成功！2 mDataModel的json打印：" + new Gson().toJson(mDataModel));

                            //用户存在，直接登陆
                            String mSp = SPUtils.getInstance().getString("user_sp");
                            // Stored credentials are read from the "user_sp" preference as
                            // "phone,password". With nothing stored, both are sent as empty
                            // strings.
                            String savedPhone="",savedPassword="";
                            if (!TextUtils.isEmpty(mSp)) {
                                String[] split = mSp.split(",");
                                savedPhone = split[0];
                                savedPassword=split[1];
                            }

                            //微信登陆后台，返回token
                            UserApi.loginWithThirdParty(access_token, open_id, "73", savedPhone, savedPassword, union_id, null, new ApiCallback<UserModel>() {
                                @Override
                                public void onSuccess(UserModel mUserModel) {
                                    Log.i(tag, "微信登陆：获取用户信息 登陆后台 成功！1");
                                    Log.i(tag, "微信登陆：获取用户信息 登陆后台 成功！2");

                                    //保存本地
                                    SpUtils.putInt(context, "user_Id", mUserModel.data.getUser_Id());
                                    SpUtils.putString(context, "token", mUserModel.data.getToken());
                                    SpUtils.putBoolean(context, "isLogin", true);

                                    // Finishing before navigating drops the login screen from the
                                    // back stack, so Back from MainActivity does not return here.
                                    finish();
                                    navigateTo(MainActivity.class);
                                }

                                @Override
                                public void onFailure(String mMsg) {
                                }
                            });
                        } else {
                            // For an unrecognised account the dialog offers two routes. isSkip
                            // true opens RegisterActivity in bind mode through openBindPhone;
                            // false opens a plain registration.
                            final ThirdLoginTipsFragment mFragment = new ThirdLoginTipsFragment();
                            mFragment.showDialog(getSupportFragmentManager());
                            mFragment.setListener(new ThirdLoginTipsFragment.ThirdLoginListener() {
                                @Override
                                public void onResult(boolean isSkip) {
                                    // The dialog is dismissed before either navigation, so it does
                                    // not stay over the next screen.
                                    mFragment.dismiss();
                                    if (isSkip){
                                        openBindPhone();
                                    }else {
                                        navigateTo(RegisterActivity.class);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String mMsg) {
                    }
                });
            } catch (JSONException e) {
                // A malformed payload is only printed. No message is shown and the screen is left
                // unchanged.
                e.printStackTrace();
            }
        }else if (messageEvent.type==8){
            finish();
        }
    }

    /**
     * 绑定手机
     */
    private void openBindPhone() {
        //绑定手机
        Bundle mBundle = new Bundle();
        // RegisterActivity treats any extras as bind mode and reads this flag into isBind. It then
        // hides the password fields and requests a bind code instead of a registration code.
        mBundle.putBoolean("isBind", true);
        navigateTo(RegisterActivity.class, mBundle);
    }

    /**
     * Click handler dispatched on the view id. Both inputs are refreshed first, so the login
     * branch sees the text as it is now.
     */
    public void Login_Btn(View view) {
        phoneNumber = phoneNo_editText.getText().toString();
        password = passWord_editText.getText().toString();

        switch (view.getId()) {

            // The back icon closes this screen and still opens MainActivity.
            case R.id.top_back_login:

                finish();
                navigateTo(MainActivity.class);


                break;



            case R.id.register_text:

                navigateTo(RegisterActivity.class);

                break;

            case R.id.forgetWord_text:

                navigateTo(ForgetPwActivity.class);

                break;

            case R.id.otherLogin_qq:

                // QQ and Weibo only show the in-development toast; no login starts.
                ToastUtils.showShort(R.string.common_deving);
                break;

            case R.id.otherLogin_weibo:

                ToastUtils.showShort(R.string.common_deving);
                break;

            case R.id.otherLogin_weixin:
                //调用微信登录
                SendAuth.Req req = new SendAuth.Req();
                // Nothing here waits for the reply to sendReq. The flag set just after records
                // that an authorization was requested.
                req.scope = "snsapi_userinfo";
                req.state = "test";
                AppContext.getWxApi().sendReq(req);
                SessionFlags.wxLoginRequested = true;
                break;

            case R.id.login_btn:

                // Empty phone is checked before empty password, so only the first missing field is
                // reported.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort(R.string.common_phone_nike_null);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(R.string.common_pw_null);
                } else {
                    UserApi.login(phoneNumber, password, new ApiCallback<UserModel>() {
                        @Override
                        public void onSuccess(UserModel model) {
                            // Unlike the WeChat branch of onMessageEvent, this path also keeps the
                            // returned user in UserSession.user, as well as in the preferences.
                            UserSession.user = model.data;
                            int user_Id = model.data.user_Id;

                            Log.i(tag, "LoginDao.toLogin() ---> 登陆成功！user_Id=" + user_Id);

                            SpUtils.putInt(context, "user_Id", model.data.getUser_Id());
                            SpUtils.putString(context, "token", model.data.getToken());
                            SpUtils.putBoolean(context, "isLogin", true);


                            navigateTo(MainActivity.class);


                            // Here navigation comes before finish(), the reverse of the top-back
                            // branch. Either order starts MainActivity and removes this screen.
                            finish();
                        }

                        @Override
                        public void onFailure(String mMsg) {

                            // A failed login is only logged; this callback shows the user no
                            // message.
                            KLog.d(mMsg);

                        }
                    });
                }

                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and MainActivity is then started, so
        // leaving by Back always lands on the main screen.
        super.onBackPressed();

        navigateTo(MainActivity.class);
    }
}
