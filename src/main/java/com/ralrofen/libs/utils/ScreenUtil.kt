/*
 * Reads screen and window facts. Sizes come from the application context's display metrics, read
 * anew on each access. Status bar and fullscreen state come from a given context or activity.
 */
package com.ralrofen.libs.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.ralrofen.libs.BaseApplication

object ScreenUtil {

    /**
     * The JVM names keep these getters from clashing with getScreenWidth() and getScreenHeight()
     * below.
     */
    @get:JvmName("screenWidthPx")
    val screenWidth: Int
        get() = BaseApplication.gContext.resources.displayMetrics.widthPixels

    @get:JvmName("screenHeightPx")
    val screenHeight: Int
        get() = BaseApplication.gContext.resources.displayMetrics.heightPixels

    fun getScreenWidth(): Int = screenWidth

    fun getScreenHeight(): Int = screenHeight

    /** Height of the system status bar, which an immersive toolbar pads itself by. */
    fun getToolbarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such resource exists, and then the height is 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun isFullScreen(activity: Activity): Boolean =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

    /** True when the content is laid out under the status bar. */
    @Suppress("DEPRECATION")
    fun isImmerseStatus(activity: Activity): Boolean =
        activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0 ||
                activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
}
