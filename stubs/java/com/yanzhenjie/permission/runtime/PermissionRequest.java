/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * start(): when every permission is granted, onGranted runs at once. Otherwise the denied ones are
 * asked for from the system (after the rationale, when one is set and the system says a rationale
 * should be shown); when the answer comes, onGranted runs if all are granted, else onDenied with
 * the ones still denied.
 */
public class PermissionRequest {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity, String[]... groups) {
        this.activity = activity;
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final List<String> deniedList = getDeniedPermissions();
        if (deniedList.isEmpty()) {
            dispatch();
            return;
        }
        if (rationale != null && shouldShowRationale(deniedList)) {
            rationale.showRationale(activity, deniedList, new RequestExecutor() {
                @Override
                public void execute() {
                    request(deniedList);
                }

                @Override
                public void cancel() {
                    dispatch();
                }
            });
        } else {
            request(deniedList);
        }
    }

    private void request(List<String> deniedList) {
        PermissionFragment.attach(activity).requestPermissions(deniedList.toArray(new String[0]), new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    private void dispatch() {
        List<String> deniedList = getDeniedPermissions();
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }

    private List<String> getDeniedPermissions() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private boolean shouldShowRationale(List<String> deniedList) {
        for (String permission : deniedList) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
