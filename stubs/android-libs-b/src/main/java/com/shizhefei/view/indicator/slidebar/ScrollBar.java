/* Stand-in for the ViewPagerIndicator library (com.shizhefei.view), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/** The mark shown on the selected tab. */
public interface ScrollBar {
    View getSlideView();

    int getHeight(int tabHeight);

    int getGravity();
}
