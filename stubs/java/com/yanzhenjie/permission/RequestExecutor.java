/* Stand-in for AndPermission (com.yanzhenjie.permission), not served here: only the members the app calls. */
package com.yanzhenjie.permission;

public interface RequestExecutor {

    /** Asks the system for the permissions. */
    void execute();

    /** Asks nothing; the request ends with what is granted now. */
    void cancel();
}
