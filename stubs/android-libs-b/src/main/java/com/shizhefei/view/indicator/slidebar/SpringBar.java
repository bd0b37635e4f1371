/* Stand-in for the ViewPagerIndicator library (com.shizhefei.view), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/** A round mark; radius in pixels is the given size, shown at the bottom of the selected tab. */
public class SpringBar extends ColorBar {
    public SpringBar(Context context, int color, float maxRadiusPercent, float minRadiusPercent) {
        super(context, color, Math.max(2, Math.round(8 * maxRadiusPercent)));
    }
}
