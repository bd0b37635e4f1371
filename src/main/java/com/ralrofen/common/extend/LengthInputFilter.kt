/*
 * Caps EditText input length without counting leading whitespace. Each filter call measures the
 * whitespace at the start of the current text and adds it to maxLength. Input is then taken whole,
 * refused, or cut without leaving a lone high surrogate at its end.
 */
package com.ralrofen.common.extend

import android.text.InputFilter
import android.text.Spanned

class LengthInputFilter(max: Int, ) : InputFilter {
    private var trimLength = 0
    val maxLength: Int = max
        get() = field + trimLength

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Must run before maxLength is read, because the getter adds trimLength.
        trimLength = dest.length - dest.toString().trimStart().length
        val destLen = dend - dstart
        val sourceLen = end - start
        // Example: max 10, and dest "  abcdefg" (9 chars, 2 leading spaces) gives maxLength 12.
        // Inserting "xyz12" without replacing anything leaves 12 - 9 = 3, so only "xyz" is kept.
        val inputRemaining = maxLength - (dest.length - destLen)
        return when {
            // 已达到最大长度
            inputRemaining <= 0 -> ""
            // 剩余长度 >= 输入文本，完全允许添加
            inputRemaining >= sourceLen -> null
            // 剩余长度 < 输入长度，部分添加
            else -> {
                //需要保留的代理对 至少一个占两位，不能有无效代理对
                var right = start + inputRemaining
                // If the cut would split a surrogate pair, the high half is dropped too; if
                // nothing is then left, the whole input is refused.
                if (Character.isHighSurrogate(source[right - 1])) {
                    --right
                    if (right == start) {return ""}
                }
                source.subSequence(start, right)
            }
        }
    }
}
