/*
 * Loads a picture into a crop view, lets the user crop it and passes the result on through
 * EventBus posts or routing. initView reads the intent extras. A network picture is first
 * downloaded to a local file with Glide; a local path or content URI is decoded directly by
 * initBitmap, which rotates it and keeps a backup for recovery. On upload the crop is size-checked
 * and saved off the main thread, then cropPhoto may call the crop API before addCaptionAndDone
 * picks the next step. When a caption screen is opened, the activity stays alive and finishes in
 * onEvent; EventBus registration in initView is undone in onDestroy.
 */
package com.ralrofen.common.activity.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralrofen.common.R
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.AddCaptionEvent
import com.ralrofen.common.event.ClipPhotoEvent
import com.ralrofen.common.event.CropByAddPhotoEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.PhotoRotateUtils
import com.ralrofen.common.widget.clip.ClipViewLayout
import com.ralrofen.common.widget.clip.ImageClipData
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.Storage
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/common/editPhoto")
class EditPhotoActivity : BaseActivity() {

    private val clipViewLayout: ClipViewLayout by bind(R.id.crop_image_view)
    private val cancel: TextView by bind(R.id.cancel)
    private val upload: TextView by bind(R.id.upload)
    private val llRecovery: LinearLayout by bind(R.id.ll_recovery)
    private val tvTips1: TextView by bind(R.id.tip1)
    private val tvTips2: TextView by bind(R.id.tip2)
    private val ivFaceRect: ImageView by bind(R.id.iv_face_rect)
    private val pbLoading: ProgressBar by bind(R.id.pb_loading)

    /**
     * Starts as the EDIT_PHOTO_URL extra, may be replaced by originUrl and, after a download, by
     * the local file's absolute path.
     */
    internal var imagePath: String? = null

    //是否是网络图片(等同于需要调用裁剪接口)
    private var isNetworkPicture = false
    private var hasFace = false
    private var photoType = 1
    private var attachId: String? = null
    private var formAddPhoto = false
    internal var needAddCaption = false
    /**
     * Set by cropPhoto before any branch; onEvent reads it with !!, so a crop must have happened
     * before an AddCaptionEvent arrives.
     */
    private var publicClipData: ImageClipData? = null
    private var originUrl  : String ? = null
    private var hasCartoonFeature : Boolean = false
    /**
     * Rotated and compressed bitmap kept from before cropping, so the recovery button can restore
     * it.
     */
    internal  var originalBitmap : Bitmap?=null

    /**
     * On API 29 and above, a path that is not an existing file is read as a content URI in
     * initBitmap.
     */
    private val isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Main-dispatcher scope for the upload save; cancelled in onDestroy so a pending save does not
     * go on to cropPhoto after the screen is gone.
     */
    private val mainScope = MainScope()

    override fun getLayoutId(): Int = R.layout.activity_edit_photo

    override fun initView() {
        EventBusHelper.register(this)
        UltimateBarX.with(this)
                .fitWindow(false)
                .light(false)
                .applyStatusBar()
        UltimateBarX.with(this)
                .fitWindow(false)
                .light(false)
                .applyNavigationBar()
        imagePath = intent.getStringExtra(EDIT_PHOTO_URL)
        hasFace = intent.getBooleanExtra(EDIT_FACE_RECT, false)
        photoType = intent.getIntExtra(EDIT_PHOTO_TYPE, 1)
        attachId = intent.getStringExtra(EDIT_PHOTO_ATTACH_ID)
        formAddPhoto = intent.getBooleanExtra(EDIT_BY_ADD_PHOTO, false)
        needAddCaption = intent.getBooleanExtra(EDIT_NEED_CAPTION, false)
        originUrl = intent.getStringExtra(EDIT_PHOTO_ORIGIN_URL)
        hasCartoonFeature = intent.getBooleanExtra("needCartoon",false)

        // Returning here also skips setting any listeners or loading anything.
        if (imagePath == null) {
                finish()
                return
        }
        // Only when both values are network URLs does originUrl replace imagePath; a network
        // imagePath with a missing or local originUrl is kept as is.
        if (URLUtil.isNetworkUrl(imagePath)&& URLUtil.isNetworkUrl(originUrl)) {
                imagePath = originUrl

        }

        // Tips and face frame show only when the boolean resource and hasFace are both true;
        // hasFace true with the resource false keeps them hidden.
        var isNeedVerify = false
        if (boolean(R.bool.need_verify_avatar) && hasFace) {
            isNeedVerify = true
        }
        tvTips1.visible(isNeedVerify)
        tvTips2.visible(isNeedVerify)
        ivFaceRect.visible(isNeedVerify)
        cancel.click {
            finish()
        }
        upload.click {
            val data = clipViewLayout.clip()
            // A null cropBitmap ends the click silently, with no message.
            if (data.cropBitmap != null) {
                if (checkImageSize(data)) {
                    mainScope.launch {
                        // Storage.saveImage runs on the IO dispatcher; await resumes on the main
                        // thread, so cropPhoto and its UI calls run there.
                        val path = async(Dispatchers.IO) {
                             Storage.saveImage(data.cropBitmap!!)
                        }.await()
                        data.imagePath = path
                        // After a download this is the local cache file path, not the URL.
                        data.originalPath = imagePath
                        cropPhoto(data)

                    }
                }
            }
        }
        llRecovery.click {
            // Resets the view first, then puts back the backup; if loading failed, originalBitmap
            // is still null.
            clipViewLayout.recovery()
            clipViewLayout.setImageBitmap(originalBitmap)
        }
        // The spinner stays until initBitmap or onLoadFailed hides it.
        pbLoading.visible(true)
        if (URLUtil.isNetworkUrl(imagePath)) {
                isNetworkPicture = true
                //下载图片保存到本地
                downloadImage(imagePath!!)
        } else {
                initBitmap()
        }
    }

    /**
     * The server crop runs only for a network picture with an attachId; otherwise the result goes
     * straight on. Width and height become end coordinates: crop_x 10 with crop_witdh 330 gives x1
     * 340. These are passed in the order x, x1, y, y1.
     */
    internal fun cropPhoto(clipData: ImageClipData) {
        publicClipData = clipData
        if (!isNetworkPicture || attachId == null) {
                addCaptionAndDone(clipData)
        } else {
                showLoading()
                val x1 = clipData.crop_x + clipData.crop_witdh
                val y1 = clipData.crop_y + clipData.crop_height
                ApiService.api.cropPicture(
                        attachId!!, clipData.crop_x, x1,
                        clipData.crop_y, y1
                )
                        .compose(RxUtil.ioMain())
                        .subscribe(HttpResultSubscriber(onSuccess = {}, onError = {}) {
                                dismissLoading()
                                addCaptionAndDone(clipData)

                        })
        }
    }

    /**
     * With the cartoon feature, the filter screen is opened whatever needAddCaption is. Without
     * it, needAddCaption false posts CropByAddPhotoEvent when formAddPhoto is set and
     * ClipPhotoEvent otherwise. Both of these paths then finish.
     */
    private fun addCaptionAndDone(clipData: ImageClipData) {
        if (!needAddCaption || hasCartoonFeature == true){
                if(hasCartoonFeature == true ){
                        go("/user/photoFilter", param  = {
                                withString("photoPath", clipData.imagePath)
                                withBoolean("needCaption",needAddCaption)
                                withInt("photo_type",photoType)
                        } )
                }else{
                        if (formAddPhoto) {
                                EventBusHelper.post(CropByAddPhotoEvent(clipData, photoType))
                        } else {
                                EventBusHelper.post(ClipPhotoEvent(clipData, photoType=photoType))
                        }
                }
                finish()

        }else {
                // No finish here: the activity must stay registered to receive the AddCaptionEvent
                // from the caption screen.
                ARouter.getInstance().build("/common/addCaption")
                        .withString(EDIT_PHOTO_URL,clipData.imagePath)
                        .navigation()
        }
    }

    private fun downloadImage(url: String) {
        // asFile makes Glide store the download as a file and hand back that File, which is then
        // decoded like any local path.
        Glide.with(this)
            .asFile()
            .load(url)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File?>?
                ) {
                    imagePath = resource.absolutePath
                    initBitmap()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                // On failure only the spinner is hidden, so the crop view stays empty and
                // originalBitmap stays null.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    pbLoading.gone()
                }
            })
    }

    /**
     * Reads the rotation degree and decodes the bitmap, then shows a rotated copy. Any caught
     * exception is only logged, leaving bitmap null; the spinner is hidden either way.
     */
    private fun initBitmap() {
        var degree = 0
        var bitmap: Bitmap? = null
        if(isAndroidQ && !File(imagePath!!).exists()){
                val uri = Uri.parse(imagePath)
                try {
                        // The URI is opened twice, once for the bitmap and once more for a fresh
                        // stream to read the rotation from.
                        bitmap = MediaStore.Images.Media.getBitmap(contentResolver,uri)
                        contentResolver.openInputStream(uri).use {
                                degree = PhotoRotateUtils.readPictureDegree(it)
                        }
                } catch (e: FileNotFoundException) {
                        Flog.e(e)
                } catch (e: IOException) {
                        Flog.e(e)
                }
        }else{
                try {
                        // The degree stays 0 if this throws, but then decoding is skipped too,
                        // since both share one try.
                        degree = PhotoRotateUtils.readPictureDegree(path = imagePath)
                        bitmap = FileInputStream(imagePath).use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                        Flog.e(e)
                }
        }

            pbLoading.gone()
        bitmap?.let {
            // Turns the decoded image upright by the read degree before it is shown and backed up.
            var b = PhotoRotateUtils.rotateAndCompressBitmap(degree, it)
            originalBitmap = b;  //裁剪前备份
            clipViewLayout.setImageBitmap(b)
            clipViewLayout.requestLayout()
        }
        }

    /**
     * Runs on the main thread. It posts the same two event types as addCaptionAndDone, chosen by
     * formAddPhoto, but with the caption from the event, then closes the editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddCaptionEvent) {
            if (formAddPhoto) {
                    EventBusHelper.post(
                            CropByAddPhotoEvent(
                                    publicClipData!!,
                                    photoType,
                                    event.caption
                            )
                    )
            } else {
                    EventBusHelper.post(
                            ClipPhotoEvent(
                                    publicClipData!!,
                                    photoType,
                                    event.caption
                            )
                    )
            }
            finish()
        }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        EventBusHelper.unregister(this)
    }


    /**
     * Intent extra keys read in initView.
     */
    companion object {
        const val EDIT_PHOTO_URL = "edit_photo_url"
        const val EDIT_FACE_RECT = "edit_face_rect"
        const val EDIT_PHOTO_TYPE = "edit_photo_type"
        const val EDIT_PHOTO_ATTACH_ID = "edit_photo_attachId"
        const val EDIT_BY_ADD_PHOTO = "form_add_photo"
        const val EDIT_NEED_CAPTION = "edit_need_caption"
        const val EDIT_PHOTO_ORIGIN_URL ="edit_photo_origin_url"
        const val EDIT_AVATAR = "edit_avatar"
    }

    /**
     * Rejects crops smaller than 330 wide or 440 high. For example, 400 by 430 fails on height
     * alone, shows the error dialog and returns false, so the upload click stops there.
     */
    private fun checkImageSize(clipData: ImageClipData): Boolean {
        // 图片尺寸需大于等于 330 * 440
        if (clipData.crop_witdh < 330 || clipData.crop_height < 440) {

            CustomAlertDialog(this,content = string(R.string.label_crop_size_error_tip), rightText = string(R.string.label_ok)).show()
            return false
        }
        return true
    }

}
