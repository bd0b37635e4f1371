/*
 * Before each draw, checks whether the layout reaches maxLines and the text runs past the last
 * visible character. If so, it replaces the text with the visible part minus one character plus
 * "...". One SpannableStringBuilder is reused for this.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 评论内容 自定义显示
 */
class ProfileCommentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    private var mSpannableStringBuilder: SpannableStringBuilder? = null
    private val threeDots: String = "..."
    private val threeDotsLength: Int = threeDots.length
    override fun onDraw(canvas: Canvas) {
        val layout = layout
        if (layout.lineCount >= maxLines) {
            val text: CharSequence = text
            // end is the offset just past the last visible character on the last allowed line
            // (index maxLines - 1). Example: end 50 and text length 80 keep characters 0 to 48,
            // then append "..." for 52 characters in all.
            var end: Int = layout.getLineVisibleEnd(maxLines - 1)
            if (end >= threeDotsLength) { //限制字符串长度
                //必须行可见字符串长度大于等于绘制的三个点
                if (text.length > end) { //文本超出可见部分

                    if (mSpannableStringBuilder == null) {
                        mSpannableStringBuilder = SpannableStringBuilder()
                    } else {
                        mSpannableStringBuilder!!.clear()
                    }
                    mSpannableStringBuilder?.apply {
                        append(text.subSequence(0, end - 1))?.apply {
                            append(threeDots)
                        }
                    }
                    setText(mSpannableStringBuilder)
                }
            }
        }
        super.onDraw(canvas)
    }
}
