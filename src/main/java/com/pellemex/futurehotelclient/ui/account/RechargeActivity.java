/*
 * Lets the user recharge through a bound Alipay or WeChat account. Each start fetches the bound
 * accounts and keeps one number per type. If the list has any entries, it opens a bottom sheet for
 * choosing the pay type. If it is empty, it offers to go and bind an account. Tapping a bound row
 * in the sheet selects that account and at once calls toPlaceOrder, which posts the order and
 * hands the returned payment data to the WeChat SDK or to PayUtils for Alipay. Alipay outcomes
 * come back through the PayUtils callback, while onMessageEvent turns MessageEvent posts from the
 * EventBus into a success dialog or failure toasts.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.PaymentaccountsModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.RechargeModel;
import com.pellemex.base.model.WXModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.PayCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.customer.RechargedSuccessfullyDialog;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.dialog.TipsDialogFragment;
import com.pellemex.futurehotelclient.util.PayUtils;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends LazyBaseFActivity implements View.OnClickListener {

    /**
     * Rebuilt on each showPayTypeDialog call, so the row handlers always dismiss the sheet that
     * was built last.
     */
    private Dialog bottomDialog;
    TextView mTvPayAccount;
    TextView mTvMoney;
    Button mBtSurePay;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }


    /**
     * Account numbers from the last load; empty or null means that type is not bound, and the
     * sheet then shows a bind option for it.
     */
    private String alipayAccount;
    private String wechatAccount;

    /**
     * Type code of the current selection: 84 after selectAlipay, 85 after selectWechat, 0 before
     * either has run.
     */
    private int mPayType;

    /**
     * Number of the currently selected account, set together with mPayType.
     */
    private String mAccount;


    @Override
    protected void initViews() {
        setToolbarTitle("充值");
        mTvPayAccount = findViewById(R.id.tv_pay_account);
        mTvMoney = findViewById(R.id.tv_money);
        mBtSurePay = findViewById(R.id.bt_sure_pay);

        mTvPayAccount.setOnClickListener(this);
        mBtSurePay.setOnClickListener(this);
        // Paired with the unregister in onDestroy; without it onMessageEvent receives no
        // MessageEvent posts.
        EventBus.getDefault().register(this);


    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from AccountActivity after binding, so new
        // accounts appear and the pay-type sheet opens again.
        loadAccounts();
    }


    private void loadAccounts() {
        // The user id is read from UserSession here but from SpUtils in toPlaceOrder.
        WalletApi.getBoundAccounts("" + UserSession.user.user_Id, new ApiCallback<PaymentaccountsModel>() {
            @Override
            public void onSuccess(PaymentaccountsModel paymentaccountsModel) {

                // Type 84 fills the Alipay slot and 85 the WeChat slot; other types are skipped.
                // When both exist, the later entry in the list decides the selection, because each
                // select call overwrites mPayType and the label. A repeated type keeps its last
                // number.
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

                    // Also opens when the list held only other types; both rows then offer
                    // binding.
                    showPayTypeDialog();
                } else {
                    //当前未绑定账号
                    showBindAccountTips();
                }
            }

            @Override
            public void onFailure(String message) {

                // A failed load only shows the server message; the sheet does not open.
                ToastUtils.showShort(message);
            }
        });
    }


    /**
     * Every PayType other than 85 takes the Alipay path. The body is the JSON of a RechargeModel
     * whose amount is fixed below, not read from mTvMoney.
     */
    private void toPlaceOrder(int PayType) {
        int user_Id = SpUtils.getInt(context, "user_Id");

        RechargeModel recharge = new RechargeModel();
        recharge.setAmount(599);
        recharge.setUser_Id(user_Id);
        recharge.setPay_Type(PayType);
        String json = new Gson().toJson(recharge);

        Log.i(tag, "toPlaceOrder() 11 mPayType=" + PayType + " mJson=" + json);
        if (85 == PayType) {
            //微信支付
            Log.i(tag, "toPlaceOrder() 22 mPayType=" + PayType);

            // The server answer carries the signed parameters that wxPay copies into the SDK
            // request.
            MeDao.addInvestRecordForWx(json, new ApiCallback<WXModel>() {
                @Override
                public void onSuccess(WXModel wxModel) {
                    Log.i(tag, "toPlaceOrder() 33 mPayType");
                    wxPay(wxModel.data);
                }

                // A failed WeChat order shows nothing to the user.
                @Override
                public void onFailure(String message) {
                }
            });


        } else {
            Log.i(tag, "toPlaceOrder() 55 mPayType=" + PayType);

            MeDao.addInvestRecord(json, new ApiCallback<PhoneCodeModel>() {
                @Override
                public void onSuccess(PhoneCodeModel phoneCodeModel) {
                    Log.i(tag, "toPlaceOrder() 66 mPayType");
                    // The returned data is passed on unchanged as the Alipay order data.
                    startAliPay(phoneCodeModel.data);

                }

                @Override
                public void onFailure(String message) {
                    // A failed Alipay order is only logged.
                    Log.i(tag, "toPlaceOrder() 77 mPayType");
                }
            });


        }


    }


    /**
     * Builds a WeChat PayReq from the server's signed prepay data and hands it to the WeChat app.
     * It returns without waiting for the payment outcome.
     */
    private void wxPay(WXModel.DataBean result) {
        Log.i(tag, "toPlaceOrder() 44 result");
        // 将该app注册到微信
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, result.appid);
        // The app id is registered with the SDK before the request is sent.
        msgApi.registerApp(result.appid);

        PayReq request = new PayReq();

        // Keeps the app id in the shared UserSession field, where other code can read it.
        UserSession.wxAppId = "" + result.appid;

        request.appId = result.appid;
        request.partnerId = result.partnerid;
        request.prepayId = result.prepayid;
        // Fixed package value of the WeChat app-pay API; it is not taken from the server.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = result.noncestr;
        // Appending "" turns the numeric timestamp into the string field that PayReq expects.
        request.timeStamp = result.timestamp + "";
        request.sign = result.sign;
        msgApi.sendReq(request);
    }


    /**
     * 支付
     *
     * @param payData 支付所需数据
     */
    public void startAliPay(Object payData) {
        Log.i(tag, "toPlaceOrder() 88 mPayType");
        // The order data is passed as its string form. On success, the confirmation dialog is
        // shown; the screen stays open beneath it, as the dialog belongs to it.
        PayUtils.aliPay(this, payData.toString(), new PayCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                Log.i(tag, "toPlaceOrder() 99 mPayType");
                new RechargedSuccessfullyDialog().show(getSupportFragmentManager(), "");
            }

            @Override
            public void onFailure(int code, String message) {
                Log.i(tag, "toPlaceOrder() 1010 mPayType");
                ToastUtils.showShort("支付失败 " + code);
            }
        });
    }


    @Override
    protected void initStartViews() {

    }


    /**
     * Delivered on the main thread, as the dialog and toasts require. Type 6 shows the success
     * dialog. Type 7 shows a failure toast: "-2" reads as cancelled by the user, while "-1" or any
     * other code is appended to the failure text, and a null message gives the plain failure text.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        switch (event.type) {
            case 6:
                new RechargedSuccessfullyDialog().show(getSupportFragmentManager(), "");
                break;
            case 7:
                if (event.message != null) {

                    if (event.message.equals("-1")) {
                        ToastUtils.showShort("支付失败！" + "" + "-1");
                    } else if (event.message.equals("-2")) {

                        ToastUtils.showShort("用户取消支付！");
                    } else {

                        ToastUtils.showShort("支付失败！" + event.message + "");
                    }
                } else {
                    ToastUtils.showShort("支付失败");
                }

                break;

        }
    }


    /**
     * Both select helpers need a non-null account, since hideAccount reads its length.
     */
    private void selectAlipay() {
        mAccount = alipayAccount;
        mPayType = 84;
        mTvPayAccount.setText("支付宝账户(" + hideAccount(alipayAccount) + ")");
    }


    private void selectWechat() {
        mAccount = wechatAccount;
        mPayType = 85;
        mTvPayAccount.setText("微信账户(" + hideAccount(wechatAccount) + ")");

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
     * Each call inflates a new dialog_payinfo_view, so the checkbox state never carries over from
     * a previous sheet.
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
            // With no WeChat account the row leads to binding instead of paying; after the bind
            // screen returns, onStart reloads the accounts and reopens the sheet.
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


                    // These checkbox changes last only until the dismiss below.
                    cb_wx.setChecked(true);
                    cb_zb.setChecked(false);

                    bottomDialog.dismiss();
                    selectWechat();
                    mPayType = 85;


                    // A tap on a bound row places the order right away; there is no separate
                    // confirm step.
                    toPlaceOrder(mPayType);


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
                    mPayType = 84;

                    // Sends pay type 84, so toPlaceOrder takes the Alipay path.
                    toPlaceOrder(mPayType);


                }
            });
        }


        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        // Bottom gravity with x and y of zero pins the sheet to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so the window height
        // becomes the content's natural height, while the width is set to the full screen width.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);

        bottomDialog.show();

    }


    /**
     * Masks the middle of an account number by its length. For example, "ab" becomes "a*", "abcd"
     * becomes "a**d", "abcdef" becomes "ab***f", and "13812345678" becomes "1381****678". Length
     * 0 returns "" and "a" stays "a". str must not be null.
     */
    @NonNull
    private String hideAccount(String str) {
        StringBuilder sb = new StringBuilder();
        int length = str.length();

        for (int j = 0; j < str.length(); j++) {
            char ch = str.charAt(j);

            // For lengths 1 to 3 only index 1 is masked, so "abc" becomes "a*c".
            if (length <= 3 && length >= 1) {
                if (j == 1) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            } else if (length == 4 || length == 5) {

                if (j >= 1 && j <= 2) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            } else if (length == 6 || length == 7) {
                if (j >= 2 && j <= 4) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }

            } else if (length >= 8 && length <= 10) {
                // For lengths 8 to 10, indexes 3 to 5 are masked, so "abcdefgh" becomes
                // "abc***gh".
                if (j >= 3 && j <= 5) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            } else if (length >= 11) {
                // From length 11 up, exactly four characters are masked, so longer numbers keep
                // more of their tail: with 15 characters, the first 4 and the last 7 stay.
                if (j >= 4 && j <= 7) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            }
        }

        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables the account label that the confirm button disables, so the sheet can be
        // opened again.
        mTvPayAccount.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm only disables the account label; orders are placed from the rows of the pay-type
        // sheet.
        switch (v.getId()) {
            case R.id.bt_sure_pay:
                mTvPayAccount.setEnabled(false);
                return;

            case R.id.tv_pay_account:
                //选择支付方式 微信 支付宝
                showPayTypeDialog();
                return;

        }
    }
}
