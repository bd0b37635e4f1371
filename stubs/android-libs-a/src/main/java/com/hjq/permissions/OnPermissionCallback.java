// Stand-in for the unavailable library XXPermissions (com.hjq.permissions): written from app A's callers.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of them was denied with "don't ask again". */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
