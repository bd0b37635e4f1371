/*
 * Settings-style row that inflates view_right_arrow_item into this ConstraintLayout: a title, an
 * optional gold icon, and a side text next to an arrow. Initial title, hint and icon visibility
 * come from the RightArrowItem styleable attributes. The setters change the title's text and font,
 * the side text, the icon's visibility and the arrow's visibility at runtime.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.ralrofen.common.R
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.libs.widget.ThemeImageView

/**
 * 我的模块中, item 1: 右对齐, item2: 展示"箭头" item3: 展示金币
 */
class RightArrowItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(
        context,
        attrs,
        defStyleAttr
    ) {
    /**
     * These ids must exist in view_right_arrow_item, which init inflates into this view.
     */
    private val title by bind<TextView>(R.id.title)
    private val icon by bind<TextView>(R.id.icon)
    private val arrowTitle by bind<TextView>(R.id.arrow_title)
    private val arrow by bind<ThemeImageView>(R.id.arrow)

    init {
        // Inflation comes first so the attribute values below have views to go into.
        UIHelper.inflate(
            context,
            R.layout.view_right_arrow_item,
            this
        )
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.RightArrowItem
        )
        // An attribute that is not set gives null, which leaves the title or hint empty.
        val titleStr = ta.getString(R.styleable.RightArrowItem_ra_title_text)
        val hintStr = ta.getString(R.styleable.RightArrowItem_ra_hint_text)
        title.text = titleStr
        arrowTitle.hint = hintStr
        // ra_showGold defaults to false, so the icon is gone unless the layout sets it.
        if (ta.getBoolean(
                R.styleable.RightArrowItem_ra_showGold,
                false
            )
        ) {
            icon.visible()
        } else {
            icon.gone()
        }

        // Recycled after the last read; the TypedArray must not be used after this.
        ta.recycle()
    }


    fun setArrowTitle(title: String) {
        arrowTitle.text = title
    }

    /**
     * The font is loaded through BaseApplication.gContext, not this view's context.
     */
    fun setTitleFontBold() {
        title.typeface = ResourcesCompat.getFont(
            BaseApplication.gContext,
            R.font.mm_hind_bold
        )
    }
    fun setTitleFontRegular() {
        title.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_regular)
    }

    fun setTitleFontMedium() {
        title.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_medium)
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setTitle(title: SpannableStringBuilder) {
        this.title.text = title
    }

    fun needGold(showGold: Boolean) {
        if (showGold) {
            icon.visible()
        } else {
            icon.gone()
        }
    }
    /**
     * Hiding uses INVISIBLE, so the arrow keeps its space in the layout. The side text colour
     * switches to text_sub_theme when hidden and to text_theme when shown.
     */
    fun hideArrowIcon(hide: Boolean){
        if (hide){
            arrow.visibility = View.INVISIBLE
            arrowTitle.setTextColor(
                color(
                    R.color.text_sub_theme
                )
            )
        }else{
            arrow.visible()
            arrowTitle.setTextColor(
                color(
                    R.color.text_theme
                )
            )
        }
    }
}
