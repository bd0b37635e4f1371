/*
 * Shows chat text that folds to a set number of lines, with a tappable "more >>" label that
 * unfolds it to full length. setText stores the string and calls refreshText, which takes one of
 * three paths: no folding, unfolded, or folded. The folded path first counts lines with a
 * StaticLayout built in createWorkingLayout. The bool resource expand_able_view_need_less decides
 * whether an unfolded view can fold again.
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

class ChatExpandableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvContent: TextView by bind(this, R.id.tvReplyContent)

    private val viewReply: View by bind(this, R.id.viewReply)

    private val tvMore: TextView by bind(this, R.id.tvMore)

    private var isOpen = false

    /**
     * Holds the raw text; every refresh rebuilds the display from it through
     * StringUtils.deleteSugar.
     */
    private var strContent: String? = null

    private var maxLines = 2

    private var needMore = true

    init {
        UIHelper.inflate(context, R.layout.chat_view_expandable, this)
        // Assigning flags replaces all paint flags, so anti-aliasing is switched back on in the
        // next line.
        tvMore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvMore.paint.isAntiAlias = true
        tvMore.click {
            // When the resource is false, taps on an unfolded view are ignored, so it stays open.
            if (isOpen && !boolean(this, R.bool.expand_able_view_need_less)) return@click
            isOpen = !isOpen
            refreshText()
        }
    }


    /**
     * Neither this setter nor setNeedMore refreshes the view, so both must be called before
     * setText to take effect.
     */
    fun setMaxLines(maxLines: Int): ChatExpandableView {
        this.maxLines = maxLines
        return this
    }

    fun setNeedMore(need: Boolean): ChatExpandableView {
        needMore = need
        return this
    }

    fun setTextSize(contentSize: Float = 16f, moreSize: Float = 16f) {
        tvContent.textSize = contentSize
        tvMore.textSize = moreSize
    }

    fun setContentColor(color: Int, viewColor: Int) {
        tvContent.setTextColor(color)
        tvMore.setTextColor(color)
        viewReply.setBackgroundColor(viewColor)
    }

    fun setText(str: String) {
        strContent = str
        // Empty text hides both views, and refreshText would then do nothing.
        if (TextUtils.isEmpty(str)) {
            tvContent.visibility = GONE
            tvMore.visibility = GONE
        } else {
            tvContent.visibility = VISIBLE
            refreshText()
        }
    }

    private fun refreshText() {
        if (!TextUtils.isEmpty(strContent)) {
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.highlightColor = Color.TRANSPARENT
            // With folding off, the full text shows regardless of isOpen.
            if (!needMore) {
                //不要折叠展开
                tvContent.text = StringUtils.deleteSugar(strContent)
                tvContent.maxLines = Int.MAX_VALUE
                tvMore.visibility = GONE
                return
            }
            if (isOpen) {
                tvContent.maxLines = Int.MAX_VALUE
                tvContent.ellipsize = null
                tvContent.text = StringUtils.deleteSugar(strContent!!)
                tvMore.text = "less <<"
                if (boolean(tvMore, R.bool.expand_able_view_need_less)) {
                    tvMore.visible()
                } else {
                    tvMore.gone()
                }
                // Assumes the inflated parent is a ConstraintLayout. The existing left, top and
                // right margins are kept, and only the bottom margin changes: 27dp when the toggle
                // label shows, else 0.
                val params = tvContent.layoutParams as ConstraintLayout.LayoutParams
                val lp = tvContent.layoutParams as? ViewGroup.MarginLayoutParams
                params.setMargins(lp?.leftMargin?:0,lp?.topMargin?:0, lp?.rightMargin?:0,
                    if (tvMore.visibility == VISIBLE)
                        27.dp2Px()
                    else
                        0
                )
            } else {
                // Measuring and setting the text are queued on the view's message queue rather
                // than run at once.
                tvContent.post {
                    val layout = createWorkingLayout(strContent)
                    val lineCount = layout.lineCount
                    // E.g. with maxLines 2, three measured lines are cut to two with an ellipsis
                    // and "more >>" shows, while two lines hide the label. Lines are counted on
                    // strContent as given, not on the deleteSugar result that is displayed.
                    if (lineCount > maxLines) {
                        tvMore.visibility = VISIBLE
                        tvMore.text = "more >>"
                        tvContent.maxLines = maxLines
                        tvContent.ellipsize = TextUtils.TruncateAt.END
                    } else {
                        tvMore.visibility = GONE
                    }
                    tvContent.text = StringUtils.deleteSugar(strContent!!)
                    val params = tvContent.layoutParams as ConstraintLayout.LayoutParams
                    val lp = tvContent.layoutParams as? ViewGroup.MarginLayoutParams
                    params.setMargins(lp?.leftMargin?:0,lp?.topMargin?:0, lp?.rightMargin?:0,
                        if (tvMore.visibility == VISIBLE)
                            27.dp2Px()
                        else
                            0
                    )
                }
            }
        }
    }


    /**
     * Callers reach this only after a non-empty check, which the !! on workingText relies on.
     */
    private fun createWorkingLayout(workingText: String?): Layout {
        val lp = tvContent.layoutParams as? ViewGroup.MarginLayoutParams
        // The width is the screen width less tvContent's side margins and this layout's own
        // padding, e.g. 1080 − 20 − 20 − 0 − 0 = 1040. Only the pre-M constructor passes
        // tvContent's line spacing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                workingText!!,
                0,
                workingText.length,
                tvContent.paint,
                ScreenUtil.screenWidth - (lp?.leftMargin?:0) - (lp?.rightMargin?:0) - paddingLeft - paddingRight
            )
                .build()
        } else {
            StaticLayout(
                workingText, tvContent.paint, ScreenUtil.screenWidth - (lp?.leftMargin?:0) - (lp?.rightMargin?:0)- paddingLeft - paddingRight,
                Layout.Alignment.ALIGN_NORMAL, tvContent.lineSpacingMultiplier, tvContent.lineSpacingExtra, false
            )
        }
    }
}
