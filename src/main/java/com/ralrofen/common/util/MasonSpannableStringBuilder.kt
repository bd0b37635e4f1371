/*
 * Declares how text is appended, with an optional separating space and a DSL block that styles the
 * whole text or its start-to-end range.
 */
package com.ralrofen.common.util

interface MasonSpannableStringBuilder {
    fun addText(text: String, addTextNeedSpace: Boolean, method: (MasonSpanBuilder.() -> Unit)? = null)
    fun addTextByIndex(
        text: String,
        start: Int,
        end: Int,
        addTextNeedSpace: Boolean,
        method: (MasonSpanBuilder.() -> Unit)? = null
    )
}
