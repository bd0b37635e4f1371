/*
 * Styles its text with a fixed colour, an optional underline and an optional typeface, and runs
 * the supplied lambda when the text is clicked.
 */
package com.ralrofen.common.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import com.ralrofen.common.R
import com.ralrofen.libs.BaseApplication

class MasonClickableSpan(
    private val mColor: Int,
    private val isUnderlineText: Boolean,
    private val isBold: Boolean,
    @FontRes private val fontRes: Int? = null,
    private val click: () -> Unit = {},
) : ClickableSpan() {

    override fun onClick(widget: View) {
        click.invoke()
    }

    // An explicit fontRes takes priority over isBold, and with neither the typeface is left
    // unchanged. The font is looked up through the application context on each call.
    override fun updateDrawState(ds: TextPaint) {
        ds.color = mColor
        ds.isUnderlineText = isUnderlineText
        if (fontRes != null) {
            ds.typeface = ResourcesCompat.getFont(BaseApplication.gContext, fontRes)
        } else if (isBold) {
            ds.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_bold)
        }
    }
}
