/*
 * Soft keyboard helpers that show and hide the keyboard, clear InputMethodManager references to a
 * context, and hide the keyboard on outside touches. hideInputWhenTouchOtherView passes each down
 * event through isTouchView for the given views, then through isShouldHideInput for the focused
 * view, and only then calls hiddenInputMethod. showSoftInput defers focusing and showInputMethod
 * through a LifecycleHandler.
 */
package com.ralrofen.libs.extend

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.utils.LifecycleHandler

/**
 * Reads each listed private InputMethodManager field by reflection and nulls it when it holds a
 * View whose context is destContext. Null and non-View values are skipped. The loop stops at the
 * first View from another context or at any failure, such as a missing field, so later names stay
 * unchecked and the order of the array matters.
 */
fun fixInputMethodManagerLeak(destContext: Context?) {
    if (destContext == null) {
        return
    }

    val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        ?: return

    val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView", "mLastSrvView")

    for (param in arr) {
        try {
            val declaredField = imm.javaClass.getDeclaredField(param)
            if (!declaredField.isAccessible) {
                declaredField.isAccessible = true
            }

            val obj_get = declaredField.get(imm)
            if (obj_get != null && obj_get is View) {
                if (obj_get.context === destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                    declaredField.set(imm, null) // 置空，破坏掉path to gc节点
                } else {
                    break
                }
            }
        } catch (t: Throwable) {
            break
        }
    }
}


fun showInputMethod(editText: EditText?) {
    try {
        if (editText != null) {
            val imm: InputMethodManager? =
                editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // showSoftInput only asks for the keyboard, so a keyboard already showing stays
            // shown. Flags 0 is an explicit request, as the old toggle made.
            imm?.showSoftInput(editText, 0)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

fun hiddenInputMethod(activity: Activity?) {
    if (activity != null) {
        try {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // Needs both an active manager and a focused view, because the focused view's window
            // token tells the manager which window's keyboard to hide; with no focus nothing
            // happens.
            if (imm != null && imm.isActive && activity.currentFocus != null) {
                val windowToken = activity.currentFocus!!.applicationWindowToken
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Works like the Activity version, through the fragment's activity; a null fragment, or one with
 * no activity, does nothing.
 */
fun hiddenInputMethod(fragment: BaseFragment?) {
    if (fragment != null) {
        val activity = fragment.activity
        if (activity != null) {
            try {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (imm != null && imm.isActive && activity.currentFocus != null) {
                    val windowToken = activity.currentFocus!!.applicationWindowToken
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/**
 * Waits delayMillis, 100 by default, then makes et focusable, focuses it and requests the
 * keyboard; focus comes first so the request targets et.
 */
fun LifecycleOwner.showSoftInput(et: EditText, delayMillis: Long = 100) {
    LifecycleHandler(this).postDelayed({
        et.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            showInputMethod(et)
        }
    }, delayMillis)
}

/**
 * 当点击EditText以外的区域时，自动隐藏键盘
 */
fun hideInputWhenTouchOtherView(
    activity: Activity?,
    event: MotionEvent?,
    editViews: List<View>
) {
    // Only ACTION_DOWN is handled. A down inside any of editViews returns early and keeps the
    // keyboard. Otherwise the keyboard is hidden only when the focused view is an EditText the
    // touch misses, so with an empty editViews list that check decides alone.
    if (null != event && MotionEvent.ACTION_DOWN == event.action) {
        editViews.forEach {
            if (isTouchView(it, event)) {
                return
            }
        }
        if (isShouldHideInput(activity?.currentFocus, event)) {
            hiddenInputMethod(activity)
        }
    }
}

private fun isTouchView(view: View?, event: MotionEvent?): Boolean {
    if (null == view || null == event) {
        return false
    }
    // Filled with the view's top-left corner in screen coordinates.
    val location = intArrayOf(0, 0)
    view.getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val bottom = top + view.height
    val right = left + view.width
    // Strict bounds exclude the edges: left 100 and width 200 accept rawX 101 to 299. rawX/rawY
    // and the bounds are both screen coordinates.
    return event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom
}

fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
    return if (v != null && v is EditText) {
        !isTouchView(v, event)
    } else false
}

/**
 * True only for a non-null ACTION_DOWN event.
 */
fun isMotionMove(ev: MotionEvent?): Boolean {
    return ev != null && ev.action === MotionEvent.ACTION_DOWN
}
