// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * all: every permission asked for is granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never: the system will not ask for one of them again.
     */
    void onDenied(List<String> permissions, boolean never);
}
