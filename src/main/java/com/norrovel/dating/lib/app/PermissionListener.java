/*
 * Callback contract for a permission request's outcome; onDenied receives the denied permission
 * names.
 */
package com.norrovel.dating.lib.app;

import java.util.List;

public interface PermissionListener {

    /**
     * 允许
     */
    void onGranted();

    /**
     * 拒绝
     */
    void onDenied(List<String> deniedPermissions);

    void onLessTarget();
}
