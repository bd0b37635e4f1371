/*
 * Image view that tints its drawable with colors from XML attributes. fixedColor is applied with
 * SRC_IN when the view is built or through setFixedColor. selectColor tints only while the view is
 * disabled, and enabling the view clears every filter, including the fixed tint.
 */
package com.ralrofen.libs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ralrofen.libs.R

@SuppressLint("Recycle")
class ThemeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Default that getColor returns for a missing attribute; any color equal to it is treated as
     * unset.
     */
    private val NO_COLOR = -31812
    private var typedArray: TypedArray? = context.obtainStyledAttributes(attrs, R.styleable.ThemeImageView)
    private var fixedColor = 0
    private var selectedColor = 0

    init{
        typedArray?.apply{
            fixedColor = getColor(R.styleable.ThemeImageView_fixedColor,NO_COLOR)
            selectedColor = getColor(R.styleable.ThemeImageView_selectColor,NO_COLOR)
            //set color for icon
            if(fixedColor!=NO_COLOR){
                setColorFilter(fixedColor, PorterDuff.Mode.SRC_IN)
            }
            // After recycle the typedArray field still refers to the recycled array, so it must
            // not be read again.
            recycle()
        }
    }

    fun setFixedColor(fixedColor: Int){
        this.fixedColor = fixedColor
        if(this.fixedColor!=NO_COLOR) {
            setColorFilter(fixedColor, PorterDuff.Mode.SRC_IN)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            if (selectedColor != NO_COLOR) {
                setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            }
        } else {
            // This also removes a fixedColor tint, and it is not reapplied here.
            clearColorFilter()
        }
    }
}
