/*
 * Shows an about screen: the base activity inflates activity_about_me, the bound mVersionName
 * field gets the app version name from AppInfo, and initViews also sets the toolbar title.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.widget.TextView;

import butterknife.BindView;

import com.pellemex.base.AppInfo;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.futurehotelclient.R;

public class AboutMeActivity extends LazyBaseFActivity {
    @BindView(R.id.version_name)
    TextView mVersionName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setToolbarTitle("关于我们");

        mVersionName.setText(AppInfo.getVersionName(this));
    }

    @Override
    protected void initStartViews() {

    }

}
