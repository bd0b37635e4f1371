package com.ralrofen.common.guide

import android.view.View
import android.view.ViewGroup

/**
 * Draws a guide's cover: the host creates its view once, tells it the cover's and the current
 * target's bounds and each new step; callNextStep asks the host for the next step.
 */
abstract class GuideProvider {
    internal var onNextStep: (() -> Unit)? = null

    abstract fun onCreateView(parent: ViewGroup): View
    open fun onViewCreated(view: View) {}
    abstract fun support(step: GuideStep): Boolean
    abstract fun onTargetChange(guideStep: GuideStep)
    abstract fun onGuideBoundsChanged(coverWidth: Int, coverHeight: Int, left: Int, top: Int, right: Int, bottom: Int)
    abstract fun onTargetBoundsChange(left: Int, top: Int, right: Int, bottom: Int)

    fun callNextStep() {
        onNextStep?.invoke()
    }
}
