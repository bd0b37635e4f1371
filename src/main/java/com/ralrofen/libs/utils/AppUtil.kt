/*
 * Answers app-wide questions through the application context in BaseApplication.gContext;
 * syncIsDebug and openNotificationSetting use the context they are given instead. The debug flag
 * is cached: syncIsDebug sets it, and isDebug, which Flog reads, returns false until then.
 */
package com.ralrofen.libs.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import com.ralrofen.libs.BaseApplication
import java.security.MessageDigest

object AppUtil {

    private var isDebug = false

    /** Debug means the installed package is debuggable. */
    fun syncIsDebug(context: Context) {
        // Kotlin's infix and binds tighter than !=, so this tests the masked bit.
        isDebug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun isDebug(): Boolean = isDebug

    fun getPackageName(): String = BaseApplication.gContext.packageName

    fun getVersionName(): String =
        BaseApplication.gContext.packageManager.getPackageInfo(getPackageName(), 0).versionName ?: ""

    /** True when this process is the one named after the package (not a ":remote" one). */
    fun isMainProcess(): Boolean {
        val am = BaseApplication.gContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The process list can be null or can miss this pid. Then the name is null and the process
        // counts as the main one.
        val name = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == getPackageName()
    }

    fun isAppOnForeground(): Boolean {
        val am = BaseApplication.gContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list means the app is not in the foreground.
        return am.runningAppProcesses?.any {
            it.processName == getPackageName() &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    /** This app's page in the system notification settings. */
    fun openNotificationSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** SHA-1 of the signing certificate as "AB:CD:...", or "" when it can't be read. */
    @Suppress("DEPRECATION")
    fun getKeySha1(): String {
        val signatures = BaseApplication.gContext.packageManager
            .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures
        // Only the first signature is hashed, and no signature gives an empty string.
        val cert = signatures?.firstOrNull() ?: return ""
        // Each byte becomes two uppercase hex digits, a negative byte such as -1 becoming FF, and
        // the digits are joined with colons.
        return MessageDigest.getInstance("SHA1").digest(cert.toByteArray())
            .joinToString(":") { String.format("%02X", it) }
    }
}
