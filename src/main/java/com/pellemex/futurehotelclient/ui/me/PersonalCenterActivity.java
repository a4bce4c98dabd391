/*
 * Shows the user's balance and sends taps on to the account and ReflectActivity screens. initData
 * asks WalletApi for the signed-in user's amount. On success it writes the amount into the bound
 * text view, prefixed with "¥：". On failure it toasts the server's message.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.BonusModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.ui.account.AccountActivity;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class PersonalCenterActivity extends LazyBaseFActivity {

    @BindView(R.id.txt_small_money)
    TextView txt_small_money;

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initViews() {
        setToolbarTitle("个人中心");
    }

    @Override
    protected void initData() {
        // UserSession.user must be set here; its id is sent as text.
        WalletApi.getBonus(UserSession.user.user_Id + "", new ApiCallback<BonusModel>() {
            @Override
            public void onSuccess(BonusModel bonusModel) {
                txt_small_money.setText("¥：" + bonusModel.data);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }


    /**
     * Any other view id falls through with no effect. Each handled id opens its screen and
     * finishes this one, so Back does not return here.
     */
    public void onClick_per(View v) {
        switch (v.getId()){
            case R.id.ly_acount:
                openActivity(AccountActivity.class);
                finish();
                break;
            case R.id.ly_money:
                openActivity(ReflectActivity.class);
                finish();
                break;
        }
    }


}
