/*
 * Reads an optional fixedColor from the view's XML attributes and, when it is present, tints the
 * whole image with it; all three constructors end in the last one.
 */
package com.norrovel.dating.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norrovel.dating.lib.R;

/**
 * ImageView tinted with its fixedColor attribute, when one is given.
 */
public class ThemeImageView extends AppCompatImageView {

    public ThemeImageView(Context context) {
        this(context, null);
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeImageView);
        int fixedColor = typedArray.getColor(R.styleable.ThemeImageView_fixedColor, 0);
        typedArray.recycle();
        // A colour of 0 is also the default when the attribute is absent, so it means no tint.
        if (fixedColor != 0) {
            // SRC_IN keeps the image's alpha but replaces its colour, so a shaped icon turns solid
            // fixedColor.
            setColorFilter(fixedColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
