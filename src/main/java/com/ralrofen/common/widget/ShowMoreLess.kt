package com.ralrofen.common.widget

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrofen.common.R

/**
 * Shows text in a TextView cut to textLines lines with a trailing "more"; tapping it calls
 * moreClick, or (without one) shows the whole text followed by "less". tagClick may add spans to the
 * text before it is shown.
 */
class ShowMoreLess private constructor(private val context: Context, private val lines: Int, private val clickable: Boolean) {

    fun addShowMoreLess(
        textView: TextView,
        text: String,
        tagClick: ((SpannableString) -> Unit)? = null,
        moreClick: ((TextView, String) -> Unit)? = null,
    ) {
        val full = SpannableString(text).also { tagClick?.invoke(it) }
        textView.text = full
        if (clickable) textView.movementMethod = LinkMovementMethod.getInstance()
        textView.post {
            val layout = textView.layout ?: return@post
            if (layout.lineCount <= lines) return@post
            val more = context.getString(R.string.show_more)
            val end = (layout.getLineEnd(lines - 1) - more.length - 4).coerceIn(0, full.length)
            textView.text = SpannableStringBuilder(full.subSequence(0, end)).append("... ").append(link(more) {
                if (moreClick != null) moreClick(textView, text) else showLess(textView, full)
            })
            // The more label must be tappable also when clickable (for the text's own spans) is off.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun showLess(textView: TextView, full: SpannableString) {
        textView.text = SpannableStringBuilder(full).append(" ").append(link(context.getString(R.string.show_less)) {
            addShowMoreLess(textView, full.toString(), { s -> TextUtils.copySpansFrom(full, 0, full.length, null, s, 0) })
        })
    }

    private fun link(label: String, onClick: () -> Unit) = SpannableString(label).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.text_theme)
            }
        }, 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    class Builder(private val context: Context) {
        private var lines = 3
        private var clickable = false
        fun textLines(lines: Int) = apply { this.lines = lines }
        fun setIsClickable(clickable: Boolean) = apply { this.clickable = clickable }
        fun build() = ShowMoreLess(context, lines, clickable)
    }
}
