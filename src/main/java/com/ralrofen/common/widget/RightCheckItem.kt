/*
 * A settings row that inflates its own layout of a title, an optional icon and a switch, applies
 * the XML title and icon visibility once at construction, then lets callers change these, read or
 * set the switch state, and reach the child views.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper

class RightCheckItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val title: TextView by bind(R.id.title)
    private val icon: ImageView by bind(R.id.icon)
    private val checkButton: Switch by bind(R.id.checkbox)
    init {
        UIHelper.inflate(context, R.layout.view_right_check_item, this)
        // The attributes come from the RightArrowItem styleable, so XML uses its ra_ names.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RightArrowItem)
        title.text = array.getString(R.styleable.RightArrowItem_ra_title_text)
        // The icon stays gone unless ra_showGold is set to true.
        if (array.getBoolean(R.styleable.RightArrowItem_ra_showGold, false)) {
            icon.visible()
        } else {
            icon.gone()
        }
        array.recycle()
    }

    fun addCheckListener(listener: OnClickListener) {
        // This fires only on user taps; setting isChecked in code does not call the listener.
        checkButton.setOnClickListener { view ->
            listener.onClick(view)
        }
    }

    var isChecked: Boolean
        get() = checkButton.isChecked
        set(checked) {
            checkButton.isChecked = checked
        }

    fun setArrowTitle(title: String) {
        this.title.text = title
    }

    val titleView get() = title

    fun getIconView() = icon

    val checkView get() = checkButton

    /**
     * Applies the same visible or gone choice that ra_showGold makes at construction.
     */
    fun needGold(showGold: Boolean) {
        if (showGold) {
            icon.visible()
        } else {
            icon.gone()
        }
    }
}
