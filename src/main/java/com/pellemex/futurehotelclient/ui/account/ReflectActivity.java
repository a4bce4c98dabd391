/*
 * Lets the user withdraw balance to a bound Alipay or WeChat account. Every start sends two
 * independent requests. One fills mBonus and the balance label. The other records the bound
 * accounts and selects one, or offers binding when there are none. The account sheet only changes
 * the selection in mPayType and mAccount, and confirm sends mPayType and the typed amount to
 * WalletApi.withdraw, deducting the amount from the shown balance on success. Views come from
 * ButterKnife bindings, and clicks go through onViewClicked.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.BonusModel;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.PaymentaccountsModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.ui.dialog.TipsDialogFragment;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class ReflectActivity extends LazyBaseFActivity {

    @BindView(R.id.img_money_mark)
    ImageView mImgMoneyMark;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.txt_all_money)
    TextView mTxtAllMoney;
    @BindView(R.id.bt_all_get)
    Button mBtAllGet;
    @BindView(R.id.txt_pay_count)
    TextView mTxtPayCount;
    @BindView(R.id.txt_all_money_text)
    TextView txt_all_money_text;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reflect2;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("资金提现");
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so balance and accounts refresh after returning from the bind or
        // record screens.
        loadAccounts();
    }

    /**
     * 获取数据
     */
    private void loadAccounts() {
        // The two requests may finish in either order; each one writes only its own fields and
        // labels.
        WalletApi.getBonus("" + UserSession.user.user_Id, new ApiCallback<BonusModel>() {
            @Override
            public void onSuccess(BonusModel bonusModel) {
                // Kept for the withdraw-all shortcut and for the local deduction after a
                // withdrawal.
                mBonus = bonusModel.data;
                txt_all_money_text.setText("当前总资产：" + bonusModel.data + "，");
            }

            @Override
            public void onFailure(String message) {

                ToastUtils.showShort(message);
            }
        });

        WalletApi.getBoundAccounts("" + UserSession.user.user_Id, new ApiCallback<PaymentaccountsModel>() {
            @Override
            public void onSuccess(PaymentaccountsModel paymentaccountsModel) {

                // Type 84 fills the Alipay slot and 85 the WeChat slot. The later matching entry
                // decides the selection, and the sheet is not opened automatically here.
                if (paymentaccountsModel.data.size() != 0) {
                    for (int i = 0; i < paymentaccountsModel.data.size(); i++) {
                        if (paymentaccountsModel.data.get(i).account_Type == 84) {
                            alipayAccount = paymentaccountsModel.data.get(i).account_Number;
                            selectAlipay();
                        } else if (paymentaccountsModel.data.get(i).account_Type == 85) {

                            wechatAccount = paymentaccountsModel.data.get(i).account_Number;
                            selectWechat();
                        }
                    }
                } else {
                    //当前未绑定账号
                    showBindAccountTips();
                }
            }

            @Override
            public void onFailure(String message) {

                ToastUtils.showShort(message);
            }
        });
    }


    private String alipayAccount;
    private String wechatAccount;

    /**
     * Stays 0 until an account is selected; the confirm handler sends nothing while it is 0.
     */
    private int mPayType;

    private String mAccount;

    private void selectAlipay() {
        mAccount = alipayAccount;
        mPayType = 84;
        // Needs a non-null account, since hideAccount reads its length.
        mTxtPayCount.setText("支付宝账户(" + hideAccount(alipayAccount) + ")");
    }


    private void selectWechat() {
        mAccount = wechatAccount;
        mPayType = 85;
        mTxtPayCount.setText("微信账户(" + hideAccount(wechatAccount) + ")");

    }

    private void showBindAccountTips() {
        TipsDialogFragment tipsDialog = TipsDialogFragment.newInstance("当前没有绑定支付账号,是否去绑定账号", "确定");
        tipsDialog.setOnConfirmListener(new TipsDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String title, String content) {

                openActivity(AccountActivity.class);
            }
        });

        tipsDialog.setOnCancelListener(new TipsDialogFragment.OnCancelListener() {
        });

        tipsDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Unlike the recharge screen, choosing a bound row only changes the selection; nothing is sent
     * until confirm is pressed.
     */
    protected void showPayTypeDialog() {

        bottomDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_payinfo_view, null);
        TextView txt_wx = contentView.findViewById(R.id.txt_wx);
        TextView txt_zb = contentView.findViewById(R.id.txt_zb);
        ImageView img_wx = contentView.findViewById(R.id.img_wx);
        ImageView img_zb = contentView.findViewById(R.id.img_zb);
        final CheckBox cb_wx = contentView.findViewById(R.id.cb_wx);
        final CheckBox cb_zb = contentView.findViewById(R.id.cb_zb);


        if (TextUtils.isEmpty(wechatAccount)) {
            txt_wx.setText("绑定微信账户");
            cb_wx.setVisibility(View.GONE);
            img_wx.setImageResource(R.mipmap.ic_add_gray);
            // With no WeChat account the row opens the bind screen; the next onStart reloads the
            // accounts.
            contentView.findViewById(R.id.ly_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openActivity(AccountActivity.class);
                    bottomDialog.dismiss();
                }
            });
        } else {
            txt_wx.setText("" + wechatAccount);


            contentView.findViewById(R.id.ly_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    cb_wx.setChecked(true);
                    cb_zb.setChecked(false);

                    // The checkbox changes are lost on dismiss, because the next call inflates a
                    // new sheet.
                    bottomDialog.dismiss();
                    selectWechat();
                }
            });
        }


        if (TextUtils.isEmpty(alipayAccount)) {
            txt_zb.setText("绑定支付宝账户");
            cb_zb.setVisibility(View.GONE);
            img_zb.setImageResource(R.mipmap.ic_add_gray);
            // Same binding route as the WeChat row.
            contentView.findViewById(R.id.ly_zb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openActivity(AccountActivity.class);
                    bottomDialog.dismiss();

                }
            });

        } else {
            txt_zb.setText("" + alipayAccount);

            contentView.findViewById(R.id.ly_zb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    cb_wx.setChecked(false);
                    cb_zb.setChecked(true);

                    bottomDialog.dismiss();
                    selectAlipay();

                }
            });
        }


        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) uses MeasureSpec UNSPECIFIED, so the window takes the content's natural
        // height and the full screen width.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        bottomDialog.show();

    }


    @Override
    protected void initStartViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables confirm, which stays disabled after a withdrawal until the screen resumes.
        mBtAllGet.setEnabled(true);
    }

    @OnClick({R.id.check_recoder, R.id.txt_all_money, R.id.bt_all_get, R.id.txt_pay_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_recoder://查看提现记录
                openActivity(LooseChangeRecoder.class);
                break;
            case R.id.txt_all_money://全部提现
                // Copies the last loaded balance into the amount field; it stays 0 until the bonus
                // request succeeds.
                mEtMoney.setText("" + mBonus);
                break;
            case R.id.bt_all_get://确认提现
                final String amount = mEtMoney.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showShort("当前没有输入金额");
                    return;
                }
                // With no account selected this returns without a message and leaves the button
                // enabled.
                if (mPayType == 0) return;
                // Disabled while the withdrawal is sent; a refused one turns it on again.
                mBtAllGet.setEnabled(false);

                // The trimmed text is sent as the amount, and mPayType selects the type of account
                // to pay out to.
                WalletApi.withdraw("" + UserSession.user.user_Id, mPayType, amount, new ApiCallback<DataModel>() {
                    @Override
                    public void onSuccess(DataModel dataModel) {

                        showWithdrawDialog();
                        // Deducts locally instead of reloading: a balance of 500 and an amount of
                        // "120" leave 380 on screen. The button stays disabled until onResume.
                        mBonus = mBonus - Integer.parseInt(amount);
                        txt_all_money_text.setText("当前总资产：" + mBonus + "，");
                    }

                    @Override
                    public void onFailure(String message) {

                        mBtAllGet.setEnabled(true);
                        ToastUtils.showShort(message);
                    }
                });


                break;
            case R.id.txt_pay_count://选择提现的账户
                showPayTypeDialog();
                break;
        }
    }


    /**
     * Replaced on each showPayTypeDialog call; the row handlers dismiss the latest one.
     */
    private Dialog bottomDialog;


    /**
     * Shows the withdrawal confirmation layout in a MaterialDialog that a tap outside dismisses.
     */
    public void showWithdrawDialog() {
        final me.drakeet.materialdialog.MaterialDialog mMaterialDialog = new me.drakeet.materialdialog.MaterialDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw, null);
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.setContentView(view).show();
    }

    /**
     * Same masking as the recharge screen. For example, "13812345678" becomes "1381****678", and
     * length 0 gives "", "a" stays "a", "abc" gives "a*c".
     */
    @NonNull
    private String hideAccount(String str) {
        StringBuilder sb = new StringBuilder();
        int length = str.length();

        for (int j = 0; j < str.length(); j++) {
            char ch = str.charAt(j);

            if (length <= 3 && length >= 1) {
                if (j == 1) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            } else if (length == 4 || length == 5) {

                // For lengths 4 and 5, indexes 1 and 2 are masked, so "abcde" becomes "a**de".
                if (j >= 1 && j <= 2) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            } else if (length == 6 || length == 7) {
                // For lengths 6 and 7, indexes 2 to 4 are masked, so "abcdefg" becomes "ab***fg".
                if (j >= 2 && j <= 4) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }

            } else if (length >= 8 && length <= 10) {
                // For lengths 8 to 10, indexes 3 to 5 are masked, so "abcdefghij" becomes
                // "abc***ghij".
                if (j >= 3 && j <= 5) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            } else if (length >= 11) {
                if (j >= 4 && j <= 7) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Balance from the last bonus load, lowered locally after each successful withdrawal.
     */
    private int mBonus;
}
