/*
 * Shows the rules page in a WebView with JavaScript turned on, and logs the session user's id when
 * data is initialised.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.RechargeActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class ViewRulesActivity extends LazyBaseFActivity implements View.OnClickListener{

    @Override
    protected void initViews() {
        setToolbarTitle("查看规则");

        // activity_view_rules must contain a view with the id WebView, because the result is used
        // without a null check.
        WebView webView = findViewById(R.id.WebView);

        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 加载的网址
        webView.loadUrl("http://www.hotel-app.example/app/guize1.jsp");
    }

    @Override
    protected void initStartViews() {

    }

    /**
     * Handles only the x_user_img id, which opens the recharge screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.x_user_img:
                this.openActivity(RechargeActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {

        // UserSession.user must already be set when this runs, because its user_Id is read
        // for the log.
        Log.i(tag, "initData() Constant.sUserModel.user_Id=" + UserSession.user.user_Id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_rules;
    }
}
