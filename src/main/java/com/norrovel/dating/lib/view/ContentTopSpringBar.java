package com.norrovel.dating.lib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * The selected-tab mark of a dot indicator: a rounded bar of the given colour at the top of the
 * tab, heightRatio of the tab's height, with corners of radiusDp.
 */
public class ContentTopSpringBar extends ColorBar {
    private final float heightRatio;

    public ContentTopSpringBar(Context context, int color, int radiusDp, float heightRatio) {
        super(context, color, 0);
        this.heightRatio = heightRatio;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        view.setBackground(shape);
    }

    @Override
    public int getHeight(int tabHeight) {
        return (int) (tabHeight * heightRatio);
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }
}
