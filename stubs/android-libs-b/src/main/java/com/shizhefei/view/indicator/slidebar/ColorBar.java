/* Stand-in for the ViewPagerIndicator library (com.shizhefei.view), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A bar of one colour and height at the bottom of the selected tab. */
public class ColorBar implements ScrollBar {
    protected final View view;
    protected int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
