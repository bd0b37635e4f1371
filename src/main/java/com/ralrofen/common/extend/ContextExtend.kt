/*
 * Reports whether a Context can still be used. Null fails and an Application always passes. From
 * API 17 on, a FragmentActivity passes while it is not destroyed, and any other Activity passes
 * only while it is neither destroyed nor finishing. Below API 17, every non-null Context passes.
 */
package com.ralrofen.common.extend

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity

fun Context?.isAvailable(): Boolean {
    if (this == null) {
        return false
    }
    if (this is Application) {
        return true
    }
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
            when (this) {
                is FragmentActivity -> !isDestroyed
                is Activity -> !isDestroyed && !isFinishing
                else -> true
            }
        }
        else -> true
    }
}
