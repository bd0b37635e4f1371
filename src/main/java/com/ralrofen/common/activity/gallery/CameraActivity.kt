/*
 * Provides a camera screen that takes either a photo or a video, shows it for review and returns
 * the saved item to the caller. initView reads the intent options first, then wires the CameraView
 * listener and the CameraButton actions, since both depend on those options. Button actions start
 * the camera work. The CameraView listener receives the outcome into imageResult or videoResult.
 * The done actions save that result through GalleryToolsQ and finish. A countdown timer feeds
 * recording progress to the button between the recording start and end callbacks.
 */
package com.ralrofen.common.activity.gallery

import android.content.Intent
import android.os.CountDownTimer
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FileUtils
import com.ralrofen.common.R
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.gallery.GalleryToolsQ
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraLogger
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Mode
import java.io.File
import java.util.UUID

/**
 * Opened through ARouter by this path. Callers may pass "select_type", "max_duration" and
 * "min_duration" extras, and a saved item comes back under "camera_result".
 */
@Route(path = "/common/galleryCamera")
class CameraActivity : BaseActivity() {

    private val cameraView: CameraView by bind(R.id.cv)

    private val ivBack: ImageView by bind(R.id.ivBack)

    private val ivRotation: ImageView by bind(R.id.ivRotation)

    internal val cameraButton: CameraButton by bind(R.id.camera_btn)

    /**
     * Set only by the recording start and end callbacks, so recordEnd calls stopVideo only while a
     * recording is in progress.
     */
    private var isRecording: Boolean = false

    /**
     * 选择类型（1 图片，2 视频）
     */
    private var types: ArrayList<Int> = ArrayList()

    /**
     * 视频拍摄的最大时长 S
     */
    internal var maxDurationSeconds = 30

    /**
     * 视频拍摄的最短时长 S
     */
    private var minDurationSeconds = 10

    /**
     * Falls back to the internal cache directory when the external cache directory is null. The
     * "record" folder is created just before each recording.
     */
    val recordPath = (BaseApplication.gContext.externalCacheDir ?: BaseApplication.gContext.cacheDir).absolutePath + "/record/"

    /**
     * Each holds the last captured result until a done action saves it. Switching modes clears
     * both.
     */
    private var imageResult: PictureResult? = null
    private var videoResult: VideoResult? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_gallery_camera
    }

    /**
     * initArgs must run before initCameraBtn, which reads types and both durations.
     */
    override fun initView() {
        ivRotation.click { cameraView.toggleFacing() }
        ivBack.click { finish() }
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE)
        initArgs()
        initCamera()
        initCameraBtn()
    }

    private fun initArgs() {
        // With no extras or no list, both photo and video are offered.
        types = intent.extras?.getIntegerArrayList("select_type") ?: arrayListOf(
            1,
            2
        )
        // The ?: fallback covers a missing extras bundle, and getInt's default covers a missing
        // key.
        maxDurationSeconds = intent.extras?.getInt("max_duration", 30) ?: 30
        minDurationSeconds = intent.extras?.getInt("min_duration", 10) ?: 10
    }

    private fun initCamera() {
        cameraView.apply {
            setLifecycleOwner(this@CameraActivity)
            setMode(Mode.PICTURE)
            addCameraListener(object : CameraListener() {
                override fun onPictureTaken(result: PictureResult) {
                    imageResult = result
                    cameraButton.stopCapture()
                    cameraButton.showImagePreview(imageResult!!)
                    ivRotation.gone()
                }

                override fun onCameraError(exception: CameraException) {
                    ToastUtils.textToast("camera error ${exception.reason}.")
                }

                override fun onVideoRecordingStart() {
                    isRecording = true
                    ivRotation.gone()
                    timeCountDownTimer.start()
                }

                override fun onVideoRecordingEnd() {
                    isRecording = false
                    ivRotation.gone()
                    timeCountDownTimer.cancel()
                }

                override fun onVideoTaken(result: VideoResult) {
                    videoResult = result
                    ivRotation.gone()
                    cameraButton.stopRecord()
                    cameraButton.showVideoPreview(videoResult!!)
                    ivRotation.gone()
                }
            })
            // post defers open() until the view's message queue runs it, after the rest of this
            // setup has finished.
            post { open() }
        }
    }

    private fun initCameraBtn() {
        // Video is enabled when the list contains 2 and photo when it contains 1. For example, [1]
        // enables only photo capture.
        cameraButton.showVideoOrCapture(
            types.contains(2),
            types.contains(1)
        )
        cameraButton.initVideoDuration(maxDurationSeconds, minDurationSeconds)
        cameraButton.setActionListener(object : CameraButton.Actions {
            // Clearing both results keeps a done action from saving a result taken before the mode
            // switch.
            override fun changeCapture() {
                cameraView.setMode(Mode.PICTURE)
                videoResult = null
                imageResult = null
                ivRotation.visible()
            }

            override fun changeVideo() {
                cameraView.setMode(Mode.VIDEO)
                videoResult = null
                imageResult = null
                ivRotation.visible()
            }

            override fun capture() {
                if (cameraView.mode != Mode.PICTURE) cameraView.setMode(Mode.PICTURE)
                cameraView.takePictureSnapshot()
            }

            override fun recordVideo() {
                if (cameraView.mode != Mode.VIDEO) cameraView.setMode(Mode.VIDEO)
                FileUtils.createOrExistsDir(recordPath)
                val path = recordPath + UUID.randomUUID() + ".mp4"
                // The length limit is in milliseconds, so the default 30 s gives 30000. The
                // finished clip arrives in onVideoTaken.
                cameraView.takeVideoSnapshot(File(path), maxDurationSeconds * 1000)
            }

            override fun recordEnd() {
                if (isRecording) cameraView.stopVideo()
            }

            // finish runs even when there is no result or saving returns null. In that case no
            // result is set, and the caller gets Android's default RESULT_CANCELED.
            override fun doneVideo() {
                videoResult?.let {
                    GalleryToolsQ.saveVideo(
                        this@CameraActivity,
                        it.file.path,
                        UUID.randomUUID().toString(),
                        UUID.randomUUID().toString()
                    )?.let { entity ->
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("camera_result", entity)
                        })
                    }
                }
                finish()
            }

            override fun doneImage() {
                imageResult?.let {
                    // The display name is the current time in milliseconds plus ".jpeg", and the
                    // bytes come straight from PictureResult.data.
                    GalleryToolsQ.saveImage(
                        this@CameraActivity,
                        it.data,
                        System.currentTimeMillis().toString() + ".jpeg",
                        UUID.randomUUID().toString()
                    )?.let { entity ->
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("camera_result", entity)
                        })
                    }
                }
                finish()
            }
        })
    }

    /**
     * Lazy, so it reads maxDurationSeconds after initArgs has set it. One instance is reused for
     * every recording: it is started on recording start and cancelled on recording end.
     */
    private val timeCountDownTimer by lazy {
        object : CountDownTimer(maxDurationSeconds * 1000L, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Reports elapsed milliseconds every 100 ms. For example, with a 30 s limit and
                // 12000 ms left, it passes 18000.
                cameraButton.updateVideoProgress(maxDurationSeconds * 1000 - millisUntilFinished)
            }

            override fun onFinish() {}
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancelling here stops pending ticks from updating the button after the screen closes. It
     * also creates the timer if no recording ever started.
     */
    override fun finish() {
        timeCountDownTimer.cancel()
        super.finish()
    }

}
