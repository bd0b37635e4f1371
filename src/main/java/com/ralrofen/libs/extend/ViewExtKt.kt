package com.ralrofen.libs.extend

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * `val tv: TextView by bind(R.id.tv)`: the view is looked up on first use, so only after the
 * content view (activity, dialog) or the fragment's view exists.
 */
fun <V : View> Activity.bind(@IdRes id: Int): Lazy<V> = lazy { findViewById<V>(id) }

fun <V : View> Dialog.bind(@IdRes id: Int): Lazy<V> = lazy { findViewById<V>(id) }

fun <V : View> View.bind(@IdRes id: Int): Lazy<V> = lazy { findViewById<V>(id) }

fun <V : View> Fragment.bind(@IdRes id: Int): Lazy<V> = lazy { requireView().findViewById<V>(id) }

@JvmName("bindIn")
fun <V : View> bind(dialog: Dialog, @IdRes id: Int): Lazy<V> = dialog.bind(id)

@JvmName("bindIn")
fun <V : View> bind(view: View, @IdRes id: Int): Lazy<V> = view.bind(id)

fun View.visible() {
    visibility = View.VISIBLE
}

/** false hides the view with GONE. */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("visibleView")
fun visible(view: View, visible: Boolean) = view.visible(visible)

@JvmName("goneView")
fun gone(view: View) = view.gone()
