/*
 * Drives a photo-filter guide overlay: a full-screen frame dimmed by a ClipOutDrawable with a
 * cut-out over the current target, plus a message bubble. Each target change sets the bubble text
 * and fires the done callback. Each bounds change moves the cut-out and places the bubble just
 * above the target. Tapping anywhere on the overlay moves to the next step. The drawable and text
 * view exist only after onCreateView, and the null-safe calls before then do nothing.
 */
package com.ralrofen.user.imageFilter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.ralrofen.common.R
import com.ralrofen.common.guide.GuideProvider
import com.ralrofen.common.guide.GuideStep
import com.ralrofen.common.guide.impl.ClipOutDrawable
import com.ralrofen.common.guide.utils.changeAlpha
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.click

class PhotoFilterGuideProvider : GuideProvider() {
    
    companion object {
        const val PHOTO_FILTER_GUIDE_DONE="photoFilterGuideIsDone"
    }
    
    private var clipOutDrawable: ClipOutDrawable? = null
    private var tvMsg: TextView? = null

    private var doneCallback: (() -> Unit)? = null
    
    fun setProviderDoneCallback(doneCallback: (() -> Unit)) {
        this.doneCallback = doneCallback
    }

    override fun onTargetChange(guideStep: GuideStep) {
        tvMsg?.text = guideStep.info
        // Runs on every target change, not only on the last step.
        doneCallback?.invoke()
    }

    override fun onGuideBoundsChanged(
        coverWidth: Int,
        coverHeight: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
    }

    override fun onTargetBoundsChange(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        clipOutDrawable?.changeTargetBounds(left, top, right, bottom)
        // Posting waits until the text view has a measured height; with top 500 and height 120, y
        // becomes 364, leaving 16 px between the bubble and the target.
        tvMsg?.post {
            tvMsg?.let { 
                it.y = (top - it.height - 16).toFloat()
            }
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        clipOutDrawable = ClipOutDrawable().apply {
            // Black at alpha 170 of 255 gives a partly see-through scrim around the cut-out.
            setColor(changeAlpha(0xFF000000.toInt(), 170))
        }
        tvMsg = TextView(parent.context).apply {
            setLineSpacing(0f, 1f)
            typeface = ResourcesCompat.getFont(parent.context, R.font.mm_hind_regular)
            textSize = 14f
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dp2Px(60)
                marginEnd = dp2Px(60)
            }
            setBackgroundResource(R.drawable.ic_photo_filter_guide)
            // Side padding is given in dp, while the top and bottom values of 20 and 40 are raw
            // pixels.
            setPadding(
                dp2Px(16),
                20,
                dp2Px(16),
                40
            )
            gravity = Gravity.CENTER
        }
        return FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            background = clipOutDrawable
            addView(tvMsg)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The click covers the whole full-screen frame, so a tap anywhere advances the guide.
        view.click {
            callNextStep()
        }
    }

    /**
     * This provider accepts every step.
     */
    override fun support(step: GuideStep): Boolean {
        return true
    }

}
