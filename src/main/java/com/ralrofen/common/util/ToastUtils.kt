/*
 * Shows short text messages as a custom toast pinned to the top of the screen, with a success or
 * failure icon. Both textToast overloads drop empty input and pass the text to topToast. topToast
 * inflates popup_snack_top and styles it by text length and level. It then cancels the toast held
 * in mToast and shows a new one in its place, so only one toast from here is tracked at a time.
 */
package com.ralrofen.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.ralrofen.common.R
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string

@SuppressLint("StaticFieldLeak")
object ToastUtils {

    /**
     * These match Toast.LENGTH_LONG and Toast.LENGTH_SHORT, so they can be assigned to
     * Toast.duration directly.
     */
    private const val LENGTH_LONG = 1
    private const val LENGTH_SHORT = 0


    /**
     * Holds the last toast shown, so the next call can cancel it before showing its own.
     */
    private var mToast: Toast? = null
    private fun cancelToast() {
        mToast?.cancel()
    }

    /**
     * topToast compares the level only against this value; any other level, including the default
     * TOAST_LEVEL_FAIL, gets the failure icon and background.
     */
    var TOAST_LEVEL_SUCCESS = 10

    var TOAST_LEVEL_FAIL = -10

    fun textToast(
        text: String?,
        context: Context = BaseApplication.gContext,
        level: Int = TOAST_LEVEL_FAIL,
        duration: Int = LENGTH_LONG,
        marginTop: Int = 0
    ) {
        if(text.isNullOrEmpty())return
        topToast(context, text, duration, level, marginTop)
    }

    fun textToast(
        @StringRes stringId: Int,
        context: Context = BaseApplication.gContext,
        level: Int = TOAST_LEVEL_FAIL,
        duration: Int = LENGTH_LONG,
        marginTop: Int = 0
    ) {
        // Resource id 0 is never a valid id, so it is treated like empty text.
        if(stringId == 0)return
        topToast(context, string(stringId), duration, level, marginTop)
    }

    private fun topToast(
        context: Context, text: CharSequence,
        duration: Int = LENGTH_LONG, toastLevel: Int, marginTop: Int = 0
    ) {
        if (text.isNotEmpty()) {
            // Any message containing this phrase is dropped without showing anything.
            if (!text.toString().contains("Session expired")) {
                @SuppressLint("InflateParams")
                val rootView: View = LayoutInflater.from(context).inflate(R.layout.popup_snack_top, null)
                val imgToast: ImageView = rootView.findViewById(R.id.img_toast)
                val startBg: View = rootView.findViewById(R.id.start_bg)
                val tvPrompt: TextView = rootView.findViewById(R.id.tvPrompt)
                tvPrompt.text = text
                // Text under 50 characters is shown centred at 14sp; longer text, e.g. 60
                // characters, is shown at 12sp aligned to the start.
                if (text.length < 50) {
                    tvPrompt.textSize = 14f
                    tvPrompt.gravity = Gravity.CENTER
                } else {
                    tvPrompt.textSize = 12f
                    tvPrompt.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                if (toastLevel == TOAST_LEVEL_SUCCESS) {
                    imgToast.setImageResource(R.drawable.icon_toast_success)
                    startBg.background = drawable(context, R.drawable.toast_tip_start_success)
                } else {
                    imgToast.setImageResource(R.drawable.icon_toast_failed)
                    startBg.background = drawable(context, R.drawable.toast_tip_start_failed)
                }
                cancelToast()
                try {
                    val mToast = Toast(context)
                    // The local val shadows the property, so the object name is needed to store
                    // the new toast in it.
                    ToastUtils.mToast = mToast
                    mToast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, marginTop)
                    // The duration comes from the text length alone: up to 25 characters gets the
                    // short duration, and e.g. 30 characters gets the long one, whatever duration
                    // the caller passed.
                    mToast.duration =
                        if (text.length <= 25)
                            LENGTH_SHORT
                        else
                            LENGTH_LONG
                    mToast.view = rootView
                    mToast.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
