/*
 * Accumulates text in one SpannableStringBuilder and attaches a clickable span to a piece when its
 * DSL block, run on a fresh DslSpanBuilderImpl, leaves masonClickableSpan set. addTextByIndex
 * splits the text into a plain prefix, a styled middle handled by addText, and a plain suffix.
 */
package com.ralrofen.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned

class MasonSpannableStringBuilderImpl : MasonSpannableStringBuilder {
    private val builder = SpannableStringBuilder()
    override fun addText(text: String, addTextNeedSpace: Boolean, method: (MasonSpanBuilder.() -> Unit)?) {
        // The space goes only between pieces, never before the first one.
        if (builder.isNotEmpty() && addTextNeedSpace)
            builder.append(" ")

        // The span range starts after any separator space, so the space is never styled.
        val start = builder.length
        builder.append(text)
        val end = builder.length

        val dsl = DslSpanBuilderImpl()
        method?.invoke(dsl)

        dsl.masonClickableSpan?.let {
            builder.setSpan(
                it,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun addTextByIndex(
        text: String,
        start: Int,
        end: Int,
        addTextNeedSpace: Boolean,
        method: (MasonSpanBuilder.() -> Unit)?
    ) {
        // Requires 0 ≤ start ≤ end ≤ text.length; otherwise subSequence throws.
        val subString = text.subSequence(start, end)

        // Example: for "Hello world" with start 6 and end 11, "Hello " is plain and "world" is
        // spanned. Any separator space comes before the prefix.
        if (builder.isNotEmpty() && addTextNeedSpace)
            builder.append(" ")
        builder.append(text.substring(0, start))
        // Passing false keeps a second space from being inserted between the prefix and the styled
        // part.
        addText(subString.toString(), false, method)
        builder.append(text.substring(end))
    }

    /**
     * Returns the live builder, not a copy, so later additions also change what callers hold.
     */
    fun build(): SpannableStringBuilder {
        return builder
    }
}
