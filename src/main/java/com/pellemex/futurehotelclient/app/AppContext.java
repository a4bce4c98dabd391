/*
 * Sets up the whole app once when the process starts, before any screen runs. attachBaseContext
 * installs MultiDex first. onCreate then stores the Application in a static field, starts the
 * logging, push and crash-report SDKs on a background thread, creates a WeChat API handle,
 * registers a connectivity receiver and records the screen size. The static getters and the
 * screenWidth/screenHeight fields are how other classes, such as the dialogs here, reach this
 * state.
 */
package com.pellemex.futurehotelclient.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pellemex.base.utils.NetworkConnectChangedReceiver;

public class AppContext extends Application {
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Screen size in pixels, written once by initScreenSize during onCreate. It stays 0 until
     * then, and falls back to 720x1080 if the display reports zero.
     */
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdksAsync starts its thread, because that thread calls getInstance(); if
        // this were moved later, the SDKs could receive null.
        instance = this;
        // utilcode registers its activity lifecycle callbacks, which needs a thread with a Looper.
        Utils.init(this);

        initSdksAsync();

        // wxApi is created here on the main thread, so getWxApi() returns non-null to any code
        // that runs after onCreate.
        initWxApi();

        registerNetworkReceiver();
        initScreenSize();

        MobSDK.init(this);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Null until initWxApi runs; the registered handle is shared through getWxApi().
     */
    private static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    private void initSdksAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Background priority keeps SDK startup from competing with UI work while the
                // first screen is drawn.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                KLog.init(false, "pellemex");

                MobSDK.init(getInstance());
                JPushInterface.setDebugMode(true); //设置开启日志,发布时请关闭日志
                JPushInterface.init(getInstance());
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            }
        }).start();
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private static AppContext instance;
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files can be
        // loaded by the time onCreate initialises the SDKs.
        MultiDex.install(this);
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // A zero in either dimension replaces both, so the dialogs that size their windows from
        // these fields never get a zero size.
        if (screenWidth == 0 || screenHeight == 0) {
            // default value
            screenWidth = 720;
            screenHeight = 1080;
        }
    }
}
