/*
 * Supplies one fixed-width cell per whole second of a video, each showing the frame at that
 * second. The item count comes from the retriever's duration metadata, which is read once and
 * kept. Cells load frames through Glide from the video file. The bitmaps map, keyed by second, is
 * a cache shared with FrameBinder and filled by the background prefetch.
 */
package widget

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.utils.Flog
import com.ralrofen.record_video.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoTimelineAdapter(
        internal val mediaMetadataRetriever: MediaMetadataRetriever,
        videoPath: String,
        @Px val itemWidth: Int
) : RecyclerView.Adapter<VideoTimelineAdapter.ViewHolder>() {
    private val file = File(videoPath)
    /**
     * Duration in milliseconds, null until getItemCount first reads it.
     */
    private var duration: Int? = null
    internal var imageHeight =
            BaseApplication.gContext.dimen(R.dimen.edit_video_timeline_height)
    internal val TAG = "视频"
    /**
     * Keyed by second index and holds frames already extracted at cell size.
     */
    internal val bitmaps = hashMapOf<Int, Bitmap>()

    // Pre-fetches one frame per second of video into the bitmap cache
    private fun readImages() {
        GlobalScope.launch(Dispatchers.IO) {
            for (position in 0..itemCount) {
                // Cached seconds are skipped, and a null frame leaves its entry empty, so
                // FrameBinder extracts it later.
                if (bitmaps[position] == null) {
                    val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        mediaMetadataRetriever.getScaledFrameAtTime(
                                position * 1000000L,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                                itemWidth, imageHeight)
                    } else mediaMetadataRetriever.getFrameAtTime(position * 1000000L)
                    if (bitmap != null) {
                        bitmaps[position] = bitmap
                        Flog.d(TAG, "预先获取帧图---$position")
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_edit_video_timeline, parent, false)
        // Forcing the width to itemWidth makes each cell span exactly one second's slot.
        view.layoutParams.width = itemWidth
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 4 requests the frame at 4000000 microseconds, and centerCrop fills the
        // itemWidth by imageHeight box.
        Glide.with(holder.image).asBitmap()
                .load(file)
                .frame(position * 1000000L)
                .override(itemWidth, imageHeight)
                .centerCrop()
                .into(holder.image)
    }

    override fun getItemCount(): Int {
        if (duration == null) {
            val durationStr = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION)
            Flog.d(TAG, "durationStr=$durationStr")
            // Missing metadata yields 0 and an empty list, while a non-numeric string throws from
            // toInt.
            duration = durationStr?.toInt() ?: 0
        }
        // Counts whole seconds only, so 5900 ms gives 5 items and the trailing partial second gets
        // no cell.
        return duration!! / 1000
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv0)
    }
}
