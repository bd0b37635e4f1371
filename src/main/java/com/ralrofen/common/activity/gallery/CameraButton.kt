/*
 * A camera control bar that switches between photo mode and video mode, runs a recording with a
 * minimum-length gate, and ends in a preview with cancel and confirm buttons. The host first
 * registers an Actions listener, then calls showVideoOrCapture and initVideoDuration. Button
 * clicks change the visible controls and forward to Actions. While recording, the host feeds
 * elapsed time to updateVideoProgress. It then calls stopRecord or stopCapture along with the
 * matching preview method. The showVideo and showCapture flags decide whether the other mode's
 * label is offered, and minDuration gates the stop button.
 */
package com.ralrofen.common.activity.gallery

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import com.ralrofen.common.R
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult

class CameraButton @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr, defStyleRes) {

    /**
     * Every click handler calls this with a safe call, so clicks made before setActionListener
     * only change the UI.
     */
    private var actions: Actions? = null

    private val captureText by bind<TextView>(R.id.captureText)
    private val captureBtn by bind<Button>(R.id.capture)

    private val videoProgress by bind<CircleProgressView>(R.id.videoProgress)
    private val videoBtn by bind<Button>(R.id.videoBtn)
    private val videoStopBtn by bind<Button>(R.id.videoStopBtn)
    private val videoText by bind<TextView>(R.id.videoText)
    private val videoTime by bind<TextView>(R.id.videoTime)

    private val constants by bind<ConstraintLayout>(R.id.constants)

    private val tvContent by bind<TextView>(R.id.tvContent)
    private val popupRecord by bind<View>(R.id.popupRecord)

    private val cancel by bind<TextView>(R.id.reverse)
    private val done by bind<TextView>(R.id.done_step)

    private val videoView by bind<VideoView>(R.id.video_preview)
    private val imagePreview by bind<ImageView>(R.id.image_preview)

    private val previewMask by bind<View>(R.id.previewMask)

    /**
     * Read by selectedCapture to decide whether the video label is shown beside the centered
     * capture label.
     */
    private var showVideo: Boolean = true

    /**
     * Read by selectedVideo to decide whether the capture label is shown beside the centered video
     * label.
     */
    private var showCapture: Boolean = true

    /**
     * Held in seconds and compared with milliseconds by multiplying by 1000.
     */
    private var minDuration = 10

    private var isSelectedCapture = true

    init {
        UIHelper.inflate(context, R.layout.activity_camera_button, this)

        captureText.click {
            selectedCapture()
            actions?.changeCapture()
        }

        captureBtn.click {
            actions?.capture()
        }

        // Starting a recording shows the stop button disabled until updateVideoProgress reaches
        // the minimum. It also disables the video label and hides the capture label, so the mode
        // cannot be switched mid-recording.
        videoBtn.click {
            actions?.recordVideo()
            videoBtn.gone()
            videoStopBtn.visible()
            videoStopBtn.isEnabled = false
            videoText.isEnabled = false
            captureText.gone()
        }

        // Only the start and stop buttons are swapped here; the rest of the UI changes when the
        // host calls stopRecord.
        videoStopBtn.click {
            actions?.recordEnd()
            videoStopBtn.gone()
            videoBtn.visible()
        }

        videoText.click {
            selectedVideo()
            actions?.changeVideo()
        }
    }

    /**
     * Capture mode wins whenever showCapture is true. Video mode is selected otherwise, even if
     * showVideo is false.
     */
    fun showVideoOrCapture(showVideo: Boolean, showCapture: Boolean) {
        this.showVideo = showVideo
        this.showCapture = showCapture
        if (showCapture) {
            selectedCapture()
        } else {
            selectedVideo()
        }
    }

    /**
     * maxDuration is converted to milliseconds so the progress range matches the values passed to
     * updateVideoProgress; for example, 60 becomes 60000.
     */
    fun initVideoDuration(maxDuration: Int, minDuration: Int) {
        tvContent.text = String.format("Video must be at least %s seconds.", minDuration)

        this.minDuration = minDuration

        videoProgress.setClockwise()

        videoProgress.setMaxProgress(maxDuration * 1000)
    }

    fun setActionListener(actions: Actions) {
        this.actions = actions
    }

    /**
     * With minDuration 10, a value of 9500 keeps stop disabled, shows the hint and displays "9s"
     * through integer division. A value of 10000 enables stop and hides the hint.
     */
    fun updateVideoProgress(millisSeconds: Long) {
        videoStopBtn.isEnabled = (millisSeconds >= minDuration * 1000)
        popupRecord.visible(millisSeconds < minDuration * 1000)
        videoProgress.setCurrentProgress(millisSeconds.toFloat())
        videoTime.visible()
        videoTime.text = "${millisSeconds / 1000}s"

        videoText.invisible()
    }

    fun showImagePreview(result: PictureResult) {
        previewMask.visible()
        imagePreview.visible()
        // The bitmap arrives through a callback, so the image is set after this method returns.
        result.toBitmap { bitmap ->
            imagePreview.setImageBitmap(bitmap)
        }
    }

    fun showVideoPreview(result: VideoResult) {
        previewMask.visible()
        videoView.visible()
        videoView.setVideoURI(Uri.fromFile(result.file))
        // The height is scaled from the current width by the video's aspect ratio. A
        // 1080-pixel-wide view showing a 1080x1920 video gets 1080 × (1920 / 1080) = 1920.
        videoView.setOnPreparedListener { mediaPlayer ->
            val lp = videoView.layoutParams
            lp.height =
                (videoView.width * (mediaPlayer.videoHeight.toFloat() / mediaPlayer.videoWidth.toFloat())).toInt()
            videoView.layoutParams = lp
            playVideo()
            result.isSnapshot
        }

    }

    private fun playVideo() {
        // The isPlaying check stops a running preview from being restarted. The completion
        // listener then restarts playback each time it ends.
        if (!videoView.isPlaying) {
            videoView.start()
            // Restart on completion so the preview keeps looping
            videoView.setOnCompletionListener {
                videoView.start()
            }
        }
    }

    /**
     * Replaces the cancel and done click handlers on each call. Cancel stops playback and returns
     * to video mode, while done stops playback and reports doneVideo. All recording controls are
     * hidden.
     */
    fun stopRecord() {
        cancel.visible()
        cancel.click {
            if (videoView.isPlaying) {
                videoView.stopPlayback()
            }
            selectedVideo()
            actions?.changeVideo()
        }

        done.visible()
        done.text = "USE VIDEO"
        done.click {
            if (videoView.isPlaying) {
                videoView.stopPlayback()
            }
            actions?.doneVideo()
        }
        captureText.gone()
        captureBtn.gone()
        videoStopBtn.gone()
        videoProgress.gone()
        videoTime.gone()
        videoBtn.gone()
        videoText.gone()
        popupRecord.gone()
    }

    /**
     * The photo counterpart of stopRecord: cancel returns to capture mode and done reports
     * doneImage.
     */
    fun stopCapture() {
        cancel.visible()
        cancel.click {
            selectedCapture()
            actions?.changeCapture()
        }
        done.visible()
        done.text = "USE PHOTO"
        done.click {
            actions?.doneImage()
        }
        captureText.gone()
        captureBtn.gone()
        videoStopBtn.gone()
        videoProgress.gone()
        videoBtn.gone()
        videoText.gone()
        popupRecord.gone()
        videoTime.gone()
    }

    /**
     * Clones the current constraints of the constants layout and pins both sides of the view to
     * the parent so it centers. applyTo writes the result back.
     */
    private fun setCenterConstant(viewId: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constants)
        constraintSet.connect(
            viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0
        )
        constraintSet.connect(
            viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0
        )
        constraintSet.applyTo(constants)
    }

    /**
     * Pins the view 30dp from the parent's start and clears its end constraint so it is no longer
     * centered.
     */
    private fun setLeftConstant(viewId: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constants)
        constraintSet.connect(
            viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 30.dp2Px()
        )
        constraintSet.clear(viewId, ConstraintSet.END)
        constraintSet.applyTo(constants)
    }

    /**
     * Mirrors setLeftConstant: 30dp from the parent's end, with the start constraint cleared.
     */
    private fun setRightConstant(viewId: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constants)
        constraintSet.connect(
            viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 30.dp2Px()
        )
        constraintSet.clear(viewId, ConstraintSet.START)
        constraintSet.applyTo(constants)
    }

    /**
     * Centers and highlights the capture label with white text and a medium font. The video label
     * is dimmed to white60 with a regular font and moved left, or hidden. All video controls and
     * previews are hidden.
     */
    private fun selectedCapture() {

        setCenterConstant(captureText.id)

        captureText.visible()
        captureText.setTextColor(color(R.color.white))
        captureText.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_medium)

        captureBtn.visible()

        if (showVideo) {
            setLeftConstant(videoText.id)

            videoText.setTextColor(color(R.color.white60))
            videoText.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_regular)
            videoText.isEnabled = true
            videoText.visible()
            videoText.isEnabled = true
        } else {
            videoText.gone()
        }

        videoBtn.gone()

        videoProgress.gone()

        videoStopBtn.gone()

        popupRecord.gone()

        cancel.gone()

        done.gone()

        imagePreview.gone()

        previewMask.gone()

        videoView.gone()

        videoTime.gone()
    }

    /**
     * Centers and highlights the video label, resets progress to 0 and shows the minimum-duration
     * hint. The capture label is dimmed and moved right, or hidden.
     */
    private fun selectedVideo() {

        setCenterConstant(videoText.id)

        videoText.visible()

        videoBtn.visible()

        videoProgress.visible()

        videoProgress.setCurrentProgress(0f)

        popupRecord.visible()

        videoText.setTextColor(color(R.color.white))
        videoText.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_medium)

        if (showCapture) {
            setRightConstant(captureText.id)

            captureText.setTextColor(color(R.color.white60))
            captureText.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_hind_regular)
            captureText.isEnabled = true
            captureText.visible()
            captureText.isEnabled = true
        } else {
            captureText.gone()
        }

        videoTime.gone()

        captureBtn.gone()

        cancel.gone()

        done.gone()

        imagePreview.gone()

        videoView.gone()

        previewMask.gone()

    }

    /**
     * Host callbacks. changeCapture and changeVideo fire after the UI has already switched modes.
     */
    interface Actions {
        fun changeCapture()
        fun changeVideo()
        fun capture()
        fun recordVideo()
        fun recordEnd()
        fun doneImage()
        fun doneVideo()
    }

}
