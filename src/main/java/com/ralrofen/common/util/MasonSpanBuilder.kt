/*
 * Declares the one call a DSL block uses to set a span's colour, underline, weight, font and click
 * action.
 */
package com.ralrofen.common.util

import androidx.annotation.ColorInt
import androidx.annotation.FontRes

interface MasonSpanBuilder {
    fun config(
        @ColorInt color: Int,
        useUnderLine: Boolean = true,
        isBold: Boolean = true,
        @FontRes fontRes: Int? = null,
        onClick: () -> Unit
    )
}
