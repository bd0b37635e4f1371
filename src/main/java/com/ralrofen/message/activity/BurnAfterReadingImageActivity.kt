/*
 * Shows the image named by the "bolt_image" extra and closes itself three seconds after the image
 * is ready. initView starts the Glide load, and the load listener starts a countdown that drives
 * the circular progress and the seconds label before calling finish(). The window is secure, and
 * the timer stops in onStop and starts again in onStart.
 */
package com.ralrofen.message.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

class BurnAfterReadingImageActivity : BaseActivity() {
    private val progress by bind<CircleProgressView>(R.id.progress)
    private val iv by bind<ImageView>(R.id.iv)
    private val tvTimeDown by bind<TextView>(R.id.tv_time_down)
    private val vBg by bind<View>(R.id.v_bg)

    private var image: String? = null
    private var downTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun getLayoutId(): Int = R.layout.activity_burn_after_reading_image

    override fun initView() {
        UltimateBarX.with(this).colorRes(com.ralrofen.common.R.color.black).light(false).applyStatusBar()
        val image = intent.getStringExtra("bolt_image")
        // Without the extra nothing loads and no timer starts, so the screen does not close on its
        // own.
        image ?: return
        this.image = image
        showImage()
    }

    private fun showImage() {
        Glide.with(this)
            .load(this.image)
            .listener(object : RequestListener<Drawable> {
                // Returning false leaves failure handling to Glide; the countdown never starts, so
                // the activity stays open.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The three seconds count from when the image is ready; returning false still
                    // lets Glide put the drawable into iv.
                    showTimeDown()
                    return false
                }
            }).into(iv)
    }

    private fun showTimeDown() {
        // Matches the 3000 ms timer, so the progress falls from full to empty.
        progress.maxProgress = 3000f
        progress.visible()
        vBg.visible()

        downTimer = object : CountDownTimer(3000, 10) {
            override fun onTick(millisUntilFinished: Long) {
                progress.setCurrentProgress(millisUntilFinished.toFloat())
                // Rounds up to whole seconds: 2500 ms shows 3, 1000 ms shows 2, 999 ms shows 1.
                tvTimeDown.text = (millisUntilFinished / 1000 + 1).toString()
            }

            override fun onFinish() {
                finish()
            }
        }
        downTimer?.start()
    }

    override fun onStop() {
        super.onStop()
        // Stops the timer so finish() is not called while the screen is stopped. onStart()
        // restarts it.
        downTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // start() runs again from the full 3000 ms instead of resuming; while downTimer is null
        // this does nothing.
        downTimer?.start()
    }
}
