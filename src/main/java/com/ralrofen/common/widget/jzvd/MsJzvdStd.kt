/*
 * Video player view built on the JzvdStd base that swaps in its own layout, hides the stock
 * fullscreen button and keeps the bottom control bar visible in every state. Touches on the video
 * surface go through one gesture detector: a confirmed single tap toggles playback through the
 * start button, and a double tap runs an optional callback. When a drag-to-seek ends, the bottom
 * progress bar is synced to the seek target. Callers opt into the custom fullscreen button with
 * canFullScreen and set the double-tap action with setDoubleClick.
 */
package com.ralrofen.common.widget.jzvd

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import cn.jzvd.JzvdStd
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible

class MsJzvdStd : JzvdStd {

    private var fullScreenClick: (() -> Unit)? = null
    private var doubleClick: (() -> Unit)? = null
    /**
     * Single taps are only confirmed once a double tap is ruled out, so the two gestures never
     * both fire for one touch.
     */
    private var textureViewGestureDetector: GestureDetector = GestureDetector(context.applicationContext, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Skipped after a seek or volume drag, so releasing a drag does not also toggle
            // playback.
            if (!mChangePosition && !mChangeVolume) {
                startButton.performClick()
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // only reacts while playing (5) or paused (6)
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                doubleClick?.invoke()
            }
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
        }
    })
    /**
     * Assigned in init, which the superclass runs while it is being constructed, before any public
     * method here can be called.
     */
    private lateinit var ivFullScreen: ImageView
    /**
     * When false, touchActionDown clears mTouchingProgressBar after the superclass handles the
     * press.
     */
    var pauseProgressWhenDown = true

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.layout_jzstd_ms
    }

    override fun init(context: Context?) {
        super.init(context)
        ivFullScreen = findViewById(R.id.ivFullScreen)
        ivFullScreen.gone()
        // The listener returns the detector's result, so whether the touch is consumed depends on
        // the gesture detector.
        textureViewContainer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                startDismissControlViewTimer()
                if (mChangePosition) {
                    val duration = getDuration()
                    // A zero duration is replaced by 1 to avoid dividing by zero. Example: seek
                    // target 30000, duration 120000 gives 30000 * 100 / 120000 = 25.
                    val progress = (mSeekTimePosition * 100 / (if (duration == 0L) 1L else duration)).toInt()
                    bottomProgressBar.progress = progress
                }
            }
            textureViewGestureDetector.onTouchEvent(event)
        }
        ivFullScreen.click {
            fullScreenClick?.invoke()
        }
    }

    /**
     * Shows the custom fullscreen button and stores the callback it runs; passing null shows the
     * button with no action.
     */
    fun canFullScreen(fullScreenClick: (() -> Unit)?) {
        ivFullScreen.visible()
        this.fullScreenClick = fullScreenClick
    }

    override fun updateStartImage() {
        when (state) {
            // States 5 and 7 are handled the same way.
            5 -> {
                startButton.visibility = View.VISIBLE
                startButton.setImageResource(R.drawable.play)
                replayTextView.visibility = View.GONE
            }
            7 -> {
                startButton.visibility = View.VISIBLE
                startButton.setImageResource(R.drawable.play)
                replayTextView.visibility = View.GONE
            }
            8 -> {
                startButton.visibility = View.INVISIBLE
                replayTextView.visibility = View.GONE
            }
            else -> {
                startButton.setImageResource(R.drawable.play)
                replayTextView.visibility = View.GONE
            }
        }
        // Runs for every state, so the stock fullscreen button never appears.
        fullscreenButton.gone()
    }

    /**
     * Ignores bottomCon and bottomPro: the bottom container is always shown and the bottom
     * progress bar is always hidden.
     */
    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, posterImg: Int, bottomPro: Int, retryLayout: Int) {
        topContainer.visibility = topCon
        bottomContainer.visibility = View.VISIBLE
        startButton.visibility = startBtn
        loadingProgressBar.visibility = loadingPro
        posterImageView.visibility = posterImg
        bottomProgressBar.visibility = View.GONE
        mRetryLayout.visibility = retryLayout
    }

    /**
     * The progress bar stays hidden until onStatePlaying shows it again.
     */
    override fun resetProgressAndTime() {
        super.resetProgressAndTime()
        totalTimeTextView.text = ""
        currentTimeTextView.text = ""
        progressBar.invisible()
    }

    override fun onStatePlaying() {
        progressBar.visible()
        super.onStatePlaying()
    }

    override fun dissmissControlView() {
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            // The change is posted, so it runs on the UI thread after the current message. The
            // bottom container stays visible even while the other controls are hidden.
            post {
                bottomContainer.visibility = View.VISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                bottomProgressBar.visibility = View.GONE
            }
        }
    }

    override fun onClickUiToggle() {
        // Time, battery and the current data source key are refreshed only when the controls are
        // about to appear.
        if (bottomContainer.visibility != View.VISIBLE) {
            setSystemTimeAndBattery()
            clarity.text = jzDataSource.currentKey.toString()
        }
        if (state == STATE_PREPARING) {
            changeUiToPreparing()
            if (bottomContainer.visibility != View.VISIBLE) {
                setSystemTimeAndBattery()
            }
        } else if (state == STATE_PLAYING) {
            changeUiToPlayingShow()
        } else if (state == STATE_PAUSE) {
            changeUiToPauseShow()
        }
    }

    override fun touchActionDown(x: Float, y: Float) {
        super.touchActionDown(x, y)
        // Overrides the flag the superclass just set, so a press does not count as touching the
        // progress bar.
        if (!pauseProgressWhenDown) {
            mTouchingProgressBar = false
        }
    }

    fun setDoubleClick(click: () -> Unit) {
        doubleClick = click
    }
}
