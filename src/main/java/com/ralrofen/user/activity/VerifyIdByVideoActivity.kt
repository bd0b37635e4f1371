/*
 * Records a short front-camera video for identity verification, lets the user replay and confirm
 * it, then hands it to the upload screen. Once camera and audio permission are granted,
 * bindCaptureUsecase() binds a preview plus a face-detection analysis that enables the record
 * button only while a face is seen. Starting a take rebinds the camera to preview plus video
 * capture, writes an MP4 into MediaStore and runs a timer whose ticks set recordedTime. Stopping,
 * or the timer running out, ends the recording, and the Finalize event loops the clip if it was
 * long enough. Retry or back deletes the clip and rebinds the preview; submit opens the upload
 * route, and a VerifyIdSuccessEvent finishes the activity.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.work.await
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ralrofen.common.data.entity.CameraCapability
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.VerifyIdSuccessEvent
import com.ralrofen.common.router.go
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.camerax.getAspectRatio
import com.ralrofen.user.camerax.getAspectRatioString
import com.ralrofen.user.camerax.enumerateCameras
import com.ralrofen.user.face_detection.FaceContourDetectionProcessor
import com.ralrofen.user.view.RecordProgressView
import com.ralrofen.user.view.TextureVideoViewOutlineProvider
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through the router path below; callers may pass an open_from extra, which
 * initBeforeSetContent() reads and verifyVideo() forwards.
 */
@Route(path = "/user/verifyIdByRecord")
class VerifyIdByVideoActivity : BaseActivity() {
    private val playerView: PlayerView by bind(R.id.playerView)
    private val recordProgress: RecordProgressView by bind(R.id.recordProgress)
    private val ivRecord by bind<ImageView>(R.id.ivRecord)
    private val ivBack by bind<ImageView>(R.id.ivBack)
    private val tvSubmit by bind<TextView>(R.id.tvSubmit)
    private val tvRetry by bind<TextView>(R.id.tvRetry)
    private val tvRecordPressLayout by bind<View>(R.id.tvRecordPressLayout)
    private val confirmLayer by bind<View>(R.id.confirmLayer)
    private val faceFinder: PreviewView by bind(R.id.faceFinder)
    private val tvRecordPress by bind<TextView>(R.id.tvRecordPress)
    private val tvTime by bind<TextView>(R.id.tvTime)
    /**
     * MediaStore URI of the latest finished take; set by captureListener and used for playback,
     * upload and deletion.
     */
    private var videoUri: Uri? = null
    /**
     * True from startRecord() until stopRecord() or back; the face analyzer and goToEdit() both
     * read it.
     */
    private var isRecording: Boolean = false
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds elapsed in the current take as of the last timer tick; back resets it to 0 so a
     * late Finalize treats the clip as too short.
     */
    private var recordedTime: Long = 0
    /**
     * Duration in milliseconds reported by the player once the clip is ready; sent to the upload
     * screen.
     */
    private var videoDuration: Long = 0
    private val videoPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
    )
    /**
     * MediaStore display name of the current take; it stays empty until the first take, and
     * onActivityResult() uses that to decide whether to resume playback.
     */
    private var videoPath: String = ""
    /**
     * Both durations are integer resources in milliseconds: maxDuration is the timer length, and
     * minDuration is the shortest take that stopRecord() and goToEdit() accept.
     */
    private val minDuration by lazy {
        int(com.ralrofen.common.R.integer.verify_video_min_duration)
    }
    private val maxDuration by lazy {
        int(com.ralrofen.common.R.integer.verify_video_max_duration)
    }
    private var openFrom: String = ""
    private lateinit var cameraSelector: CameraSelector
    /**
     * getCameraSelector() reads this list, and bindCaptureUsecase() takes the qualities of entry
     * 1.
     */
    val cameraCapabilities = mutableListOf<CameraCapability>()
    /**
     * Built on first use in initView() and released in onDestroy().
     */
    private val exoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(baseContext).build()
    }
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Completes when camera enumeration finishes; doGrantedAction() awaits it once and then drops
     * it, so later binds don't wait.
     */
    private var enumerationDeferred: Deferred<Unit>? = null
    private var imageAnalyzer: ImageAnalysis? = null
    /**
     * Recording events and face results are delivered on the main thread, so their callbacks can
     * touch views directly.
     */
    private val mainThreadExecutor by lazy { ContextCompat.getMainExecutor(this) }
    /**
     * Non-null only between starting a recording in startCamera() and stopCamera().
     */
    private var currentRecording: Recording? = null
    /**
     * These three are set in bindCaptureUsecase() and must exist before startCamera() runs.
     */
    private lateinit var quality: Quality
    private lateinit var videoCapture: VideoCapture<Recorder>
    private lateinit var preview: Preview
    /**
     * Finalize arrives once per recording, after stop() or when the recorder ends it. The output
     * URI is kept here so restore() can delete the file later; Uri.EMPTY (nothing was written) is
     * kept as null. goToEdit() decides whether the clip is shown at all.
     */
    private val captureListener = Consumer<VideoRecordEvent> { event ->
        if (event is VideoRecordEvent.Finalize) {
            Log.d("Record", "End")
            videoUri = event.outputResults.outputUri.takeIf { it != Uri.EMPTY }
            goToEdit()
        }
    }

    /**
     * This runs at construction, so the deferred is created at once, but enumerateCameras() runs
     * only after the lifecycle reaches CREATED.
     */
    init {
        createNewExecutor()
        enumerationDeferred = lifecycleScope.async {
            whenCreated {
                enumerateCameras(this@VerifyIdByVideoActivity)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_verify_id_by_video

    private fun createNewExecutor() {
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun initView() {

        window.apply {
            statusBarColor = Color.BLACK
            navigationBarColor = Color.BLACK
            attributes.screenBrightness = 1f
        }
        // The preview and the playback view get the same outline provider and size, so the
        // recorded clip replays in the same frame as the live preview.
        faceFinder.apply {
            outlineProvider = TextureVideoViewOutlineProvider(dp2Px(128))
            clipToOutline = true
        }
        playerView.apply {
            player = exoPlayer
            outlineProvider = TextureVideoViewOutlineProvider(dp2Px(128))
            clipToOutline = true
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
        exoPlayer.apply {
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        }
        // The camera is bound only from the grant callback or onResume(), through
        // doGrantedAction().
        requestPermission()
        initListener()
        EventBusHelper.register(this)
    }

    private fun initListener() {
        // One button both starts and stops; permission is checked again because it may have been
        // revoked after the first request.
        ivRecord.click {
            if (isRecording) {
                stopRecord()
            } else {
                if (!XXPermissions.isGranted(baseContext, videoPermissions)) {
                    requestPermission()
                    return@click
                }
                // Each take gets a new random display name, so earlier takes in MediaStore are not
                // overwritten.
                videoPath = "CameraX-recording-" + UUID.randomUUID() + ".mp4"
                startRecord()
            }
        }
        ivBack.click {
            // Backing out while recording or confirming throws the take away: restore() rebinds
            // the preview and deletes the file at videoUri. A recording in progress is stopped;
            // with recordedTime at 0 goToEdit() deletes its clip when Finalize arrives.
            if (isRecording || confirmLayer.isVisible) {
                isRecording = false
                ivRecord.setImageDrawable(
                    drawable(com.ralrofen.libs.R.drawable.record_start)
                )
                stopTimer()
                stopCamera()
                recordedTime = 0L
                restore()
            } else {
                finish()
            }
        }
        // Playback and the progress animation are paused before leaving; onActivityResult()
        // resumes playback on return.
        tvSubmit.click {
            exoPlayer.pause()
            recordProgress.endAnim()
            verifyVideo()
        }
        // Retry discards the take: restore() deletes the file and goes back to the live preview.
        tvRetry.click {
            restore()
        }
    }

    /**
     * Returns to the live-preview state. The rebind runs asynchronously while the UI is reset at
     * once, and then the file at videoUri, if any, is deleted.
     */
    private fun restore() {
        lifecycleScope.launch {
            bindCaptureUsecase()
        }
        tvRecordPress.text = string(R.string.video_record_to_begin)
        tvRecordPressLayout.visible()
        ivRecord.visible()
        faceFinder.visible()
        playerView.gone()
        recordProgress.endAnim()
        confirmLayer.gone()
        exoPlayer.stop()
        videoUri?.let {
            contentResolver.delete(it, null, null)
        }
    }

    private fun verifyVideo() {
        // Request code 1; the result comes back through onActivityResult().
        go("/user/VerifyVideoUpload", this, 1) {
            withParcelable("uri", videoUri)
            withString("videoPath", videoPath)
            withLong("duration", videoDuration)
            withString("open_from", openFrom)
        }
    }

    /**
     * Storage is requested along with camera and audio, but only camera and audio decide whether
     * the camera is bound and whether the settings dialog appears.
     */
    private fun requestPermission() {
        XXPermissions.with(this)
            .permission(videoPermissions)
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    doGrantedAction()
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    // never is true for permanent denial. The settings dialog appears only if
                    // camera or audio is among the denied permissions, so a storage-only denial
                    // passes silently.
                    if (never) {
                        if (permissions?.any { videoPermissions.contains(it) } == true) {
                            CustomAlertDialog(
                                this@VerifyIdByVideoActivity,
                                title = string(R.string.title_record_permission_dialog),
                                content = string(R.string.content_record_permission_dialog),
                                rightText = string(R.string.go_to_settings),
                                rightAction = {
                                    XXPermissions.startPermissionActivity(this@VerifyIdByVideoActivity, permissions)
                                }
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * A null videoUri (nothing written) leaves the screen as it is.
     */
    private fun goToEdit() {
        videoUri?.let {
            try {
                // The length check uses recordedTime from the timer ticks, not the file's real
                // duration. A clip under minDuration is never played here; one that was stopped
                // (not one the camera ended mid-take) is deleted, and stopRecord() has already
                // rebound the preview and shown the toast.
                if (recordedTime < minDuration) {
                    if (!isRecording) contentResolver.delete(it, null, null)
                    return
                }
                exoPlayer.apply {
                    setMediaItem(MediaItem.fromUri(it))
                    // The clip loops until submit, retry or back.
                    repeatMode = Player.REPEAT_MODE_ONE
                    addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            // Duration is read only once the player is READY; for example, a 5200
                            // ms clip gives videoDuration 5200, which is also the length of the
                            // progress animation.
                            if (playbackState == Player.STATE_READY) {
                                videoDuration = exoPlayer.duration
                                recordProgress.setDuration(videoDuration.toInt())
                                recordProgress.startAnim(true)
                            }
                        }
                    })
                    prepare()
                    play()
                }
                faceFinder.gone()
                playerView.visible()
            } catch (e: Exception) {
                restore()
            }
        }
    }

    /**
     * Ends a take, either by button press or when the timer runs out. For example, if minDuration
     * were 3000 and the last tick set recordedTime to 2600, finished is false: the preview is
     * rebound, the toast is shown and the record button returns. Otherwise the confirm layer is
     * shown and waits for the clip.
     */
    private fun stopRecord(showTip: Boolean = true) {
        isRecording = false
        ivRecord.setImageDrawable(
            drawable(com.ralrofen.libs.R.drawable.record_start)
        )
        tvTime.gone()
        stopTimer()
        val finished = recordedTime >= minDuration
        if (showTip && !finished) {
            lifecycleScope.launch {
                bindCaptureUsecase()
            }
            ToastUtils.textToast("Video should be 3-8 seconds.")
            ivRecord.visible()
            confirmLayer.gone()
            recordProgress.endAnim()
            tvRecordPressLayout.visible()
        } else {
            ivRecord.gone()
            confirmLayer.visible()
            tvRecordPressLayout.gone()
        }
        // The recording is stopped after the UI update; its Finalize event later reaches
        // captureListener and goToEdit().
        stopCamera()
    }

    private fun startRecord() {
        isRecording = true
        ivRecord.setImageDrawable(
            drawable(com.ralrofen.libs.R.drawable.record_stop)
        )
        // The progress ring is sized to the full allowed length, so it fills exactly when the
        // timer ends.
        recordProgress.setDuration(maxDuration)
        recordProgress.startAnim(false)
        tvRecordPress.text = string(R.string.video_record_saying)
        // startCamera() suspends until the camera provider is ready, so the timer, and with it
        // recordedTime, starts only after the recording has been requested.
        lifecycleScope.launch {
            startCamera(videoPath)
            startTimer()
        }
    }

    private fun startTimer() {
        // The timer counts down from maxDuration in 1000 ms steps and only its elapsed time is
        // used; onTick does not fire at exact whole seconds.
        timer = object : CountDownTimer(maxDuration.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, with maxDuration 8000 and 5400 ms left, recordedTime is 2600, and
                // the label shows (2600 - 500) / 1000 = 2 seconds.
                recordedTime = maxDuration - millisUntilFinished
                if (recordedTime > 500) {
                    tvTime.text = DateUtils.secToTime(((recordedTime - 500) / 1000).toInt())
                    tvTime.visible()
                }
            }

            // Reaching the limit stops the take as a button press would; recordedTime is then
            // close to maxDuration, so the take counts as finished.
            override fun onFinish() {
                stopRecord()
            }
        }.apply {
            start()
        }
    }

    private fun stopTimer() {
        // Cancelling before onFinish fires keeps the timer from calling stopRecord() a second
        // time.
        timer?.cancel()
        timer = null
    }

    /**
     * Runs after a grant and on every onResume(), for example on return from the settings screen;
     * a repeated bind is harmless because bindCaptureUsecase() unbinds all use cases first.
     */
    private fun doGrantedAction() {
        if (XXPermissions.isGranted(baseContext, videoPermissions)) {
            lifecycleScope.launch {
                enumerationDeferred?.let {
                    it.await()
                    enumerationDeferred = null
                }
                bindCaptureUsecase()
            }
        }
    }

    /**
     * Builds the preview, face analysis and video capture from entry 1 of cameraCapabilities, but
     * binds only preview and analysis; startCamera() binds the video capture later. Failures are
     * printed and leave the camera unbound.
     */
    private suspend fun bindCaptureUsecase() {
        val provider = ProcessCameraProvider.getInstance(this).await()

        try {
            cameraSelector = getCameraSelector(1)
            // The last quality in that camera's list is used.
            quality = cameraCapabilities[1].qualities
                .run {
                    if (isEmpty()) {
                        ToastUtils.textToast("camera not working")
                        finish()
                    }
                    get(size - 1)
                }
            val qualitySelector = QualitySelector.from(quality)
            // The preview view takes the aspect ratio of the chosen quality for the current
            // orientation, so the preview matches the recorded frame.
            faceFinder.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.dimensionRatio = quality.getAspectRatioString(
                    quality,
                    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                )
            }
            preview = Preview
                .Builder()
                .setTargetAspectRatio(quality.getAspectRatio(quality))
                .build()
                .also {
                    it.setSurfaceProvider(faceFinder.surfaceProvider)
                }

            // With blocking backpressure, the camera waits for the analyzer to finish each frame
            // instead of dropping frames.
            imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
                .build()
                .also {
                    it.setAnalyzer(
                        mainThreadExecutor,
                        selectAnalyzer()
                    )
                }
            val recorder = Recorder.Builder()
                .setQualitySelector(qualitySelector)
                .build()
            videoCapture = VideoCapture.withOutput(recorder)

            // Must unbind the use-cases before rebinding them.
            provider.unbindAll()

            provider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageAnalyzer,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun selectAnalyzer(): ImageAnalysis.Analyzer = run {
        FaceContourDetectionProcessor { faces ->
            if (!isRecording) {
                if (faces.isEmpty()) {
                    ivRecord.setImageDrawable(
                        drawable(com.ralrofen.libs.R.drawable.icon_record_start_unable)
                    )
                    ivRecord.isEnabled = false
                    tvRecordPress.text = string(R.string.video_record_no_face)
                } else {
                    ivRecord.setImageDrawable(
                        drawable(com.ralrofen.libs.R.drawable.record_start)
                    )
                    ivRecord.isEnabled = true
                    tvRecordPress.text = string(R.string.video_record_to_begin)
                }
            }

        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun startCamera(path: String) {
        val provider = ProcessCameraProvider.getInstance(this).await()
        try {
            provider.unbindAll()
            provider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                videoCapture
            )
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, path)
            }
            val mediaStoreOutput = MediaStoreOutputOptions.Builder(
                contentResolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
                .setContentValues(contentValues)
                .build()

            if (::videoCapture.isInitialized) {
                // Events from this recording go to captureListener on the main thread.
                currentRecording = videoCapture.output
                    .prepareRecording(this@VerifyIdByVideoActivity, mediaStoreOutput)
                    .withAudioEnabled()
                    .start(mainThreadExecutor, captureListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * stop() returns before the file is final; the Finalize event arrives later through
     * captureListener.
     */
    private fun stopCamera() {
        currentRecording?.let {
            it.stop()
            currentRecording = null
        }
    }

    /**
     * When the list is non-empty, the default front camera is returned and idx is not used. When
     * it is empty, a toast is shown and the activity finishes.
     */
    private fun getCameraSelector(idx: Int): CameraSelector {
        if (cameraCapabilities.size == 0) {
            ToastUtils.textToast("camera not working")
            finish()
            return cameraCapabilities[idx % cameraCapabilities.size].camSelector
        }
        return CameraSelector.DEFAULT_FRONT_CAMERA
    }

    /**
     * Binds, or rebinds, the camera whenever the screen comes back, provided both video
     * permissions are held.
     */
    override fun onResume() {
        super.onResume()
        doGrantedAction()
    }

    override fun initBeforeSetContent() {
        // Defaults to "ME" when no extra is passed; the value is forwarded to the upload screen.
        openFrom = intent.extras?.getString("open_from") ?: "ME"
    }

    /**
     * Delivered on the main thread; closes this screen once verification succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerifyIdSuccessEvent(event: VerifyIdSuccessEvent) {
        finish()
    }

    /**
     * Unregisters first so no event arrives during teardown; the timer is cancelled so its
     * onFinish cannot call stopRecord() after destroy.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        exoPlayer.release()
        stopTimer()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On return from the upload screen, looping playback resumes if a take was recorded.
        if (exoPlayer != null && videoPath.isNotEmpty()) {
            exoPlayer.play()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
