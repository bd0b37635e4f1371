package com.ralrofen.user.fragment.editor

import android.view.View

private val viewFinder: BaseEditor.(Int, View?) -> View
    get() = { id, view ->
        if (view == null) {
            throw IllegalStateException("View is null!")
        } else {
            view.findViewById<View>(id)
        }
    }

/**
 * The view is looked up on first access. This throws if the fragment view is null.
 */
fun <V : View> BaseEditor.bind(id: Int): Lazy<V> = lazy { viewFinder(id, root.view) as V }
