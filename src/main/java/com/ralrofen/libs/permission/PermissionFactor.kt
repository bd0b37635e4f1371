/*
 * A Factor whose isValid reports whether every listed permission is already granted. In doAction
 * it registers a result listener on the BaseActivity or BaseFragment, then requests the
 * permissions under REQUEST_CODE. The screen must hand its results to that listener. The listener
 * then either calls callback.onContinue or runs onDenied, and also opens the app's details
 * settings page when toSettingWhenDenied is set. Each public constructor sets exactly one of
 * activity and fragment.
 */
package com.ralrofen.libs.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.action.ChainCallback
import com.ralrofen.libs.action.Factor

/**
 * Factor that holds while all the permissions are granted; otherwise it asks for them through the
 * screen's onRequestPermissionsResult. Granted: the chain goes on; denied: onDenied runs (and,
 * with toSettingWhenDenied, the app's settings page opens).
 */
class PermissionFactor private constructor(
    private val activity: BaseActivity?,
    private val fragment: BaseFragment?,
    private val permissions: ArrayList<String>,
    private val onDenied: () -> Unit,
    private val toSettingWhenDenied: Boolean
) : Factor {

    constructor(activity: BaseActivity, permissions: ArrayList<String>, onDenied: () -> Unit, toSettingWhenDenied: Boolean) :
            this(activity, null, permissions, onDenied, toSettingWhenDenied)

    constructor(fragment: BaseFragment, permissions: ArrayList<String>, onDenied: () -> Unit, toSettingWhenDenied: Boolean) :
            this(null, fragment, permissions, onDenied, toSettingWhenDenied)

    interface RequestPermissionListener {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }

    companion object {
        const val REQUEST_CODE = 0x5046

        fun goToSettingAccessPermission(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Prefers the activity; otherwise it uses the fragment's requireContext, which throws when the
     * fragment is not attached.
     */
    private val context: Context get() = activity ?: fragment!!.requireContext()

    /**
     * An empty permission list counts as granted, since all is true when there are no elements.
     */
    override fun isValid(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun doAction(callback: ChainCallback?) {
        val listener = object : RequestPermissionListener {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                // Results for other request codes are left to other listeners.
                if (requestCode != REQUEST_CODE) return
                // An empty grantResults, as when the request is cancelled, counts as denied.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    callback?.onContinue()
                } else {
                    onDenied()
                    if (toSettingWhenDenied) goToSettingAccessPermission(context)
                }
            }
        }
        val names = permissions.toTypedArray()
        if (activity != null) {
            // The listener is registered before the request, so it is in place when the result
            // arrives.
            activity.addRequestPermissionListener(listener)
            ActivityCompat.requestPermissions(activity, names, REQUEST_CODE)
        } else {
            fragment!!.addRequestPermissionListener(listener)
            @Suppress("DEPRECATION")
            fragment.requestPermissions(names, REQUEST_CODE)
        }
    }
}
