/*
 * Draws the same centred compound drawable as the pressable variant, except that press changes are
 * ignored and colours are read through ContextCompat with the view's context. onDraw picks the
 * drawable at the configured position, translates the canvas so the icon and text sit together in
 * the middle, and tints it from the fixed colour or the theme state. setSelected and setEnabled
 * retint the cached drawable immediately.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.lib.R;

public class DrawableCenterWithoutPressTextView extends TextView {
    private Drawable drawable;
    private int position;
    private TypedArray typedArray;
    private Boolean needTheme = false;
    /**
     * A colour of 0 means no fixed tint.
     */
    private int fixedColor;

    /**
     * With no attributes read, position stays 0 (left) and neither the theme nor a fixed tint
     * applies.
     */
    public DrawableCenterWithoutPressTextView(Context context) {
        super(context);
    }

    public DrawableCenterWithoutPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeImageView);
        needTheme = typedArray.getBoolean(R.styleable.ThemeImageView_needTheme,false);
        position = typedArray.getInt(R.styleable.ThemeImageView_drawablePosition, 0);
        fixedColor = typedArray.getColor(R.styleable.ThemeImageView_fixedColor,0);
        typedArray.recycle();
    }

    public DrawableCenterWithoutPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeImageView);
        needTheme = typedArray.getBoolean(R.styleable.ThemeImageView_needTheme,false);
        position = typedArray.getInt(R.styleable.ThemeImageView_drawablePosition, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Cached for setSelected and setEnabled; it is null before the first draw, when those
            // setters leave the tint alone.
            drawable = drawables[position];
            if (drawable != null) {
                Drawable drawable = drawables[position];
                if(position==0){
                    // 左侧压缩量
                    float textWidth = getPaint().measureText(getText().toString());
                    float textSpace = getCompoundDrawablePadding() + drawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();

                    // Centres the left icon plus text horizontally: the shift is half of the width
                    // left after the text, icon, drawable padding and both side paddings, and it
                    // turns negative when they overflow the width.
                    canvas.translate((getWidth() - (textWidth + textSpace))/2,0);

                }
                else if(position==1){
                    Rect bounds = new Rect();
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(),
                            bounds);
                    // 上侧压缩量
                    float textHeight = bounds.height() + getCompoundDrawablePadding() + drawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();

                    // For a top icon the shift is half the height left after the text bounds,
                    // icon, drawable padding and vertical paddings.
                    canvas.translate(0,(getHeight() - textHeight)/2);
                }
                if(fixedColor!=0) {
                    drawable.setColorFilter(fixedColor, PorterDuff.Mode.SRC_IN);
                }
                if(needTheme){
                    // isPressed stays false here because setPressed never updates the state, so
                    // only selection or a disabled view brings in the theme tint.
                    if (isPressed() || isSelected() || !isEnabled()) {
                        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.left_menu_text_color_activity), PorterDuff.Mode.SRC_IN);
                    }else {
                        drawable.clearColorFilter();
                    }
                }
            }
        }

        super.onDraw(canvas);
    }

    /**
     * Empty with no super call, so touches never mark the view pressed and no pressed-state
     * drawable or tint change appears.
     */
    @Override
    public void setPressed(boolean pressed) {

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (drawable != null && needTheme) {
            if (selected) {
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.left_menu_text_color_activity), PorterDuff.Mode.SRC_IN);
            }
            else{
                drawable.clearColorFilter();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(drawable != null && needTheme){
            if(!enabled){
                drawable.setColorFilter(ContextCompat.getColor(getContext(),R.color.left_menu_text_color_activity),PorterDuff.Mode.SRC_IN);
            }
            else{
                // Enabling clears every colour filter, including any fixed tint, until the next
                // draw applies it again.
                drawable.clearColorFilter();
            }
        }
    }
}
