/*
 * Base activity that colors the status bar, can listen for connectivity changes, and shows or
 * hides two kinds of loading dialog. A subclass that overrides shouldRegisterNetworkReceiver to
 * return true gets a receiver registered in onCreate and removed in onDestroy, and each broadcast
 * ends in onNetworkChanged. The two dialogs are held in separate fields, each with its own show
 * and dismiss method, so closing one never touches the other.
 */
package com.pellemex.base.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;
import com.pellemex.base.R;
import com.pellemex.base.view.LoadingDialog;

public class LazyActivity extends AppCompatActivity {
    /**
     * Holds the runtime subclass's simple name rather than LazyActivity, so log lines and the
     * network toasts name the concrete screen.
     */
    protected final String tag = getClass().getSimpleName();
    protected boolean autoLoad = true;
    private Dialog dialog;
    private AlertDialog alertDialog;
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The color comes from the button_fill_color resource; the trailing 0 is the alpha
        // argument StatusBarUtil takes.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.button_fill_color), 0);
        // The default hook returns false, so without an override no receiver is created and
        // onDestroy has nothing to unregister.
        if (shouldRegisterNetworkReceiver()) {
            registerNetworkReceiver();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 加载的Dialog显示
     */

    public void showLoadingDialog() {

        // Each call replaces the stored dialog, so the one it replaces is closed first.
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(this).create();

        // A ColorDrawable built with no color is transparent, so only the loading_alert layout's
        // own drawing shows, without the dialog's default frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.show();
        // This must come after show(): AlertDialog installs its own content when it is first
        // shown, which would replace a view set earlier.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);

    }

    public void showCustomDialog(String imageUrl, int backgroundRes) {

        // Unlike showLoadingDialog, nothing is dismissed first; the field keeps only the newest
        // dialog, and dismissDialog reaches only that one.
        dialog = new LoadingDialog(this, imageUrl, backgroundRes);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);


    }

    public void dismissDialog() {
        // Null covers the case where showCustomDialog never ran; the isShowing test skips a dialog
        // that is already closed.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    /**
     * 加载的dim消失
     */
    public void dismissLoadingDialog() {
        // Also called at the start of showLoadingDialog, where the field is still null on the
        // first call.
        if (alertDialog != null) {

            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The null check inside means this is a no-op when registerNetworkReceiver never ran.
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    private NetworkChangeReceiver networkReceiver;

    private void registerNetworkReceiver() {
        // The receiver is created once and kept, so unregisterNetworkReceiver removes the same
        // object that was registered.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * WiFi is tested before isConnected, so isWifi=true gives the WiFi toast whatever isConnected
     * says; isConnected=true with isWifi=false gives the mobile toast, and both false give the
     * error toast.
     */
    protected void onNetworkChanged(boolean isConnected, boolean isWifi) {
        if (isWifi) {
            ToastUtils.showShort("WiFi已连接" + tag);
        } else {
            if (isConnected) {
                ToastUtils.showShort("移动网络已连接" + tag);
            } else {
                ToastUtils.showShort("网络异常，请检查网络设置。" + tag);
            }
        }
    }

    protected boolean shouldRegisterNetworkReceiver() {
        return false;
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = NetworkUtils.isConnected();
            // Computed independently of isConnected, so the two flags passed on are never
            // reconciled here.
            boolean isWIFI = NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI;
            KLog.i(tag, String.format("网络已连接：%s, 是wifi：%s ---- %s", isConnected, isWIFI, LazyActivity.this.getClass().getSimpleName() + intent.getAction()));
            // A receiver registered without a handler runs on the main thread, so overrides may
            // touch views directly.
            onNetworkChanged(isConnected, isWIFI);
        }
    }
}
