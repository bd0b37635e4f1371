/* Stand-in for the FlycoBanner library (com.flyco.banner), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.banner.widget.Banner.base.BaseBanner;

/** A banner with a page indicator (the indicator itself is not drawn here). */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    public BaseIndicatorBanner(Context context) {
        super(context);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
