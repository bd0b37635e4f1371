package com.ralrofen.common.util

import android.text.method.LinkMovementMethod
import android.widget.TextView

/** Sets the text built by [init] on this view; the link movement method makes its spans tappable. */
fun TextView.buildSpannableString(init: MasonSpannableStringBuilder.() -> Unit) {
    movementMethod = LinkMovementMethod.getInstance()
    text = MasonSpannableStringBuilderImpl().apply(init).build()
}

@JvmName("buildSpannableStringOf")
fun buildSpannableString(textView: TextView, init: MasonSpannableStringBuilder.() -> Unit) =
    textView.buildSpannableString(init)
