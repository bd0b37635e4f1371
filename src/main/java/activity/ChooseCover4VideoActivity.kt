/*
 * Lets the user pick a video cover by sampling frames from the file named by the "video_path"
 * extra. getCoverFromPath grabs the frames on an IO coroutine, then switches to the main thread to
 * fill a horizontal list and preview the first frame. Tapping a frame updates the preview and the
 * adapter's chosen position. Done reads that position and posts a ChangeCoverEvent carrying the
 * chosen bitmap. The frame list is shared between the loader and onDestroy, so both lock it.
 */
package activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.widget.Button
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralrofen.common.event.ChangeCoverEvent
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.record_video.R
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import widget.ChooseCoverAdapter

@Route(path = "/videoCover/select")
class ChooseCover4VideoActivity : BaseActivity() {
    /**
     * Filled only from the "video_path" intent extra; when it is null no frames are loaded.
     */
    private var videoPath: String? = null
    private val ivCover:ImageView by bind(R.id.ivCover)
    val rvCovers:RecyclerView by bind(R.id.rvCovers)
    private val btDone:Button by bind(R.id.btDone)
    private val btCancel:Button by bind(R.id.btCancel)
    private lateinit var metadataRetriever:MediaMetadataRetriever
    /**
     * Written on the IO coroutine and cleared in onDestroy on the main thread, so additions and
     * clearing lock on the list itself.
     */
    val bitmaps = mutableListOf<Bitmap>()
    /**
     * 512 dp in pixels, used as both the width and height bound for scaled frames.
     */
    private var imageHeight:Int =512.dp2Px()
    private val TAG = "Cover"
    override fun getLayoutId(): Int {
        return R.layout.activity_choose_cover
    }

    override fun initView() {
        UltimateBarX.with(this).transparent().light(false).applyStatusBar()
        btDone.click {
            val adapter = rvCovers.adapter
            if (adapter is ChooseCoverAdapter){
                val chooseItemPosition = adapter.chooseItemPosition
                // The event is posted only when the chosen index falls inside bitmaps; the screen
                // closes either way.
                if (chooseItemPosition<bitmaps.size){
                    EventBusHelper.post(ChangeCoverEvent(bitmaps[chooseItemPosition]))
                }
            }
            finish()
        }
        btCancel.click {
            finish()
        }
        videoPath = intent.getStringExtra("video_path")
        videoPath?.let {
            getCoverFromPath()
        }

    }
    private fun getCoverFromPath() {
        showLoading()
           lifecycleScope.launch (Dispatchers.IO){
               metadataRetriever = MediaMetadataRetriever().apply {
                   setDataSource(videoPath)
               }
               val duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
               // A missing duration becomes 0, which still gives one frame at time 0.
               val durationI = duration?.toInt()?:  0
               // One frame per second for duration/1500 + 1 seconds. For example, 6000 ms gives
               // lastSecond = 4, so frames are taken at 0, 1, 2, 3 and 4 s.
               val lastSecond = durationI / 1500
               if (lastSecond>=0){
                   for (i in 0..lastSecond) {
                       val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                           // Frame times are in microseconds, so i = 3 asks for 3,000,000 µs, and
                           // the nearest sync frame is used. On API 27 and later the frame is
                           // scaled to fit within imageHeight by imageHeight; older devices get
                           // full-size frames.
                           metadataRetriever.getScaledFrameAtTime(1000L*1000*i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, imageHeight, imageHeight)
                       } else {
                           metadataRetriever.getFrameAtTime(i * 1000L * 1000)
                       }
                       // Frames the retriever cannot decode come back null and are skipped, so
                       // list positions need not match seconds.
                       bitmap?.let {
                           synchronized(bitmaps) { bitmaps.add(it) }
                           Flog.d(TAG, "预先获取帧图---$i")
                       }
                   }
               }
               metadataRetriever.release()
               // Views and the adapter may only be touched on the main thread.
               withContext(Dispatchers.Main){
                   dismissLoading()
                   if (bitmaps.isNotEmpty()){
                       rvCovers.layoutManager = LinearLayoutManager(this@ChooseCover4VideoActivity,LinearLayoutManager.HORIZONTAL,false)
                       val adapter = ChooseCoverAdapter()
                       // Click positions index straight into bitmaps, since the adapter was filled
                       // from that same list.
                       adapter.setOnItemClickListener { _, _, position ->
                           Glide.with(ivCover).load(bitmaps[position]).into(ivCover)
                           adapter.chooseItemPosition = position
                           adapter.notifyDataSetChanged()
                       }
                       adapter.setNewInstance(bitmaps)
                       rvCovers.adapter = adapter
                       Glide.with(ivCover).load(bitmaps[0]).into(ivCover)
                   } else{
                       // No frame could be read, so there is nothing to choose and the screen
                       // closes.
                       finish()
                   }
               }
           }
    }

    override fun onDestroy() {
        super.onDestroy()
        synchronized(bitmaps) { if (bitmaps.isNotEmpty()) bitmaps.clear() }
    }
}
