/*
 * A TextView that draws its left or top compound drawable centred together with its text, and
 * tints that drawable. The drawable position, theme flag and fixed tint colour come from layout
 * attributes. onDraw caches the chosen drawable, shifts the canvas to centre the icon and text,
 * and applies the tint before normal drawing. The pressed, selected and enabled setters retint the
 * cached drawable at once, so the tint follows state changes between draws.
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

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;

public class DrawableCenterTextView extends TextView {
    private Drawable drawable;
    /**
     * Index into getCompoundDrawables, which is ordered left, top, right, bottom; only 0 and 1 get
     * centring.
     */
    private int position;
    private TypedArray typedArray;
    private Boolean needTheme = false;
    /**
     * A colour of 0 means no fixed tint.
     */
    private int fixedColor;

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeImageView);
        needTheme = typedArray.getBoolean(R.styleable.ThemeImageView_needTheme,false);
        position = typedArray.getInt(R.styleable.ThemeImageView_drawablePosition, 0);
        fixedColor = typedArray.getColor(R.styleable.ThemeImageView_fixedColor,0);
        typedArray.recycle();
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableCenterTextView(Context context) {
        // With null attributes every styled attribute falls back to its default, so position is 0
        // (left) and no tint is configured.
        this(context, null, -1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Cached so the state setters can retint it; until the first draw it is null and those
            // setters change nothing.
            drawable = drawables[position];
            if (drawable != null) {
                Drawable drawable = drawables[position];
                if(position==0){
                    // 左侧压缩量
                    float textWidth = getPaint().measureText(getText().toString());
                    float textSpace = getCompoundDrawablePadding() + drawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();

                    // Shifts right by half the unused width. Example: width 400, text 100,
                    // drawable padding 10, icon 40 and side paddings of 20 and 20 give a space of
                    // 90 and a shift of (400 - 190) / 2 = 105.
                    canvas.translate((getWidth() - (textWidth + textSpace))/2,0);

                }
                else if(position==1){
                    Rect bounds = new Rect();
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(),
                            bounds);
                    // 上侧压缩量
                    float textHeight = bounds.height() + getCompoundDrawablePadding() + drawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();

                    // Same idea vertically: height 200, text bounds 30, drawable padding 8, icon
                    // 48 and paddings of 10 and 10 give 106 and a downward shift of 47.
                    canvas.translate(0,(getHeight() - textHeight)/2);
                }
                if(fixedColor!=0) {
                    drawable.setColorFilter(fixedColor, PorterDuff.Mode.SRC_IN);
                }
                // Runs after the fixed tint, so with needTheme on the state tint replaces it, and
                // the clear in the idle state also drops the fixed colour.
                if(needTheme){
                    if (isPressed() || isSelected() || !isEnabled()) {
                        drawable.setColorFilter(ViewUtils.getColor(R.color.left_menu_text_color_activity), PorterDuff.Mode.SRC_IN);
                    }else {
                         drawable.clearColorFilter();
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if(drawable != null && needTheme) {
            if (pressed) {
                drawable.setColorFilter(ViewUtils.getColor(R.color.left_menu_text_color_activity), PorterDuff.Mode.SRC_IN);
            } else if(!isSelected()){
                drawable.clearColorFilter();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (drawable != null && needTheme) {
            if (selected) {
                drawable.setColorFilter(ViewUtils.getColor(R.color.left_menu_text_color_activity), PorterDuff.Mode.SRC_IN);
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
                drawable.setColorFilter(ViewUtils.getColor(R.color.left_menu_text_color_activity),PorterDuff.Mode.SRC_IN);
            }
            else{
                drawable.clearColorFilter();
            }
        }
    }
}
