/* Stand-in for the ViewPagerIndicator library (com.shizhefei.view), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.shizhefei.view.utils;

import android.graphics.Color;

/** Colours evenly spaced from startColor to endColor over the given number of steps. */
public class ColorGradient {
    private final int start, end, steps;

    public ColorGradient(int startColor, int endColor, int steps) {
        this.start = startColor;
        this.end = endColor;
        this.steps = Math.max(1, steps);
    }

    public int getColor(int step) {
        float f = Math.max(0, Math.min(step, steps)) / (float) steps;
        return Color.argb(mix(Color.alpha(start), Color.alpha(end), f), mix(Color.red(start), Color.red(end), f),
                mix(Color.green(start), Color.green(end), f), mix(Color.blue(start), Color.blue(end), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }
}
