/*
 * Shows an upload-progress popup near the top of the host activity, driven by repeated show calls
 * with the finished and total photo counts. Each call either advances the bar, swaps in a success
 * layout that closes itself after three seconds, or swaps in a failed layout once setFailed(true)
 * was set. Between real updates a main-thread handler creeps the bar forward so it keeps moving.
 * Scene swaps replace child views, so references are re-bound after each swap, and the next show
 * restores the in-progress layout.
 */
package com.ralrofen.user.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R
import com.ralrofen.user.service.UploadPhotoService

/**
 * 上传进度
 */
class UploadingPopup(context: Activity) : PopupWindow() {

    private var mContext: Activity? = context
    private var tvTitle: TextView? = null
    private var tvProgress: TextView? = null
    private var pbLoading: ProgressBar? = null
    private var ivClose: ImageView? = null
    private var clRoot: ConstraintLayout? = null
    private var ivIcon: ImageView? = null
    private var ivRetry: ImageView? = null

    /**
     * True after a success or failed layout has replaced the content, so the next show must swap
     * pop_upload_ing back in before updating progress.
     */
    private var isSceneLayout = false
    private var isFailed = false
    private var mCancelListener: CancelListener? = null

    /**
     * Main-looper handler shared by the fake-progress ticks and the auto-close, so dismiss can
     * clear both from one place.
     */
    private var fakeProgressHandler: Handler
    /**
     * Counted in photos, not percent; for example 2.3 means two done and part of the third.
     */
    private var fakeProgress: Float = 0f
    private var fakeProgressRunnable: Runnable? = null
    /**
     * Posted three seconds after success; going through cancel also stops the service and notifies
     * the listener.
     */
    private val autoCloseRunnable = Runnable { cancel() }

    init {
        fakeProgressHandler = Handler(Looper.getMainLooper())
        contentView = UIHelper.inflate(mContext, R.layout.pop_upload_photo)
        width = ScreenUtil.getScreenWidth() - dp2Px(16) * 2
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        elevation = 20f
        animationStyle = R.style.UploadPop
        initView()
    }


    /**
     * Must run again after every scene transition, because the scene inflates new views and the
     * old references and click handlers point at detached ones.
     */
    private fun initView() {
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvProgress = contentView.findViewById(R.id.tv_progress)
        pbLoading = contentView.findViewById(R.id.pb_loading)
        ivClose = contentView.findViewById(R.id.iv_close)
        ivIcon = contentView.findViewById(R.id.iv_icon)
        ivRetry = contentView.findViewById(R.id.iv_retry)
        clRoot = contentView.findViewById(R.id.cl_root)
        pbLoading?.max = MAX_PROGRESS
        ivClose?.click {
            cancel()
        }
        ivRetry?.click {
            retry()
        }
    }

    /**
     * Closes without stopping the service, then restarts it 300 ms later with reUpload set to
     * true.
     */
    private fun retry() {
        cancel(false)
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(mContext, UploadPhotoService::class.java)
            intent.putExtra("reUpload", true)
            mContext?.startService(intent)
        }, 300)
    }

    /**
     * Hides first, then optionally stops UploadPhotoService, then tells the listener; retry passes
     * false so the service keeps running.
     */
    private fun cancel(stopService: Boolean = true) {
        dismiss()
        if (stopService) {
            mContext?.stopService(Intent(mContext, UploadPhotoService::class.java))
        }
        mCancelListener?.onCancel()
    }

    private fun isActivityDead(): Boolean {
        // A null activity also counts as dead, because a null result is not false.
        return mContext?.isFinishing != false || mContext?.isDestroyed != false
    }


    /**
     * 显示并设置进度参数[current] 当前上传张数 [total] 总上传张数
     */
    fun show(current: Int, total: Int) {
        if (isActivityDead()) {
            return
        }
        // Drops a pending auto-close so a new batch shown after a success is not closed three
        // seconds later.
        fakeProgressHandler.removeCallbacks(autoCloseRunnable)
        if (!isShowing) {
            var vx = dp2Px(16)
            // The y offset is zero in full screen, otherwise the toolbar height, so the popup sits
            // below the toolbar.
            var vy = (mContext as BaseActivity).let { if (ScreenUtil.isFullScreen(it)) 0 else ScreenUtil.getToolbarHeight(it) }
            showAtLocation((mContext as BaseActivity).getRootView(), Gravity.TOP or Gravity.START, vx, vy)
        }
        if (isSceneLayout) {
            val scene = mContext?.let {
                Scene.getSceneForLayout(
                    clRoot!!, R.layout.pop_upload_ing,
                    it
                )
            }
            scene?.let {
                TransitionManager.go(
                    it,
                    getTransitionSet {
                        // The scene inflates new child views, so cached references are re-bound.
                        initView()
                    })
            }
            // Also re-bound right away so setProgress below can reach the views before the
            // transition-end callback fires.
            initView()
            isSceneLayout = false
        }
        setProgress(current, total)
    }

    private fun setProgress(current: Int, total: Int) {
        if (isFailed) {
            // The failed label uses current without the +1, for example 2/5.
            transToFailed("${(current)}/${total}")
            return
        }
        // A total of zero also lands here, so the division below never divides by zero.
        if (current >= total) {
            transToSuccess()
            return
        }
        startFakeProgress(current, total)
        // For example current 2 and total 5 give 40 percent, while the label shows 3/5 as the
        // photo now uploading.
        var progressPercent = (current * 100 / total)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pbLoading!!.setProgress(progressPercent, true)
        } else {
            pbLoading!!.progress = progressPercent
        }
        tvProgress!!.text = "${(current + 1)}/${total}"
    }

    private fun startFakeProgress(current: Int, total: Int) {
        if (isActivityDead()) {
            return
        }
        // Resets the fake value only when a real update is at least one whole photo ahead; fake
        // 1.7 with current 3 resets to 3.0, but current 1 keeps 1.7.
        if (current - Math.floor(fakeProgress.toDouble()) >= 1) {
            removeRunnable()
            fakeProgress = current.toFloat()
        }
        if (fakeProgressRunnable == null) {
            fakeProgressRunnable = Runnable {
                // Ticks only while the fake value stays below total and within one photo above
                // current; with current 2 of 5 the bar moves from 40 to about 60 percent in 0.1
                // steps, then stops.
                if (fakeProgress < total && (current - Math.floor(fakeProgress.toDouble())) < 1 && (current - Math.floor(
                        fakeProgress.toDouble()
                    )) >= 0
                ) {
                    fakeProgress += 0.1f
                    val progressPercent: Int = (fakeProgress * 100 / total).toInt()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbLoading!!.setProgress(progressPercent, true)
                    } else {
                        pbLoading!!.progress = progressPercent
                    }
                    // Posts the same runnable again, giving one tick every 100 ms.
                    startFakeProgress(current, total)
                } else {
                    removeRunnable()
                }
            }
        }
        // Removing before posting keeps at most one tick of this runnable pending.
        fakeProgressHandler.removeCallbacks(fakeProgressRunnable!!)
        fakeProgressHandler.postDelayed(fakeProgressRunnable!!, 100)
    }

    /**
     * Clears pending ticks and the auto-close so nothing fires after the popup is hidden.
     */
    override fun dismiss() {
        removeRunnable()
        fakeProgressHandler.removeCallbacks(autoCloseRunnable)
        super.dismiss()
    }

    /**
     * Zeroing fakeProgress means the next real update with current at least 1 resets the fake
     * value to current.
     */
    private fun removeRunnable() {
        fakeProgress = 0f
        fakeProgressRunnable?.let { fakeProgressHandler.removeCallbacks(it) }
        fakeProgressRunnable = null
    }

    private fun transToSuccess() {
        val scene = mContext?.let { Scene.getSceneForLayout(clRoot!!, R.layout.pop_upload_success, it) }
        scene?.let {
            TransitionManager.go(it,
                getTransitionSet {
                    initView()
                })
        }
        isSceneLayout = true
        // Closes the popup and stops the service three seconds after success unless show is called
        // again first.
        fakeProgressHandler.postDelayed(autoCloseRunnable, 3000)
    }

    private fun transToFailed(progressStr: String) {
        var scene = clRoot
            ?.let { mContext?.let { it1 -> Scene.getSceneForLayout(it, R.layout.pop_upload_failed, it1) } }
        scene?.let {
            TransitionManager.go(it,
                getTransitionSet {
                    initView()
                    // Set after re-binding, since the failed layout brings a new progress text
                    // view.
                    tvProgress?.text = string(R.string.upload_s).format(progressStr)
                })
        }
        isSceneLayout = true
    }

    /**
     * Only read by the next show call, so it must be set before that call to take effect.
     */
    fun setFailed(failed: Boolean) {
        isFailed = failed
    }

    /**
     * The runnable runs only when the transition ends; a cancelled transition skips it.
     */
    private fun getTransitionSet(endRunnable: Runnable): TransitionSet {
        val transition = AutoTransition()
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {
                endRunnable.run()
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        return transition
    }

    fun setOnCancelListener(mCancelListener: CancelListener?) {
        this.mCancelListener = mCancelListener
    }

    interface CancelListener {
        fun onCancel()
    }

    companion object {
        private const val MAX_PROGRESS = 100
    }

}
