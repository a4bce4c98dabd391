/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * A view-less fragment added to the calling activity: it asks the system for permissions or starts
 * the settings page and runs the callback when the answer or the user comes back.
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "AndPermission";
    private static final int REQUEST_PERMISSIONS = 0x3A1;
    private static final int REQUEST_SETTING = 0x3A2;

    private Runnable callback;

    static PermissionFragment attach(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    void requestPermissions(String[] permissions, Runnable callback) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    void startForResult(Intent intent, Runnable callback) {
        this.callback = callback;
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            runCallback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTING) {
            runCallback();
        }
    }

    private void runCallback() {
        Runnable pending = callback;
        callback = null;
        if (pending != null) {
            pending.run();
        }
    }
}
