/*
 * Lets the user link an Alipay account with an SMS code. Confirming a non-empty account number
 * first asks UserApi to send a code to the logged-in user's phone, and only if that succeeds does
 * a dialog with a code input appear. When the input is complete, its text goes with the account
 * number to WalletApi.bindAccount as type 84. The screen closes on success; on failure an error
 * row appears in the dialog.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.util.PayPwdEditText;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class ZhiFuBaoActivity extends LazyBaseFActivity {

    @BindView(R.id.zhifubao_text)
    EditText zhifubao_text;
    /**
     * Rebuilt by showVerifyDialog each time a code request succeeds.
     */
    private Dialog verifyDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.add_zhifubao_layout;
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }
    /**
     * Set when confirm is tapped and read later by the code-input callback, so it holds the
     * account the code was requested for.
     */
    String alipayAccount;
    /**
     * Only the zhifubao_sure id is handled; clicks from other views fall through the switch.
     */
    public void zhifubao_btn(View view){
            switch (view.getId()){
                case R.id.zhifubao_sure:
                    alipayAccount = zhifubao_text.getText().toString();
                    if(TextUtils.isEmpty(alipayAccount)){
                        ToastUtils.showShort("支付宝账号不能为空");
                        return;
                    }
                    UserApi.getVerifyCode(UserSession.user.phone_Number, 0, new ApiCallback<PhoneCodeModel>() {
                        @Override
                        public void onSuccess(PhoneCodeModel data) {
                            showVerifyDialog();
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils.showShort(message);
                        }
                    });
                    break;
            }
        }
    public void showVerifyDialog() {
        verifyDialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_dialog_verify_num, null);
        setupPwdInput(contentView);
        verifyDialog.setCanceledOnTouchOutside(true);
        verifyDialog.setContentView(contentView);
        verifyDialog.show();
    }

    private void setupPwdInput(final View contentView) {
        final PayPwdEditText payPwdEditText = contentView.findViewById(R.id.payPwdEditText);
        payPwdEditText.setStyle(R.drawable.edit_num_bg_red, 6, 0.33f, R.color.nav_text_color, R.color.nav_text_color, 20);
        // Fires once the code input reports it is complete, passing the entered digits as num.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String num) {
                // the server checks the code sent to the user's phone
                WalletApi.bindAccount(UserSession.user.user_Id+"",84,alipayAccount,"","",num,new ApiCallback<DataModel>(){
                    @Override
                    public void onSuccess(DataModel data) {
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(message);
                        // The error row belongs to this dialog's content view, captured as the
                        // final parameter, so a failure shows inside the open dialog rather than
                        // on the activity.
                        contentView.findViewById(R.id.linearLayout_error).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        setToolbarTitle("添加支付宝");
    }
}
