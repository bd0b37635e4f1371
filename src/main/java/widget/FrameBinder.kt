/*
 * Loads the thumbnail for one timeline cell: it reuses the adapter's cached bitmap for this
 * position, or else extracts a frame from the adapter's shared retriever on the IO dispatcher. It
 * then caches that frame and hands it to Glide at the cell's size.
 */
package widget

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build

import com.bumptech.glide.Glide
import com.ralrofen.libs.utils.Flog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrameBinder(private val adapter: VideoTimelineAdapter,
                  private val position: Int,
                  private val holder: VideoTimelineAdapter.ViewHolder,
                  private val time: Long) {

    suspend fun bind() {
        var bitmap: Bitmap? = adapter.bitmaps[position]
        if (bitmap == null) {
            // Position counts seconds and the retriever takes microseconds, so position 3 becomes
            // 3000000; API 27+ returns a frame scaled to the cell at the nearest sync frame.
            bitmap = withContext(Dispatchers.IO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    adapter.mediaMetadataRetriever.getScaledFrameAtTime(
                            position * 1000000L,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                            adapter.itemWidth, adapter.imageHeight)
                } else adapter.mediaMetadataRetriever.getFrameAtTime(position * 1000000L)
            }
        }
        if (bitmap != null) {
            adapter.bitmaps[position] = bitmap
            Glide.with(holder.image).load(bitmap)
                    .override(adapter.itemWidth, adapter.imageHeight)
                    .into(holder.image)

            // Logs the milliseconds elapsed since the constructor's time value.
            Flog.d(adapter.TAG, "获取帧图" + (System.currentTimeMillis() - time))
        }
    }
}
