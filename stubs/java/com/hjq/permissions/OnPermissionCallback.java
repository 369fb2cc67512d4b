// Stand-in for the XXPermissions library: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user (or Android) will not be asked again; only the settings screen can grant them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
