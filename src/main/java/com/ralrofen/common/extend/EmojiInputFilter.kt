package com.ralrofen.common.extend

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji (surrogate pairs and other symbols) from typed or pasted text; other characters pass.
 */
class EmojiInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val type = Character.getType(source[i])
            if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) kept.append(source[i])
        }
        // null keeps the input as it is
        return if (kept.length == end - start) null else kept
    }
}
