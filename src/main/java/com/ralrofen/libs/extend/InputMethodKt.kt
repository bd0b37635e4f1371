/*
 * Thin wrappers that pass the receiver as the first argument of the matching function, or turn
 * showSoftInput's owner argument into its receiver.
 */
package com.ralrofen.libs.extend

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

// Receiver forms of the functions in InputMethodExtKt.

fun Activity.hiddenInputMethod() = hiddenInputMethod(this)

/**
 * activity is null when the fragment is detached, and it is passed on as it is.
 */
fun Fragment.hiddenInputMethod() = hiddenInputMethod(activity)

fun Activity.hideInputWhenTouchOtherView(event: MotionEvent?, editViews: List<View>) =
    hideInputWhenTouchOtherView(this, event, editViews)

fun showSoftInput(owner: LifecycleOwner, et: EditText) = owner.showSoftInput(et)
