/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
