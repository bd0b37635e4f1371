/*
 * Top-level helpers set one visibility state on any number of views; visibleViews chooses only
 * between VISIBLE and GONE, never INVISIBLE.
 */
package com.ralrofen.libs.utils

import android.view.View

fun visibleViews(visible: Boolean, vararg view: View){
    if(visible) showViews(*view) else goneViews(*view)
}
fun showViews(vararg view: View){
    view.forEach { it.visibility = View.VISIBLE }
}

fun goneViews(vararg view: View){
    view.forEach { it.visibility = View.GONE }
}

fun invisibleViews(vararg view: View){
    view.forEach { it.visibility = View.INVISIBLE }
}
