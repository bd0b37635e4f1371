/*
 * Lets the user trim a video to a clip and export it, with playback looping over the chosen range
 * while they adjust it. The video path comes from the intent, or from a content picker when none
 * is passed; readVideo then starts ExoPlayer and builds a timeline of thumbnails with two drag
 * handles. Handle positions plus the timeline's scroll offset are turned into startTime and
 * duration (milliseconds) by updateClip, which progressRunnable reads to loop playback and export
 * hands to EpEditor. itemWidth must be set in initTimeline before any drag or scroll, since
 * updateClip divides by it.
 */
package activity

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.CloseRecordActivityEvent
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.record_video.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import unnamed.Constants
import widget.DragConstraintLayout
import widget.VideoTimelineAdapter

class EditVideoActivity : BaseActivity(){

    private val playerView: PlayerView by bind(R.id.playerView)
    private val vVideoForge: View by bind(R.id.vVideoForge)
    private val ivBack: ImageView by bind(R.id.ivBack)
    private val btDone: Button by bind(R.id.btDone)
    private val ivPause: ImageView by bind(R.id.ivPause)
    private val dclTimeline: DragConstraintLayout by bind(R.id.dclTimeline)
    private val vTimelineStart: View by bind(R.id.vTimelineStart)
    private val vTimelineEnd: View by bind(R.id.vTimelineEnd)
    private val vLineTop: View by bind(R.id.vLineTop)
    private val vLineBottom: View by bind(R.id.vLineBottom)
    private val ivStart: View by bind(R.id.ivStart)
    private val ivEnd: View by bind(R.id.ivEnd)
    /**
     * Width of one drag handle in pixels; the full timeline space subtracts two of these.
     */
    private val sliderWidth by lazy { dimen(R.dimen.edit_video_slider_width) }
    private val marginHorizontal by lazy { dimen(R.dimen.edit_video_timeline_margin) }
    /**
     * Pixels available for the thumbnail track between both handles, e.g. screen 1080, margin 40,
     * slider 30 gives 1080 - 80 - 60 = 940.
     */
    private val maxSliderLength by lazy { ScreenUtil.getScreenWidth() - marginHorizontal * 2 - sliderWidth * 2 }

    private val exoPlayer by lazy { SimpleExoPlayer.Builder(baseContext).build() }
    private val maxDuration by lazy { int(R.integer.video_max_duration) }
    /**
     * The integer resource is divided by 1000, so maxDuration is in milliseconds and this is whole
     * seconds.
     */
    private val maxDurationSecond by lazy { maxDuration / 1000 }
    /**
     * Used unscaled as a count of timeline items: compared with the adapter's item count and
     * multiplied by itemWidth.
     */
    private val minDuration by lazy { int(R.integer.video_min_duration) }
    private val TAG = "视频"
    /**
     * Clip length in milliseconds; it holds the maximum until the first updateClip recomputes it.
     */
    private var duration = maxDuration.toLong()
    private var videoPath: String? = null
    private var itemWidth = 0
    private var metadataRetriever: MediaMetadataRetriever? = null
    private val progressHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Clip start in milliseconds, derived from handle and scroll positions in updateClip.
     */
    private var startTime = 0L
    private var currentPosition = 0L

    // Polls the playback position and loops back to the clip start once the clip end is reached
    private val progressRunnable: Runnable by lazy {
        Runnable {
            // The runnable reposts itself every 300 ms before checking, so polling continues until
            // onDestroy removes it.
            currentPosition = exoPlayer.currentPosition
            progressHandler.postDelayed(progressRunnable,300)
            if(currentPosition >= startTime + duration){
                // EXACT seeks to the precise clip start rather than the nearest keyframe, so each
                // loop starts on the chosen frame.
                updateClip(seekParameters = SeekParameters.EXACT)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_video

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        videoPath = intent.getStringExtra("video_path")
        Flog.d("收到的视频地址是$videoPath")
        // With no path passed in, the record directory is deleted before the picker flow starts.
        if(videoPath.isNullOrEmpty()){
            FileUtils.delete(Constants.recordPath)
        }
    }

    override fun onDestroy() {
        metadataRetriever?.release()
        exoPlayer.release()
        // Removes pending polls so the runnable no longer touches the released player.
        progressHandler.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returning true means it consumed the press, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun initView() {
        ivBack.click { onBackPressed() }
        btDone.click { export() }
        // Tapping the pause icon resumes; the player listener below hides the icon once playback
        // starts.
        ivPause.click { exoPlayer.play() }
        playerView.player = exoPlayer
        vVideoForge.click {
            // Only a playing video is paused; tapping while paused does nothing.
            if (exoPlayer.isPlaying){
                ivPause.visible()
                exoPlayer.pause()
            }
        }
        if (TextUtils.isEmpty(videoPath)) {
            // The picker result handler sets videoPath and calls readVideo itself.
            contentActivityResult.launch("video/*")
        }else{
            readVideo()
        }
        exoPlayer.addListener(object : Player.EventListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Only hiding is handled here; the icon is shown by the overlay tap handler.
                if (isPlaying) {
                    ivPause.gone()
                }
            }
        })
    }

    private fun readVideo() {
        exoPlayer.apply {
            setMediaItem(MediaItem.fromUri(videoPath.toString()))
            // Looping is also enforced by progressRunnable, which seeks back to startTime once the
            // clip end is passed.
            repeatMode = Player.REPEAT_MODE_ALL
            prepare()
            progressHandler.post(progressRunnable)
            play()
        }
        // The timeline is built after playback starts; it loads thumbnails from the same path.
        initTimeline()
    }

    private fun initSlider(itemCount: Int) {
        // The dialog's OK button finishes the activity, but slider setup below still runs
        // meanwhile.
        if (itemCount < minDuration) {
            exoPlayer.pause()
            CustomAlertDialog(
                this,
                content = string(R.string.moment_video_at_least_x_seconds, minDuration),
                rightText = string(com.ralrofen.common.R.string.label_ok),
                rightAction = { finish() }
            ).show()
        }
        // Number of seconds the track can show, e.g. 8 items with a 15-second cap gives 8.
        val max = minOf(maxDurationSecond, itemCount)
        // Captured by the clamp callback, so the end handle's limit follows the value set after
        // layout.
        var paddingEnd = marginHorizontal
        // Posted so vLineTop and dclTimeline have measured widths.
        dclTimeline.post {
            // Timeline shorter than the track: pull the end slider in so it sits at the last frame
            if (vLineTop.width > itemWidth * max) {
                // Worked example: line width 900, itemWidth 60, max 8 gives 900 - 480 + 40 = 460
                // px of end padding.
                paddingEnd =
                    vLineTop.width - max * itemWidth + marginHorizontal
                val set = ConstraintSet()
                set.clone(dclTimeline)
                set.connect(ivEnd.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, paddingEnd)
                set.applyTo(dclTimeline)
            }
        }
        val dragState = ViewDragHelper.create(dclTimeline, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only the two handles can be dragged; other children are ignored.
                return child == ivStart || child == ivEnd
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                var newLeft = left
                if (child == ivStart) {
                    // Keeps the start handle right of the margin and at least minDuration items
                    // before the end handle, e.g. end left 800, handle width 30, itemWidth 60,
                    // minDuration 3 gives a maximum left of 590.
                    newLeft = minOf(
                        maxOf(marginHorizontal, left),
                        ivEnd.left - ivStart.width - itemWidth * minDuration
                    )
                } else if (child == ivEnd) {
                    // maxOf is applied last, so when both bounds conflict the minimum clip gap
                    // wins over the right limit.
                    newLeft = maxOf(
                        minOf(left, dclTimeline.width - paddingEnd - ivEnd.width),
                        ivStart.right + itemWidth * minDuration
                    )
                }
                return newLeft
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                if (capturedChild == ivStart || capturedChild == ivEnd){
                    // Playback stops while a handle is held so the preview does not race the drag.
                    exoPlayer.pause()
                }
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // Dropping either handle recomputes the clip and restarts playback from its start.
                updateClip()
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                if (changedView == ivStart) {
                    vLineTop.left = ivStart.right
                    vLineBottom.left = ivStart.right
                    vTimelineStart.right = ivStart.right
                    // Dragging the start handle seeks live without playing, so the preview shows
                    // the new start frame; the end handle does not seek.
                    updateClip(false)
                } else if (changedView == ivEnd) {
                    vLineTop.right = ivEnd.left
                    vLineBottom.right = ivEnd.left
                    vTimelineEnd.left = ivEnd.left
                }
            }
        })
        dclTimeline.setDragHelper(dragState)
    }

    private fun initTimeline() {
        val rvTimeline = findViewById<RecyclerView>(R.id.rvTimeline)
        // One 9:16 thumbnail per second, shrunk if the full track would not fit between the sliders
        itemWidth = dimen(R.dimen.edit_video_timeline_height) * 9 / 16
        // Example: timeline height 160 gives 90 px; 90 × 15 = 1350 exceeds 940, so itemWidth
        // becomes 940 / 15 = 62 by integer division.
        if (itemWidth * maxDurationSecond > maxSliderLength) {
            itemWidth = maxSliderLength / maxDurationSecond
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // The retriever is created once, off the main thread because setDataSource reads the
            // file, and is reused on later calls.
            if (metadataRetriever == null) {
                withContext(Dispatchers.IO) {
                    metadataRetriever = MediaMetadataRetriever().apply {
                        setDataSource(this@EditVideoActivity, Uri.parse(videoPath))
                    }
                }
            }
            val padding = marginHorizontal + sliderWidth
            rvTimeline.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        // Padding on the first and last items lines the track up with the inner
                        // edges of the handles at both scroll ends.
                        outRect.left = padding
                    }
                    if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.right = padding
                    }
                }
            })
            val adapter = VideoTimelineAdapter(metadataRetriever!!, videoPath!!, itemWidth)
            // Runs before the adapter is attached because it only needs the item count.
            initSlider(adapter.itemCount)
            rvTimeline.adapter = adapter
            rvTimeline.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Running horizontal scroll offset in pixels; updateClip adds it to the start
                    // handle position.
                    scrollLength += dx
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The clip is recomputed only after scrolling settles, not on every scroll
                        // frame.
                        updateClip()
                    }
                }
            })
            dismissLoading()
        }
    }

    private var scrollLength: Int = 0

    private fun updateClip(autoStart: Boolean = true,seekParameters: SeekParameters = SeekParameters.CLOSEST_SYNC) {
        Flog.d(TAG,"rvScrollLength=$scrollLength")
        // Example: start left 100, margin 40, scroll 120, itemWidth 60 gives (100 - 40 + 120) ×
        // 1000 / 60 = 3000 ms.
        startTime = ((ivStart.left - marginHorizontal + scrollLength) * 1000f / itemWidth).toLong()
        duration =
            ((ivEnd.left - ivStart.right) * 1000f / itemWidth).toLong()
        Flog.d(TAG,"ivEnd.left - ivStart.right = ${ivEnd.left - ivStart.right}")
        // The icon is hidden even when autoStart is false, as during a live start-handle drag.
        ivPause.gone()
        // The default CLOSEST_SYNC seeks to a nearby keyframe, which is cheaper during drags and
        // scrolls.
        exoPlayer.setSeekParameters(seekParameters)
        exoPlayer.seekTo(startTime)
        if (autoStart) {
            exoPlayer.play()
        }
    }

    private fun export() {
        exoPlayer.pause()
        // A random UUID name keeps each export from overwriting an earlier one in the record
        // directory.
        val outputPath = Constants.recordPath + UUID.randomUUID() + ".mp4"
        FileUtils.createOrExistsDir(Constants.recordPath)
        showLoading()
        val video = EpVideo(videoPath)
        // EpVideo takes seconds, so 3000 ms and 8000 ms become 3.0 and 8.0.
        video.clip(startTime / 1000f, duration / 1000f)
        EpEditor.exec(video, EpEditor.OutputOption(outputPath), object : OnEditorListener {
            override fun onSuccess() {
                dismissLoading()
                go(CompMoment.AddMoment.PATH) { withString(CompMoment.AddMoment.KEY_VIDEO_PATH, outputPath) }
                // After handing the clip to the add-moment screen, the record activity is told to
                // close and this one finishes.
                EventBusHelper.post(CloseRecordActivityEvent())
                finish()
            }

            override fun onFailure() {
                dismissLoading()
                // On failure the activity stays open with the same clip so the user can retry.
                ToastUtils.textToast("failed")
            }

            override fun onProgress(progress: Float) {
                Flog.d("导出", "progress=$progress")
            }
        })
    }


    /**
     * Registered as a field initializer, as the Activity Result API requires registration before
     * the activity is started.
     */
    private val contentActivityResult: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri == null){
            // A cancelled pick ends the activity; the code below does nothing for a null uri.
            finish()
        }
        ivPause.gone()
        uri?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                videoPath = withContext(Dispatchers.IO) {
                    // The uri is resolved to a file path on the IO dispatcher; a null path also
                    // ends the activity.
                    UriUtils.uri2File(uri)?.absolutePath
                }
                if (videoPath == null) {
                    finish()
                    return@launch
                }
                readVideo()
            }
        }

    }

}
