/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission;

/**
 * Opens the app's page in the system settings; the comeback action runs when the user returns.
 */
public interface Setting {

    Setting onComeback(Setting.Action comeback);

    void start();

    interface Action {

        void onAction();
    }
}
