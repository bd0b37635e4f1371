package com.ralrofen.moment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.router.CompMoment
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.moment.MomentJobsTest.Companion.next
import com.ralrofen.moment.MomentJobsTest.Companion.row
import com.ralrofen.moment.MomentJobsTest.Companion.signInToMoments
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testing.AppA
import testing.AppA.tapWhenThere
import testing.AppA.tapText
import testing.AppA.type

/**
 * A video moment: from the camera screen the member picks a video file, trims it, picks its
 * cover and posts it. The device's media framework is Robolectric's: the test tells it what the
 * files hold (length, frames, samples).
 */
@RunWith(RobolectricTestRunner::class)
class VideoJobTest : AppA.JobTest() {
    private fun frame(color: Int) = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun aVideoFromAFileIsTrimmedGivenACoverAndPosted() {
        val app = RuntimeEnvironment.getApplication()
        // the member has let the app use the camera, microphone and storage before
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        // made first, on the test's thread: native graphics load here rather than on a worker thread
        val first = frame(Color.RED)
        val covers = (0..4).map { frame(Color.rgb(0, 40 * it, 200)) }
        // the native buffer classes are looked up once, on first use; here, not on a worker thread
        first.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(first.byteCount))
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(clip.path)), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.path), MediaFormat.createVideoFormat("video/avc", 320, 240), ByteArray(4096) { it.toByte() })

        val main = signInToMoments("vic@video.example").get()
        tapWhenThere { main.findViewById(R.id.ib_add) }
        val add = next(com.ralrofen.moment.ui.add.AddMomentActivity::class.java).get()
        tapWhenThere { add.findViewById(R.id.tv_record_video) }
        val record = next(activity.RecordActivity::class.java).get()
        assertTrue(record.findViewById<ImageView>(R.id.ivRecord).isShown)
        // not a new recording: a video from the album
        tapWhenThere { record.findViewById(R.id.ivAlbum) }
        val edit = next(activity.EditVideoActivity::class.java).get()
        // with no path handed in, the screen asks for a video file
        val pick = AppA.started()
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        AppA.waitFor { edit.findViewById<RecyclerView>(R.id.rvTimeline).adapter?.itemCount == 8 }
        tapWhenThere { edit.findViewById(R.id.btDone) }

        // the trimmed copy goes on to the post screen
        val post = AppA.started()
        val trimmed = post.getStringExtra(CompMoment.AddMoment.KEY_VIDEO_PATH)!!
        assertTrue(trimmed != clip.path && File(trimmed).length() > 0)
        ShadowMediaMetadataRetriever.addMetadata(trimmed, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
        ShadowMediaMetadataRetriever.addFrame(trimmed, 0, first)
        val side = 512.dp2Px()
        covers.forEachIndexed { i, b -> ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(trimmed), i * 1_000_000L, side, side, b) }
        val videoPost = Robolectric.buildActivity(com.ralrofen.moment.ui.add.AddMomentActivity::class.java, post).setup().get()

        tapWhenThere { videoPost.findViewById(R.id.tv_change_cover) }
        val choose = next(activity.ChooseCover4VideoActivity::class.java).get()
        AppA.waitFor { (choose.findViewById<RecyclerView>(R.id.rvCovers).adapter?.itemCount ?: 0) == 5 }
        tapWhenThere { choose.findViewById<RecyclerView>(R.id.rvCovers).getChildAt(2) }
        tapWhenThere { choose.findViewById(R.id.btDone) }
        assertTrue((videoPost.findViewById<ImageView>(R.id.ivVideoPreview).drawable as BitmapDrawable).bitmap.sameAs(covers[2]))

        type(videoPost, R.id.et_content, "Trail run")
        tapText(videoPost, "Post")
        AppA.waitFor { videoPost.isFinishing }
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Trail run")?.findViewById<android.view.View>(R.id.clVideo)?.isShown == true }
    }

    @Test
    fun theStartSliderIsDraggedOverTheTimeline() {
        val app = RuntimeEnvironment.getApplication()
        // native graphics and buffer classes load here, on the test's thread, not on a worker thread
        frame(Color.RED).let { it.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(it.byteCount)) }
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(clip.path)), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        // a recording just made: the camera screen hands its file in
        val edit = Robolectric.buildActivity(activity.EditVideoActivity::class.java, Intent().putExtra("video_path", clip.path)).setup().get()
        AppA.waitFor { edit.findViewById<RecyclerView>(R.id.rvTimeline).adapter?.itemCount == 8 }
        val start = edit.findViewById<View>(R.id.ivStart)
        val left = start.left
        val slop = ViewConfiguration.get(edit).scaledTouchSlop + 1
        val timeline = edit.findViewById<View>(R.id.dclTimeline)
        // the finger goes down on the start slider, over the thumbnails, and moves right
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to slop, MotionEvent.ACTION_MOVE to slop + 40, MotionEvent.ACTION_UP to slop + 40))
            timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + 1f + dx, timeline.height / 2f, 0))
        assertTrue("start slider at ${start.left}, was $left", start.left > left)
    }
}
