/*
 * Caps the height of a ScrollView. It replaces whatever height spec the parent passes with an
 * AT_MOST spec built from DisplayUtil.dp2px(context, 200f). Shorter content wraps, and taller
 * content is limited to that size and scrolls.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import com.ralrofen.common.badgeview.DisplayUtil

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ScrollView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(
                        DisplayUtil.dp2px(
                            context,
                            200f
                        ), MeasureSpec.AT_MOST
                    )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If building the cap throws, the parent's original height spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
