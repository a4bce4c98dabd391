/*
 * Withdraws wallet money to a bound Alipay or WeChat account. Each onStart reloads the balance and
 * the bound accounts; the account list sets accountType and selectedAccount, or offers a binding
 * prompt when nothing is bound. Tapping the account row opens a bottom sheet to switch accounts or
 * go bind one. The confirm button sends the entered amount with accountType to WalletApi.withdraw.
 * Type 84 is paired with Alipay and 85 with WeChat throughout, and accountType stays 0 until one
 * is selected.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

public class WithdrawActivity extends LazyBaseFActivity implements View.OnClickListener {
    TextView payAccountView;
    EditText moneyEdit;
    Button sureButton;

    private String alipayAccount;
    private String wechatAccount;
    /**
     * 支付类型
     */
    private int accountType;
    /**
     * "支付信息"对话框
     */
    private Dialog payInfoDialog;
    /**
     * 选中的账号
     */
    private String selectedAccount;
    /**
     * Filled from getBonus and lowered locally after a successful withdrawal; this class never
     * displays it.
     */
    private int balance;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("提现");
        payAccountView = findViewById(R.id.tv_pay_account);
        moneyEdit = findViewById(R.id.et_money);
        sureButton = findViewById(R.id.bt_sure_pay);
        payAccountView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than initData means accounts bound in AccountActivity appear
        // when the user comes back here.
        loadAccounts();
    }

    private void loadAccounts() {
        // The two requests are independent: either may answer first, and a failure of one does not
        // stop the other.
        WalletApi.getBonus(UserSession.user.user_Id+"", new ApiCallback<BonusModel>() {
            @Override
            public void onSuccess(BonusModel data) {
                balance=data.data;
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
            }
        });
        WalletApi.getBoundAccounts(UserSession.user.user_Id + "", new ApiCallback<PaymentaccountsModel>() {
            @Override
            public void onSuccess(PaymentaccountsModel data) {
                // Only an empty list triggers the binding prompt; a non-empty list with no type 84
                // or 85 entry selects nothing and leaves accountType at 0.
                if (data.data.size() != 0) {
                    // Entries are applied in list order, so when both kinds are bound the later
                    // one ends up selected; for example, types [84, 85] leave WeChat selected.
                    for (int i = 0; i < data.data.size(); i++) {
                        if (data.data.get(i).account_Type == 84) {
                            alipayAccount = data.data.get(i).account_Number;
                            selectAlipay();
                        } else if (data.data.get(i).account_Type == 85) {
                            wechatAccount = data.data.get(i).account_Number;
                            selectWechat();
                        }
                    }
                } else {
                    showBindDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    private void selectAlipay() {
        accountType = 84;
        selectedAccount = alipayAccount;
        // The label shows only the masked number, while selectedAccount keeps the unmasked one.
        payAccountView.setText("支付宝账户(" + maskAccount(alipayAccount) + ")");
    }

    private void selectWechat() {
        accountType = 85;
        selectedAccount = wechatAccount;
        payAccountView.setText("微信账户(" + maskAccount(wechatAccount) + ")");
    }

    /**
     * 显示绑定dialog
     */
    private void showBindDialog() {
        // Confirming opens AccountActivity to bind an account; the cancel listener does nothing.
        TipsDialogFragment dialogFragment = TipsDialogFragment.newInstance("当前没有绑定支付账号,是否去绑定账号", "确定");
        dialogFragment.setOnConfirmListener(new TipsDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String title, String tips) {
                openActivity(AccountActivity.class);
            }
        });
        dialogFragment.setOnCancelListener(new TipsDialogFragment.OnCancelListener() {});
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * "选择支付"对话框
     */
    protected void showPayInfoDialog() {
        // A new dialog and view are built on every call, so the check boxes start from the
        // layout's defaults each time rather than remembering the last choice.
        payInfoDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_payinfo_view, null);
        TextView txtWx = contentView.findViewById(R.id.txt_wx);
        TextView txtZb = contentView.findViewById(R.id.txt_zb);
        ImageView imgWx = contentView.findViewById(R.id.img_wx);
        ImageView imgZb = contentView.findViewById(R.id.img_zb);
        CheckBox cbWx = contentView.findViewById(R.id.cb_wx);
        CheckBox cbZb = contentView.findViewById(R.id.cb_zb);
        // For each kind, an unbound account turns its row into a shortcut to AccountActivity with
        // the check box hidden. A bound account shows its full number and selects that account on
        // tap.
        if (TextUtils.isEmpty(wechatAccount)) {
            txtWx.setText("绑定微信账户");
            cbWx.setVisibility(View.GONE);
            imgWx.setImageResource(R.mipmap.ic_add_gray);
            contentView.findViewById(R.id.ly_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openActivity(AccountActivity.class);
                    payInfoDialog.dismiss();
                }
            });
        } else {
            txtWx.setText("" + wechatAccount);
            contentView.findViewById(R.id.ly_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both boxes are set before dismissing so that only one stays checked, then
                    // selectWechat updates the selection and the label.
                    cbWx.setChecked(true);
                    cbZb.setChecked(false);
                    payInfoDialog.dismiss();
                    selectWechat();
                }
            });
        }
        if (TextUtils.isEmpty(alipayAccount)) {
            txtZb.setText("绑定支付宝账户");
            cbZb.setVisibility(View.GONE);
            imgZb.setImageResource(R.mipmap.ic_add_gray);
            contentView.findViewById(R.id.ly_zb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openActivity(AccountActivity.class);
                    payInfoDialog.dismiss();
                }
            });
        } else {
            txtZb.setText("" + alipayAccount);
            contentView.findViewById(R.id.ly_zb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbWx.setChecked(false);
                    cbZb.setChecked(true);
                    payInfoDialog.dismiss();
                    selectAlipay();
                }
            });
        }
        payInfoDialog.setContentView(contentView);
        Window dialogWindow = payInfoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        // Measuring with 0 specs, which mean UNSPECIFIED, gives the content's natural height, and
        // that becomes the window height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        payInfoDialog.show();
    }

    public void showSuccessDialog() {
        me.drakeet.materialdialog.MaterialDialog dialog = new me.drakeet.materialdialog.MaterialDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw, null);
        // The success dialog carries only the inflated layout and can be closed by touching
        // outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView).show();
    }
    /**
     * 将账号中间部分替换为*
     *
     * @return 转换后的账号
     */
    @NonNull
    private String maskAccount(String text) {
        // Masks a fixed middle band chosen by length: 1-3 chars mask index 1, 4-5 mask 1-2, 6-7
        // mask 2-4, 8-10 mask 3-5, and 11 or more mask 4-7. For example "abcdefghijk" becomes
        // "abcd****ijk" and "abcdef" becomes "ab***f". "a" stays "a" because index 1 does not
        // exist, and an empty string returns empty.
        StringBuilder result = new StringBuilder();
        // The length is taken once and decides the band for every character; each character is
        // appended once, so the output is as long as the input.
        int listLength = text.length();
        char c;
        for (int i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            if (listLength <= 3 && listLength >= 1) {
                if (i == 1) {
                    result.append('*');
                } else {
                    result.append(c);
                }
            } else if (listLength == 4 || listLength == 5) {
                if (i >= 1 && i <= 2) {
                    result.append('*');
                } else {
                    result.append(c);
                }
            } else if (listLength == 6 || listLength == 7) {
                if (i >= 2 && i <= 4) {
                    result.append('*');
                } else {
                    result.append(c);
                }
            } else if (listLength >= 8 && listLength <= 10) {
                if (i >= 3 && i <= 5) {
                    result.append('*');
                } else {
                    result.append(c);
                }
            } else if (listLength >= 11) {
                if (i >= 4 && i <= 7) {
                    result.append('*');
                } else {
                    result.append(c);
                }
            }
        }
        return result.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_account:
                showPayInfoDialog();
                break;
            case R.id.bt_sure_pay:
                // Trimmed so that input of only spaces counts as empty.
                final String amount = moneyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showShort("当前没有输入金额");
                    return;
                }
                // With no account selected, the tap is ignored without a message.
                if (accountType == 0) {
                    return;
                }
                WalletApi.withdraw(UserSession.user.user_Id+"",accountType,amount, new ApiCallback<DataModel>() {
                    @Override
                    public void onSuccess(DataModel data) {
                        showSuccessDialog();
                        // The balance is lowered locally by the whole-number value of the entered
                        // text, for example 300 - 50 = 250, without refetching; the next onStart
                        // replaces it with the server value.
                        balance=balance-Integer.parseInt(amount);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(message);
                    }
                });
                break;
        }
    }
}
