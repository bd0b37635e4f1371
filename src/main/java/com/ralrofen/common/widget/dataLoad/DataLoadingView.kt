/*
 * Stacks a loading indicator, an empty view and an error view from one inflated layout and shows
 * at most one of them at a time; show(null) hides the whole view so the content beneath it can be
 * seen.
 */
package com.ralrofen.common.widget.dataLoad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralrofen.common.R

/**
 * Covers a screen's content while it loads, is empty or failed (retry through the error click);
 * showContentView gets it out of the way.
 */
class DataLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val loading: View
    private val empty: View
    private val error: View

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_data_loading, this, true)
        loading = findViewById(R.id.pbLoading)
        empty = findViewById(R.id.llEmpty)
        error = findViewById(R.id.llError)
    }

    private fun show(child: View?) {
        visibility = if (child == null) GONE else VISIBLE
        for (v in listOf(loading, empty, error)) v.visibility = if (v == child) VISIBLE else GONE
    }

    fun showLoading() = show(loading)
    fun showEmptyView() = show(empty)
    fun showErrorView() = show(error)
    fun showContentView() = show(null)

    /**
     * Each call replaces the earlier retry listener; a click switches to the loading state first,
     * so the listener only has to start the reload and later call one of the show methods.
     */
    fun setErrorClickListener(listener: () -> Unit) {
        findViewById<View>(R.id.btRetry).setOnClickListener {
            showLoading()
            listener()
        }
    }
}
