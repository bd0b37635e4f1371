/*
 * Runs in one of two modes for the whole screen, chosen by the KEY_VIDEO_PATH extra. Photo mode
 * lets the user add up to nine gallery photos or go to the camera. Video mode shows the video's
 * first frame as cover, and the cover screen can replace it through ChangeCoverEvent. post chains
 * uploads as Flowables: attachments upload first to produce comma-separated attach ids, then
 * postTimeline sends the text, those ids and the tag ids. On success, an UploadMomentEvent with a
 * finished CacheMoment is posted and the screen closes.
 */
package com.ralrofen.moment.ui.add

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity.RecordActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.TagEntity
import com.ralrofen.common.event.ChangeCoverEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.ComVideoCover
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.moment.R
import com.ralrofen.moment.entity.CacheMoment
import com.ralrofen.moment.event.STATE_SUCCESS
import com.ralrofen.moment.event.UploadMomentEvent
import io.reactivex.Flowable
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Posts a moment: text with hashtags and photos from the gallery, or the video that
 * EditVideoActivity trimmed (KEY_VIDEO_PATH) with a cover picked on "/videoCover/select".
 */
@Route(path = CompMoment.AddMoment.PATH)
class AddMomentActivity : BaseActivity() {

    private val etContent by bind<EditText>(R.id.et_content)
    private val rvPhotos by bind<RecyclerView>(R.id.photos)
    private val ivCover by bind<ImageView>(R.id.ivVideoPreview)
    private val tvChangeCover by bind<TextView>(R.id.tv_change_cover)
    private val tvAddPhoto by bind<TextView>(R.id.tv_add_photo)
    private val tvRecordVideo by bind<TextView>(R.id.tv_record_video)

    /**
     * Local file paths, shared by reference with photoAdapter, so addAll plus notifyDataSetChanged
     * updates the grid.
     */
    private val photos = mutableListOf<String>()
    private var videoPath: String? = null
    /**
     * The bitmap that coverFile writes out; stays null until a frame or a changed cover is shown.
     */
    private var cover: Bitmap? = null
    private val photoAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_moment_picture, photos) {
        override fun convert(holder: BaseViewHolder, item: String) {
            Glide.with(holder.itemView).load(File(item)).into(holder.getView(R.id.iv))
        }
    }

    override fun getLayoutId() = R.layout.activity_add_moment

    override fun initView() {
        // Registered here so ChangeCoverEvent from the cover screen reaches onChangeCover.
        registerEventBus()
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.add_moment_title))
        toolbar.right(string(R.string.label_post)).click { post() }
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        rvPhotos.adapter = photoAdapter
        // Read once; it decides which controls are hidden and which upload path post takes.
        videoPath = intent.getStringExtra(CompMoment.AddMoment.KEY_VIDEO_PATH)
        if (videoPath.isNullOrEmpty()) {
            ivCover.gone()
            tvChangeCover.gone()
            tvAddPhoto.click {
                go("/common/gallery", this, REQUEST_GALLERY) {
                    // The picker may return only the remaining room: with 4 photos chosen, it
                    // allows 5 more.
                    withInt("max_selected_size", MAX_PHOTOS - photos.size)
                    withIntegerArrayList("select_type", arrayListOf(1))
                }
            }
            // a video moment starts on the camera; the trimmed video comes back to a new screen
            tvRecordVideo.click {
                // The camera flow brings the trimmed video back to a new instance of this screen,
                // so this one closes.
                startActivity(Intent(this, RecordActivity::class.java))
                finish()
            }
        } else {
            tvAddPhoto.gone()
            tvRecordVideo.gone()
            // getFrameAtTime(0) takes the frame nearest the start and may return null; showCover
            // accepts null.
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            showCover(retriever.getFrameAtTime(0))
            retriever.release()
            // The cover screen replies through ChangeCoverEvent, not an activity result.
            tvChangeCover.click { go(ComVideoCover.VideoCover.PATH) { withString(ComVideoCover.VideoCover.KEY_VIDEO_PATH, videoPath) } }
        }
    }

    private fun showCover(bitmap: Bitmap?) {
        cover = bitmap
        ivCover.setImageBitmap(bitmap)
    }

    /**
     * MAIN thread because the handler sets the ImageView's bitmap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCover(event: ChangeCoverEvent) = showCover(event.bitmap)

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other requests and cancelled picks change nothing.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK) return
        // A reply without the extra leaves the photos unchanged.
        val assets = data?.getParcelableArrayListExtra<AssetEntity>("selected_assets") ?: return
        photos.addAll(assets.map { it.path })
        photoAdapter.notifyDataSetChanged()
        // Hidden once nine photos are chosen, when there would be no room left to pick.
        tvAddPhoto.visible(photos.size < MAX_PHOTOS)
    }

    /** The known hashtags ("#travel") that the text names. */
    private fun tags(content: String) = TypeConfig.getInstance().typeHashTag.data
        .filter { content.contains(it.value, ignoreCase = true) }
        .map { TagEntity(it.key.toString(), it.value) }

    private fun post() {
        val content = etContent.text.toString().trim()
        val video = videoPath
        // Only fully empty posts are refused: text alone, photos alone or a video alone are all
        // allowed.
        if (content.isEmpty() && photos.isEmpty() && video == null) {
            ToastUtils.textToast(string(R.string.add_moment_empty))
            return
        }
        val tags = tags(content)
        // Video takes precedence over photos; in video mode the add-photo button is hidden anyway.
        val attachIds: Flowable<String> = when {
            // The cover uploads first, and its ids become the video upload's coverAttachId.
            video != null -> upload(listOf(coverFile()), "image/jpeg").flatMap { coverIds ->
                val seconds = MediaMetadataRetriever().run {
                    setDataSource(video)
                    // The duration is in milliseconds, and a missing value gives 0. Integer
                    // division truncates, so 12,345 ms becomes 12 seconds.
                    val ms = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                    release()
                    ms / 1000
                }
                val params = mapOf(
                    "coverAttachId" to RequestBody.create(MediaType.parse("text/plain"), coverIds),
                    "duration" to RequestBody.create(MediaType.parse("text/plain"), seconds.toString()),
                )
                // The ids of the uploaded video become the moment's attach ids.
                ApiService.api.uploadVideo(parts(listOf(File(video)), "video/mp4"), params).ids()
            }
            // All photos go in one multipart request.
            photos.isNotEmpty() -> upload(photos.map { File(it) }, "image/jpeg")
            else -> Flowable.just("")
        }
        // Paired with dismissLoading in onFinish, which runs on success or failure.
        showLoading()
        // Tag ids are comma-joined: tags with ids "3" and "7" send "3,7".
        attachIds.flatMap { ApiService.api.postTimeline(content, it, tags.joinToString(",") { tag -> tag.id }) }
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                val paths = if (video != null) arrayListOf(video) else ArrayList(photos)
                EventBusHelper.post(UploadMomentEvent(CacheMoment(content = content, photoPath = paths, momentTags = tags.toMutableList(), progress = 100, state = STATE_SUCCESS)))
                finish()
            }, onFailed = { ToastUtils.textToast(it.message) }, onFinish = { dismissLoading() }))
    }

    /**
     * Overwrites the same cache file on every post; when cover is null the stream writes nothing,
     * leaving the file empty.
     */
    private fun coverFile(): File = File(cacheDir, "moment_cover.jpg").also { file ->
        FileOutputStream(file).use { cover?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun parts(files: List<File>, type: String) = files.map {
        // Each file is a part named "file" that keeps the file's own name.
        MultipartBody.Part.createFormData("file", it.name, RequestBody.create(MediaType.parse(type), it))
    }.toMutableList()

    private fun upload(files: List<File>, type: String) = ApiService.api.uploadFile(parts(files, type)).ids()

    /** The ids of the uploaded files, comma separated; a failed reply fails the chain. */
    private fun Flowable<HttpResult<MutableList<PhotoEntity>>>.ids(): Flowable<String> = map {
        if (it.code != ErrorCode.SUCCESS.code) throw ApiException(it.code, it.msg)
        // Null data gives no ids; attachIds "a1" and "a2" give "a1,a2".
        it.data.orEmpty().joinToString(",") { photo -> photo.attachId }
    }

    companion object {
        private const val REQUEST_GALLERY = 1
        /**
         * Fills three rows of the three-column grid.
         */
        private const val MAX_PHOTOS = 9
    }
}
