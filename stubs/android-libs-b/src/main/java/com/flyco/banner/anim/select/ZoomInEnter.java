/* Stand-in for the FlycoBanner library (com.flyco.banner), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.flyco.banner.anim.select;

import com.flyco.banner.anim.BaseAnimator;

/** The selected indicator dot zooms in. */
public class ZoomInEnter extends BaseAnimator {
}
