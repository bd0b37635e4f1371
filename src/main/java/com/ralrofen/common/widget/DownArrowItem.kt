/*
 * Composite row that inflates a fixed layout into a ConstraintLayout and configures it from
 * DownArrowItem attributes: title, hint, optional background and right icon, premium tag and a
 * view mode. The mode is read once in init and decides whether the row shows an editable field or
 * a text label with an arrow. setArrowTitle writes to whichever of the two is active. The other
 * setters switch the arrow, loading spinner and premium tag directly.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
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

class DownArrowItem @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attr, defStyleAttr) {
    /**
     * These views live in the inflated layout, so init inflates it before any of them is touched.
     */
    private val llContent: LinearLayout by bind(R.id.ll_content)
    private val title: TextView by bind(R.id.title)
    private val tvPremium: TextView by bind(R.id.tag_premium)
    private val arrowTitle: TextView by bind(R.id.arrow_title)
    private val arrow: ThemeImageView by bind(R.id.arrow)
    private val loading: ProgressBar by bind(R.id.pb_loading)
    private val input: EditText by bind(R.id.edit_content)
    /**
     * Kept so that initViewType can move the hint onto the input field in input mode.
     */
    private var textHint: String? = ""
    /**
     * Set once from da_view_mode and never changed, so setArrowTitle and initViewType always agree
     * on which view is active.
     */
    private var isInputMode = false

    init {
        UIHelper.inflate(context, R.layout.view_down_arrow_item, this)
        context.obtainStyledAttributes(attr, R.styleable.DownArrowItem).apply {
            val bg = getResourceId(
                R.styleable.DownArrowItem_da_background, R.drawable.bg_down_arrow_shape
            )
            // The layout's own background stays unless the attribute names a different drawable.
            if (bg != R.drawable.bg_down_arrow_shape)
                llContent.setBackgroundResource(bg)
            title.text = getString(R.styleable.DownArrowItem_da_title_text)
            textHint = getString(R.styleable.DownArrowItem_da_hint_text)
            arrowTitle.hint = textHint
            // -1 stands for an absent attribute; the layout's default arrow image is then left as
            // it is.
            val icon = getResourceId(R.styleable.DownArrowItem_da_right_icon, -1)
            if (icon != -1)
                arrow.setImageResource(icon)
            if (getBoolean(R.styleable.DownArrowItem_da_showGold, false))
                tvPremium.visible()
            else
                tvPremium.gone()
            // Only the value 1 selects input mode; 0, an absent attribute or any other value gives
            // arrow mode.
            isInputMode = getInt(R.styleable.DownArrowItem_da_view_mode, 0) == 1
            // Must run after isInputMode and textHint are read, because it depends on both.
            initViewType()
            recycle()
        }
    }

    fun setArrowTitle(title: String) {
        if (isInputMode)
            input.setText(title)
        else
            arrowTitle.text = title
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setTitleFont(fontRes: Int) {
        title.typeface = ResourcesCompat.getFont(BaseApplication.gContext, fontRes)
    }

    fun needGold(showGold: Boolean) {
        tvPremium.visible(showGold)
    }

    fun setArrowRotation(r: Float) {
        arrow.rotation = r
    }

    fun setRightIcon(@DrawableRes res: Int) {
        arrow.setImageResource(res)
    }

    fun getRightIcon(): ImageView {
        return arrow
    }

    /**
     * The spinner takes the arrow's place, so exactly one of the two is visible after each call.
     */
    fun isShowLoading(isShow: Boolean) {
        loading.visible(isShow)
        arrow.visible(!isShow)
    }

    /**
     * Hiding also switches the label to the sub-theme text color; passing false only makes the
     * arrow visible.
     */
    fun hideArrowIcon(hide: Boolean) {
        if (hide) {
            arrowTitle.setTextColor(color(R.color.text_sub_theme))
        }
        arrow.visible(!hide)
    }

    fun getInputText() = input.text.toString()
    fun getInputView() = input

    /**
     * Input mode shows only the edit field with the hint. Arrow mode shows the label and arrow
     * instead.
     */
    private fun initViewType() {
        input.visible(isInputMode)
        arrow.visible(!isInputMode)
        arrowTitle.visible(!isInputMode)
        if (isInputMode) {
            input.hint = textHint
        }
    }

}
