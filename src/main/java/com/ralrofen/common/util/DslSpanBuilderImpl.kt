/*
 * Implements MasonSpanBuilder by storing the settings passed to config as a MasonClickableSpan.
 */
package com.ralrofen.common.util

import androidx.annotation.ColorRes

class DslSpanBuilderImpl : MasonSpanBuilder {

    var masonClickableSpan: MasonClickableSpan? = null

    /**
     *  config call back click listener
     */
    override fun config(@ColorRes color: Int, useUnderLine: Boolean, isBold:Boolean, fontRes: Int?, onClick: () -> Unit) {
        // Each call replaces the previously stored span.
        masonClickableSpan = MasonClickableSpan(color, useUnderLine, isBold, fontRes, onClick)
    }
}
