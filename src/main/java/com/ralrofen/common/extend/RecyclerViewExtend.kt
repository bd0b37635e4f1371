/*
 * Gives a RecyclerView a top-to-bottom, non-reversed linear layout manager.
 */
package com.ralrofen.common.extend

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.vertical() {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
}
