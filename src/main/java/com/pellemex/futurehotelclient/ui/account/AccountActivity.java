/*
 * Shows which zhifubao and weixin accounts the current user has bound, and lets the user unbind
 * either one. Each onResume fetches the bound accounts and, for each entry, switches that provider
 * between its bound layout (with a masked account number) and its not-bound layout. Tapping a
 * provider row opens its binding screen, and returning from it triggers onResume again. Unbind
 * calls send account type 84 for zhifubao or 85 for weixin, show a dialog with a success or
 * failure image, and on success flip that provider to not-bound.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.PaymentaccountsModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class AccountActivity extends LazyBaseFActivity {
    @BindView(R.id.weixin_layout_notbound)
    LinearLayout weixin_layout_notbound;
    @BindView(R.id.weixin_layout_bound)
    LinearLayout weixin_layout_bound;
    @BindView(R.id.zhifubao_layout_notbound)
    LinearLayout zhifubao_layout_notbound;
    @BindView(R.id.zhifubao_layout_bound)
    LinearLayout zhifubao_layout_bound;
    @BindView(R.id.weixin_text)
    TextView weixin_text;
    @BindView(R.id.zhifu_text)
    TextView zhifu_text;
    private Handler handler = new Handler();
    private String zhifubaoAccount;
    private String zhifubaoUnionId;
    private String weixinAccount;
    private String weixinUnionId;
    /**
     * Replaced by a new dialog on each call to showBindResultDialog; the previous reference is
     * dropped, not dismissed.
     */
    private Dialog resultDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.capital_account_layout;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("绑定账户");
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Public with a View parameter so several views can share it as a click handler; it dispatches
     * on the clicked view's id, and any id not listed does nothing.
     */
    public void account_btn(View v) {
        switch (v.getId()) {
            case R.id.weixin_layout_onclick:
                openActivity(WeixinActivity.class);
                break;
            case R.id.zhifubao_layout_onclick:
                openActivity(ZhiFuBaoActivity.class);
                break;
            case R.id.notBound_zhifubao_text://解绑支付宝
                unbindZhifubao();
                break;
            case R.id.notBound_weixin_text://解绑微信
                unbindWeixin();
                break;
        }
    }

    /**
     * 解绑 微信
     */
    private void unbindWeixin() {
        // user_Id is turned into a string by concatenation; 85 is the same type that onResume maps
        // to the weixin fields.
        WalletApi.unbindAccount(UserSession.user.user_Id+"", 85, new ApiCallback<DataModel>() {
            @Override
            public void onFailure(String str) {
                showBindResultDialog(R.mipmap.ic_bound_fail);
            }

            @Override
            public void onSuccess(DataModel dataModel) {
                showBindResultDialog(R.mipmap.ic_bound_sucess);
                //显示解绑成功 界面
                weixin_layout_notbound.setVisibility(View.VISIBLE);
                weixin_layout_bound.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 解绑支付宝
     */
    private void unbindZhifubao() {

        WalletApi.unbindAccount(UserSession.user.user_Id+"", 84, new ApiCallback<DataModel>() {
            @Override
            public void onFailure(String str) {
                showBindResultDialog(R.mipmap.ic_bound_fail);
            }

            @Override
            public void onSuccess(DataModel dataModel) {
                showBindResultDialog(R.mipmap.ic_bound_sucess);
                zhifubao_layout_notbound.setVisibility(View.VISIBLE);
                zhifubao_layout_bound.setVisibility(View.GONE);
            }
        });
    }

    /**
     * flag is a drawable resource id, set as the background of the dialog's image. The dialog
     * closes on a touch outside it.
     */
    public void showBindResultDialog(int flag) {
        resultDialog = new Dialog(this, R.style.custom_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog_unbind, null);
        inflate.findViewById(R.id.image_unbind).setBackgroundResource(flag);
        resultDialog.setCanceledOnTouchOutside(true);
        resultDialog.setContentView(inflate);
        resultDialog.show();

    }

    /**
     * 显示支付宝绑定界面
     */
    private void showZhifubaoBound(String zhifubaoAccount) {
        zhifubao_layout_notbound.setVisibility(View.GONE);
        zhifubao_layout_bound.setVisibility(View.VISIBLE);
        zhifu_text.setText(maskAccount(zhifubaoAccount));
    }

    /**
     * 显示微信绑定界面
     */
    private void showWeixinBound(String weixinAccount) {
        weixin_layout_notbound.setVisibility(View.GONE);
        weixin_layout_bound.setVisibility(View.VISIBLE);
        weixin_text.setText(maskAccount(weixinAccount));
    }

    /**
     * Replaces a middle range of characters with '*', and the range widens with length: 1–3 masks
     * index 1, 4–5 masks indexes 1–2, 6–7 masks 2–4, 8–10 masks 3–5, and 11 or more masks 4–7.
     * Examples: "abc" gives "a*c", "abcde" gives "a**de", "abcdefghij" gives "abc***ghij", and
     * "abcdefghijk" gives "abcd****ijk". A one-character input has no index 1 and comes back
     * unchanged. The callers here pass only non-empty values.
     */
    @NonNull
    private String maskAccount(String zhifubaoAccount) {
        StringBuilder numberText = new StringBuilder();
        int length = zhifubaoAccount.length();
        for (int i = 0; i < zhifubaoAccount.length(); i++) {
            char cha = zhifubaoAccount.charAt(i);
            if (length <= 3 && length >= 1) {
                if (i == 1) {
                    numberText.append('*');
                } else {
                    numberText.append(cha);
                }
            } else if (length == 4 || length == 5) {
                if (i >= 1 && i <= 2) {
                    numberText.append('*');
                } else {
                    numberText.append(cha);
                }
            } else if (length == 6 || length == 7) {
                if (i >= 2 && i <= 4) {
                    numberText.append('*');
                } else {
                    numberText.append(cha);
                }
            } else if (length >= 8 && length <= 10) {
                if (i >= 3 && i <= 5) {
                    numberText.append('*');
                } else {
                    numberText.append(cha);
                }
            } else if (length >= 11) {
                if (i >= 4 && i <= 7) {
                    numberText.append('*');
                } else {
                    numberText.append(cha);
                }
            }
        }
        return numberText.toString();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume() user_Id=" + UserSession.user.user_Id);
        // Re-fetched on every resume so the view reflects binds done in WeixinActivity or
        // ZhiFuBaoActivity. On failure the message is only toasted, and the layouts keep their
        // prior state.
        WalletApi.getBoundAccounts(UserSession.user.user_Id+"", new ApiCallback<PaymentaccountsModel>() {

            @Override
            public void onFailure(String str) {
                ToastUtils.showShort(str);
            }

            @Override
            public void onSuccess(PaymentaccountsModel paymentaccountsModel) {

                // Entries of other types are ignored. If the same type appears twice, the later
                // entry wins, and a provider absent from the list keeps whatever layout it had.
                for (int i = 0; i < paymentaccountsModel.data.size(); i++) {
                    if (paymentaccountsModel.data.get(i).account_Type == 84) {
                        zhifubaoAccount = paymentaccountsModel.data.get(i).account_Number;
                        zhifubaoUnionId = paymentaccountsModel.data.get(i).union_Id;
                        // An entry with an empty account number counts as not bound.
                        if (!TextUtils.isEmpty(zhifubaoAccount)) {
                            showZhifubaoBound(zhifubaoAccount);
                        } else {
                            zhifubao_layout_notbound.setVisibility(View.VISIBLE);
                            zhifubao_layout_bound.setVisibility(View.GONE);
                        }
                    } else if (paymentaccountsModel.data.get(i).account_Type == 85) {
                        weixinUnionId = paymentaccountsModel.data.get(i).union_Id;
                        weixinAccount = paymentaccountsModel.data.get(i).account_Number;
                        if (!TextUtils.isEmpty(weixinAccount)) {
                            showWeixinBound(weixinAccount);
                        } else {
                            weixin_layout_notbound.setVisibility(View.VISIBLE);
                            weixin_layout_bound.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }
}
