/*
 * Changes the signed-in user's password. The typed old password is hashed with PasswordHasher and
 * compared with the hash on UserSession.user, the new entry must be non-empty and match its
 * confirmation, and then UserApi.updatePassword is called. On success the session user is replaced
 * by the user in the reply and the screen closes; on failure the message is logged and shown.
 */
package com.pellemex.futurehotelclient.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.util.PasswordHasher;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class ChangePwActivity extends LazyBaseFActivity {
    @BindView(R.id.password_number_text)
    EditText mPasswordNumberText;
    @BindView(R.id.new_password_text)
    EditText mNewPasswordText;
    @BindView(R.id.confirm_password_text)
    EditText mConfirmPasswordText;
    @BindView(R.id.login_btn)
    Button mLoginBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pw;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {
        // The toolbar is inherited from the base activity; its navigation icon here closes the
        // screen without saving.
        setToolbarTitle("修改密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        // None of the three entries is trimmed, so leading or trailing spaces count as password
        // characters.
        String oldPassword = mPasswordNumberText.getText().toString();
        String newPassword = mNewPasswordText.getText().toString();
        String confirmPassword = mConfirmPasswordText.getText().toString();

        // Checks run in a fixed order and stop at the first failure with a toast: old hash match,
        // old non-empty, new non-empty, new equals confirm. The hash comparison ignores letter
        // case; UserSession.user must be set.
        if (!UserSession.user.user_Pwd.equalsIgnoreCase(PasswordHasher.hash(oldPassword))){
            ToastUtils.showShort("原始密码不正确");
            return;
        }

        if (TextUtils.isEmpty(oldPassword)){
            ToastUtils.showShort("原始密码不能为空");
            return;
        }

        if (TextUtils.isEmpty(newPassword)){
            ToastUtils.showShort("新密码不能为空");
            return;
        }

        if (!newPassword.equals(confirmPassword)){
            ToastUtils.showShort("确认密码不一致");
            return;
        }

        // Only password, user id and association code are filled; Gson skips null fields by
        // default, so other DataModel fields are left out of the JSON.
        UserModel.DataModel dataModel = new UserModel.DataModel();
        dataModel.user_Pwd = confirmPassword;
        dataModel.user_Id = UserSession.user.user_Id;
        dataModel.association_Code = UserSession.user.association_Code;
        // UPPER_CAMEL_CASE capitalizes each field name's first letter, so user_Pwd is written as
        // User_Pwd and association_Code as Association_Code.
        String s = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(dataModel);
        UserApi.updatePassword(confirmPassword,s,new ApiCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                    // Replacing the session user means later old-password checks compare against
                    // the hash in this reply.
                    UserSession.user = model.data;
                    ToastUtils.showShort("修改成功");
                    finish();
            }

            @Override
            public void onFailure(String message) {
                KLog.d(message);
                showToast(message);
            }
        });


    }
}
