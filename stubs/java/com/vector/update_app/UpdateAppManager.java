/* Stand-in for update-app (com.vector.update_app), not served here: only the members the app calls. */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * checkNewAppVersion asks the HttpManager for the update answer at the update URL (POST or GET)
 * and passes it through the UpdateCallback.
 * showDialogFragment offers the new version; its confirm button downloads the apk through the
 * HttpManager into the app's cache and opens it for installing.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean isPost;
    private final int themeColor;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        isPost = builder.isPost;
        themeColor = builder.themeColor;
    }

    public void checkNewAppVersion(final UpdateCallback callback) {
        // The map is sent empty; the library adds the app key and version name as default
        // parameters unless told to ignore them.
        Map<String, String> params = new HashMap<>();
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                if (result != null) {
                    processData(result, callback);
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
            }
        };
        if (isPost) {
            httpManager.asyncPost(updateUrl, params, httpCallback);
        } else {
            httpManager.asyncGet(updateUrl, params, httpCallback);
        }
    }

    private void processData(String result, UpdateCallback callback) {
        try {
            updateApp = callback.parseJson(result);
        } catch (RuntimeException e) {
            // an answer the callback cannot read offers no update
            return;
        }
        if (updateApp.isUpdate()) {
            callback.hasNewApp(updateApp, this);
        }
    }

    /** Offers the new version; a mandatory one cannot be cancelled. */
    public void showDialogFragment() {
        if (updateApp == null || activity.isFinishing()) {
            return;
        }
        // This is a plain AlertDialog; the library shows its own dialog fragment with a download
        // progress bar.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("新版本 " + updateApp.getNewVersion())
                .setMessage(updateApp.getUpdateLog() + "\n" + updateApp.getTargetSize())
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.show();
        if (themeColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
        }
    }

    private void download() {
        String apkUrl = updateApp.getApkFileUrl();
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String fileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
        // The apk downloads here with no notification or progress; the library downloads it in a
        // service.
        httpManager.download(apkUrl, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onResponse(File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The apk opens through a file: URI; the library installs through a FileProvider
                // on Android 7 and newer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean isPost;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** true: the update answer is asked for by POST, else by GET. */
        public Builder setPost(boolean isPost) {
            this.isPost = isPost;
            return this;
        }

        /** Colour of the dialog's confirm button. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
