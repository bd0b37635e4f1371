package com.ralrofen.libs.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object UIHelper {

    /** With a root the layout is attached to it (and the root is returned). */
    fun inflate(context: Context?, @LayoutRes layoutId: Int, root: ViewGroup? = null): View =
        LayoutInflater.from(context).inflate(layoutId, root)

    fun inflate(context: Context?, @LayoutRes layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, parent, attachToParent)
}
