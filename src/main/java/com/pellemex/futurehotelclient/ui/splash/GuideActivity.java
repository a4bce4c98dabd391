/*
 * Shows a first-run guide as three full-screen images in a banner. Enter and skip both store
 * "IS_GUID_NO_FIRST" as true, which SplashActivity.goNext reads to send later launches straight to
 * MainActivity. Then they open MainActivity with this activity's incoming extras and close the
 * guide. onCreate must call initView first, because the other two steps use the banner it looks
 * up.
 */
package com.pellemex.futurehotelclient.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.blankj.utilcode.util.SPUtils;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;

public class GuideActivity extends Activity {
    private static final String TAG = "GuideActivity";

    private BGABanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEnterAndSkip();
        initBannerPages();
    }

    private void initView() {
        setContentView(R.layout.activity_guide);
        banner = findViewById(R.id.banner_guide_background);
    }

    private void initEnterAndSkip() {
        //设置进入和跳过按钮的点击监听
        banner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                //记录引导页已看过，然后进入主界面
                SPUtils.getInstance().put("IS_GUID_NO_FIRST", true);
                // Copying this intent's extras passes on anything SplashActivity forwarded, such
                // as a push message from a tapped notification.
                startActivity(new Intent(GuideActivity.this, MainActivity.class).putExtras(getIntent()));
                finish();
            }
        });
    }

    private void initBannerPages() {
        BGALocalImageSize config = new BGALocalImageSize(720, 1280, 320.0f, 640.0f);
        //设置引导页背景
        banner.setData(config, ImageView.ScaleType.CENTER_CROP, R.mipmap.ic_guid_one, R.mipmap.ic_guid_two, R.mipmap.ic_guid_three);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the banner background to white on every resume.
        banner.setBackgroundResource(android.R.color.white);
    }
}
