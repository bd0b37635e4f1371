/*
 * Records a short video with CameraView, shows a running timer, and sends the finished file to
 * EditVideoActivity once it passes a minimum-length check. A tap on the record button starts a
 * snapshot recording into a UUID-named mp4 under Constants.recordPath, or stops the current one.
 * The CameraListener callbacks, not the click, flip isRecording and the UI through startRecord and
 * stopRecord. onVideoTaken then calls goToEdit, which checks both the timer's elapsed time and the
 * file's real duration. The album button shows a thumbnail of the newest MediaStore video once
 * storage access is granted, and either EventBus event closes the screen.
 */
package activity

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.CloseRecordActivityEvent
import com.ralrofen.common.event.UpdateProfileVideoEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.record_video.R
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Mode
import java.io.File
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Constants

class RecordActivity : BaseActivity() {
    /**
     * Set only by startRecord and stopRecord from camera callbacks, so a click decides between
     * stop and start from the camera's real recording state.
     */
    private var isRecording = false
    /**
     * Elapsed milliseconds, written by RecordCountDownTimer on each tick and read by stopRecord
     * and goToEdit; internal so the timer can reach it.
     */
    internal var recordedTime = 0L
    private var startTime = 0L
    private val cv: CameraView by bind(R.id.cv)
    private val ivBack: ImageView by bind(R.id.ivBack)
    internal val tvTime: TextView by bind(R.id.tvTime)
    private val ivRotation: ImageView by bind(R.id.ivRotation)
    private val ivAlbum: ImageView by bind(R.id.ivAlbum)
    private val ivRecord: ImageView by bind(R.id.ivRecord)
    private val popupRecord: View by bind(R.id.popupRecord)
    private val TAG = "视频"
    /**
     * cv.open runs only when all three are granted; storage alone is enough for the album
     * thumbnail.
     */
    private val videoPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Holds the path of the current take; goToEdit reads it after onVideoTaken.
     */
    private var videoPath = ""

    /**
     * Used as milliseconds, both as the snapshot length limit and as the timer's length, while
     * minDuration is compared as seconds times 1000.
     */
    internal val maxDuration by lazy {
        int(R.integer.video_max_duration)
    }
    private val minDuration by lazy {
        int(R.integer.video_min_duration)
    }
    /**
     * Created once and reused across takes; startRecord starts it and stopRecord cancels it.
     */
    private val timeCountDownTimer by lazy {
        RecordCountDownTimer(this, maxDuration.toLong())
    }

    override fun getLayoutId() = R.layout.activity_record

    override fun initView() {
        // Clears recordings from earlier sessions; the directory is recreated before each take.
        FileUtils.delete(Constants.recordPath)
        ivBack.click { finish() }
        ivRotation.click { cv.toggleFacing() }
        ivRecord.click {
            // Stopping here only asks the camera to stop; the UI resets later in
            // onVideoRecordingEnd.
            if (isRecording) {
                cv.stopVideo()
            } else {
                //校验权限
                if (!XXPermissions.isGranted(baseContext, videoPermissions)) {
                    requestPermission()
                    return@click
                }
                FileUtils.createOrExistsDir(Constants.recordPath)
                videoPath = Constants.recordPath + UUID.randomUUID().toString() + ".mp4"
                Flog.d("录像文件地址=$videoPath")
                // The snapshot ends by itself after maxDuration milliseconds if not stopped first.
                cv.takeVideoSnapshot(File(videoPath), maxDuration)
            }
        }
        ivAlbum.click {
            AnalysisHelper.logEvent("Edit_Profile_My_video_Album_Page_View")
            startActivity(Intent(this, EditVideoActivity::class.java))
        }
        initCamera()
        // Posted so the request runs after initView returns.
        cv.post {
            requestPermission()
        }

        // Paired with unregister in onDestroy.
        EventBusHelper.register(this)
    }

    /**
     * A grant shows the record tip and opens the camera. A permanent denial of any video
     * permission offers a dialog leading to the system settings page. An ordinary denial does
     * nothing.
     */
    private fun requestPermission() {
        XXPermissions.with(this)
            .permission(videoPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>?, allGranted: Boolean) {
                    showRecordTip()
                    doGrantedAction()
                }

                override fun onDenied(permissions: List<String>?, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        if (permissions != null && permissions.any { videoPermissions.contains(it) }) {
                            CustomAlertDialog(
                                this@RecordActivity,
                                title = string(R.string.title_record_permission_dialog),
                                content = string(R.string.content_record_permission_dialog),
                                rightText = string(R.string.go_to_settings),
                                rightAction = {
                                    XXPermissions.startPermissionActivity(
                                        this@RecordActivity,
                                        permissions
                                    )
                                }
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Also runs from onResume, so returning from the settings page opens the camera without
     * another request; with nothing granted it does nothing.
     */
    private fun doGrantedAction() {
        if (XXPermissions.isGranted(baseContext, videoPermissions)) {
            cv.open()
        }
        if (XXPermissions.isGranted(baseContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            queryAlbumVideos()
        }
    }

    override fun onResume() {
        super.onResume()
        doGrantedAction()
    }

    /**
     * Loads the newest video's content URI into the album button, fetching only the _ID column.
     */
    private fun queryAlbumVideos() {
        // Need the READ_EXTERNAL_STORAGE permission if accessing video files that your
        // app didn't create.

        var thumbUri = Uri.EMPTY

        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media._ID),
            null,
            null,
            "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            Flog.d("Found ${cursor.count} images")
            // Sorted by DATE_MODIFIED descending, so this is the newest video. With no rows or a
            // null cursor, thumbUri stays Uri.EMPTY.
            if (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                thumbUri =
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
            }
        }
        // Placeholder and error image are the same drawable, so an empty or unloadable URI shows
        // the placeholder.
        ivAlbum.load(
            thumbUri,
            "option_corner",
            placeholder = R.drawable.icon_record_video_placeholder,
            errorHolder = R.drawable.icon_record_video_placeholder,
            roundingRadius = dimen(com.ralrofen.common.R.dimen.size_2dp)
        )
    }


    /**
     * Showing waits 400 ms; hiding is immediate.
     */
    private fun showRecordTip(show: Boolean = true) {
        if (show) {
            ivRecord.postDelayed({
                popupRecord.visible()
            }, 400)
        } else {
            popupRecord.gone()
        }
    }

    private fun initCamera() {
        // Ties the camera to the activity lifecycle; video mode is needed for takeVideoSnapshot.
        cv.setLifecycleOwner(this)
        cv.mode = Mode.VIDEO
        cv.addCameraListener(object : CameraListener() {
            override fun onCameraError(exception: CameraException) {
                Flog.d(TAG, "onCameraError ${exception.reason}")
                ToastUtils.textToast("camera error ${exception.reason}.")
                // Passing false resets the UI without the minimum-length toast, since the take
                // failed rather than being too short.
                stopRecord(false)
            }

            override fun onVideoRecordingStart() {
                Flog.d(TAG, "onVideoRecordingStart")
                // startTime is only used for the end log.
                startTime = System.currentTimeMillis()
                startRecord()
            }

            override fun onVideoRecordingEnd() {
                Flog.d(TAG, "onVideoRecordingEnd, ${System.currentTimeMillis() - startTime}")
                stopRecord()
            }

            override fun onVideoTaken(result: VideoResult) {
                Flog.d(TAG, "onVideoTaken, recordedTime=${recordedTime}")
                // Called after the file is written, which goToEdit needs for reading its metadata.
                goToEdit()
            }
        })
    }


    /**
     * isMax is true once recordedTime reaches minDuration seconds; e.g. with minDuration 3 and
     * recordedTime 2500, 2500 < 3000, so the toast shows unless showMinTip is false.
     */
    private fun stopRecord(showMinTip: Boolean = true) {
        val isMax = recordedTime >= (minDuration * 1000)
        if (showMinTip && !isMax) {
            ToastUtils.textToast(
                string(R.string.moment_video_at_least_x_seconds, minDuration)
            )
        }
        timeCountDownTimer.cancel()
        isRecording = false
        ivRecord.setImageDrawable(drawable(com.ralrofen.libs.R.drawable.record_start))
        ivRotation.visible()
        tvTime.text = ""
    }

    private fun startRecord() {
        isRecording = true
        showRecordTip(false)
        ivRotation.gone()
        ivRecord.setImageDrawable(drawable(com.ralrofen.libs.R.drawable.record_stop))
        timeCountDownTimer.start()
    }

    /**
     * Checks the take twice: first the timer's recordedTime, silently showing the tip again when
     * it is too short, then the file's own duration, toasting when that falls short.
     */
    private fun goToEdit() {
        //校验最小时间
        if (recordedTime < (minDuration * 1000)) {
            showRecordTip(true)
            return
        }
        //校验实际时长
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(videoPath)
        val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        mmr.release()
        Flog.d(TAG, "durationStr=$duration")
        // Missing duration metadata becomes 0 and so fails the minimum check.
        val durationInt = duration?.toLong() ?: 0L
        if (durationInt < (minDuration * 1000)) {
            ToastUtils.textToast(
                string(R.string.moment_video_at_least_x_seconds, minDuration)
            )
            return
        }
        startActivity(Intent(this, EditVideoActivity::class.java).apply {
            putExtra("video_path", videoPath)
        })
        // Shown again so the tip is back when the user returns to record another take.
        showRecordTip(true)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Both subscriptions simply close this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateProfileVideoEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(event: CloseRecordActivityEvent) {
        finish()
    }
}
