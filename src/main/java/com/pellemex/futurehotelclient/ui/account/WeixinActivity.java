/*
 * Lets the user link a WeChat account to their wallet. Tapping the account field starts WeChat
 * authorization, and onResume reads the returned profile from SessionFlags.wxUserInfo. That fills
 * the nickname into the field and stores the unionid and openid. Confirming checks that all three
 * values are present and sends them to WalletApi.bindAccount with account type 85, closing the
 * screen on success.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinActivity extends LazyBaseFActivity {

    @BindView(R.id.weixin_text)
    EditText weixin_text;

    @Override
    protected int getLayoutId() {
        return R.layout.add_weixin_layout;
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches on the id of the clicked view; only weixin_text and weixin_sure are handled, and
     * any other id does nothing.
     */
    public void weinxin_btn(View view){
            switch (view.getId()){
                case R.id.weixin_text:
                    //调起微信授权
                    SendAuth.Req req = new SendAuth.Req();
                    // The userinfo scope asks for profile data, which onResume later reads as
                    // nickname, unionid and openid.
                    req.scope = "snsapi_userinfo";
                    req.state = "test" ;
                    AppContext.getWxApi().sendReq(req);
                    // The flag is cleared right after sendReq returns, before any authorization
                    // result can come back.
                    SessionFlags.wxLoginRequested = false;
                    break;
                case R.id.weixin_sure:
                    weixinAccount = weixin_text.getText().toString();
                    // Each check stops at the first missing value with its own toast, so unionId
                    // and openId must have been filled by onResume before confirming.
                    if (TextUtils.isEmpty(weixinAccount)) {
                        ToastUtils.showShort("微信账号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(unionId)) {
                        ToastUtils.showShort("微信unionid为空,请检查");
                        return;
                    }
                    if (TextUtils.isEmpty(openId)) {
                        ToastUtils.showShort("微信openId为空,请检查");
                        return;
                    }
                    Log.i(tag,"绑定微信账号参数："+"weixin="+ weixinAccount +" unionid="+ unionId +" openId="+ openId);
                    //向后台服务器发出绑定微信账号请求
                    WalletApi.bindAccount(UserSession.user.user_Id+"",85,weixinAccount,unionId,openId,null,new ApiCallback<DataModel>(){
                        @Override
                        public void onSuccess(DataModel data) {
                            Log.i(tag, "绑定微信账号：AccountDao.boundPaymentaccounts() onNext() 成功！");
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils.showShort(message);
                            Log.i(tag, "绑定微信账号：AccountDao.boundPaymentaccounts() onErro() 失败！" + message);
                        }
                    });
                    break;
            }
        }
    String weixinAccount;
    String unionId;
    String openId;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a profile stored while the user was away in
        // WeChat is picked up when this activity resumes.
        if(!TextUtils.isEmpty(SessionFlags.wxUserInfo)){
            try {
                // Keys are read in order; if one is missing, the JSONException skips the rest,
                // leaving values set before it in place and later fields unchanged.
                JSONObject jsonObject = new JSONObject(SessionFlags.wxUserInfo);
                weixin_text.setText(jsonObject.getString("nickname"));
                unionId = jsonObject.getString("unionid");
                openId = jsonObject.getString("openid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void initViews() {
        setToolbarTitle("添加微信钱包");
    }

}
