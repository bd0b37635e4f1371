/* Stand-in for the FlycoBanner library (com.flyco.banner), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.flyco.banner.anim;

/** The animation of the selected indicator dot. */
public abstract class BaseAnimator {
}
