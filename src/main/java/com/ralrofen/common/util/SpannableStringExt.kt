package com.ralrofen.common.util

import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * Sets the text built by init (plain and clickable parts) and makes its links clickable.
 */
fun TextView.buildSpannableString(init: MasonSpannableStringBuilder.() -> Unit) {
    text = MasonSpannableStringBuilderImpl().apply(init).build()
    movementMethod = LinkMovementMethod.getInstance()
}
