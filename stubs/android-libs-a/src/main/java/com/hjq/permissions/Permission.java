// Stand-in for the unavailable library XXPermissions (com.hjq.permissions): written from app A's callers.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private Permission() {
    }
}
