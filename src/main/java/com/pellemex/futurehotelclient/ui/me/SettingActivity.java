/*
 * Settings screen: initViews titles the toolbar and registers the activity as the click listener
 * of both rows, and onClick routes by view id. The change-password row checks UserSession's token
 * first and sends users without one to login instead.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.text.TextUtils;
import android.view.View;

import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.login.ChangePwActivity;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

/**
 * Settings, opened from the drawer: change password (logged in only, like the drawer's own
 * entries) and about.
 */
public class SettingActivity extends LazyBaseFActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initViews() {
        setToolbarTitle("设置");
        findViewById(R.id.ly_change_pw).setOnClickListener(this);
        findViewById(R.id.ly_about_me).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_change_pw:
                // TextUtils.isEmpty treats both null and "" as logged out.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(ChangePwActivity.class);
                }
                break;
            case R.id.ly_about_me:
                openActivity(AboutMeActivity.class);
                break;
        }
    }
}
