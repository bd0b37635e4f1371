/*
 * A LinearLayout that shows text cut to a set number of lines, with a "more >>" link and a
 * gradient, and opens to the full text when the link is tapped. setText stores the string and
 * calls refreshText, which picks one of three states: needMore off (full text, no link), open, or
 * collapsed. The collapsed state counts lines with a StaticLayout inside a posted block and shows
 * the link and gradient only when the count is above maxLines. setMaxLines and setNeedMore only
 * store values, so they take effect on the next setText or tap.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrofen.common.R
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.UIHelper

class ExpandableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val tvContent: TextView by bind(R.id.content)
    private val tvMore: TextView by bind(R.id.tvMore)
    private val viewGradient: View by bind(R.id.view_gradient)
    /**
     * Last string given to setText; refreshText reads it again on every toggle.
     */
    private var strContent: String? = null
    /**
     * Line limit for the collapsed state, and also the count a text must exceed before the link
     * appears.
     */
    private var maxLines = 6
    private var isOpen = false
    /**
     * When false, the full text is always shown and the link and gradient stay hidden.
     */
    private var needMore = true

    init {
        UIHelper.inflate(context, R.layout.view_expandable, this)
        tvMore.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        tvMore.paint.setAntiAlias(true)
        tvMore.click {
            // Once open, taps are ignored unless the resource bool is true, so by default
            // expanding cannot be undone.
            if (isOpen && !boolean(R.bool.expand_able_view_need_less)) {
                return@click
            }
            isOpen = !isOpen
            refreshText()
        }
    }

    /**
     * Returns this so calls can be chained; it does not redraw the text by itself.
     */
    fun setMaxLines(maxLines: Int): ExpandableView {
        this.maxLines = maxLines
        return this
    }

    fun setNeedMore(need: Boolean): ExpandableView {
        this.needMore = need
        return this
    }

    /**
     * Sizes go through TextView.textSize, which takes sp; createWorkingLayout measures with
     * tvContent.paint, so the new size also changes the line count.
     */
    fun setTextSize(
        contentSize: Float = 16f,
        moreSize: Float = 16f
    ) {
        tvContent.textSize = contentSize
        tvMore.textSize = moreSize
    }

    fun setText(str: String) {
        strContent = str
        // Empty input hides all three views without calling refreshText, and isOpen keeps its
        // value.
        if (TextUtils.isEmpty(str)) {
            with(tvContent) {
                visibility = View.GONE
            }
            tvMore.visibility = View.GONE
            viewGradient.visibility = View.GONE
        } else {
            with(tvContent) {
                visibility = View.VISIBLE
            }
            refreshText()
        }
    }

    private fun refreshText() {
        if (!TextUtils.isEmpty(strContent)) {
            // LinkMovementMethod makes links in the text tappable; the transparent highlight hides
            // the tint shown on a pressed link.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.highlightColor = Color.TRANSPARENT
            if (!needMore) {
                with(tvContent) {
                    text = StringUtils.deleteSugar(strContent)
                    setMaxLines(Int.MAX_VALUE)
                }
                viewGradient.visibility = View.GONE
                tvMore.visibility = View.GONE
                return
            }
            // Open state: no line cap and no ellipsis, and the gradient is always hidden.
            if (isOpen) {
                with(tvContent) {
                    setMaxLines(Int.MAX_VALUE)
                    ellipsize = null
                    text = StringUtils.deleteSugar(strContent!!)
                }
                with(tvMore) {
                    text = "less <<"
                    // The "less" link is shown only when the resource allows collapsing again,
                    // matching the check in the click handler.
                    if (boolean(R.bool.expand_able_view_need_less)) {
                        visible()
                    } else {
                        gone()
                    }
                }
                viewGradient.visibility = View.GONE
                tvContent.apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    // Leave room below the text for the "less" link when it is shown
                    params.setMargins(
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                        if (tvMore.visibility == View.VISIBLE) dp2Px(27) else 0
                    )
                }
            } else {
                // The collapsed state is set inside a posted block, so its text, visibility and
                // margin changes run after refreshText has returned.
                tvContent.post {
                    // Example: with maxLines 6, a text laid out in 8 lines shows the link and
                    // gradient and is capped at 6 lines with an end ellipsis; a text of 6 lines
                    // hides both.
                    var number = createWorkingLayout(strContent).lineCount
                    if (number > maxLines) {
                        tvMore.visibility = View.VISIBLE
                        viewGradient.visibility = View.VISIBLE
                        with(tvMore) {
                            text = "more >>"
                        }
                        with(tvContent) {
                            setMaxLines(this@ExpandableView.maxLines)
                            ellipsize = TextUtils.TruncateAt.END
                        }
                    } else {
                        tvMore.visibility = View.GONE
                        viewGradient.visibility = View.GONE
                    }
                    tvContent.apply {
                        this.text = StringUtils.deleteSugar(strContent!!)
                        // Same bottom margin rule as in the open state: 27dp while the link is
                        // visible, otherwise 0.
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        params.setMargins(
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                            if (tvMore.visibility == View.VISIBLE) dp2Px(27) else 0
                        )
                    }

                }
            }
        }
    }

    // Lays the text out against the screen width minus the content margins and this view's padding
    private fun createWorkingLayout(workingText: String?): Layout {
        // Width example: a screen 1080 px wide, content margins 16 and 16, and no padding give a
        // layout 1048 px wide.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                workingText!!, 0, workingText.length,
                tvContent.paint, ScreenUtil.getScreenWidth() - (
                        (tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                            ?: 0) - ((tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                    ?: 0) - paddingLeft - paddingRight
            ).build()
        } else {
            // Before API 23 the constructor is used, passing tvContent's line spacing and no extra
            // font padding.
            StaticLayout(
                workingText,
                tvContent.paint,
                ScreenUtil.getScreenWidth() - paddingLeft - paddingRight - ((tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                    ?: 0) - ((tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                    ?: 0),
                Layout.Alignment.ALIGN_NORMAL,
                tvContent.lineSpacingMultiplier,
                tvContent.lineSpacingExtra,
                false
            )
        }
    }
}
