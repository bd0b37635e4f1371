package com.ralrofen.libs.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tracks whether the soft keyboard is showing, from the visible height of the activity's window.
 */
class SoftKeyBoardListener(activity: Activity) {

    private val rootView = activity.window.decorView
    var isKeyboardShowing = false
        private set

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }.height()
        // a keyboard takes more than a fifth of the window
        isKeyboardShowing = rootView.height - visible > rootView.height / 5
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun destroy() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
