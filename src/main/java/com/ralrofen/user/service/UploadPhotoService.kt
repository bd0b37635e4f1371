/*
 * Uploads a batch of gallery images to the server one at a time as an Android started service.
 * onStartCommand either loads a JSON list of GalleryModel or re-queues the previous failures,
 * bumps batchId and calls compressPic. Each compressPic call either skips the item, uploads a
 * remote URL, or compresses a local file and then uploads it. Each upload's third callback
 * advances uploadIndex and calls compressPic again, which keeps uploads sequential. Progress goes
 * out as UploadPhotoStatusEvent, successes update the cached user and post
 * PhotoUploadSuccessEvent, and a popup summarises the batch at the end.
 */
package com.ralrofen.user.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.event.ChangeAvatarEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.UploadPhotoStatusEvent
import com.ralrofen.common.manager.ForceVerifyManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ImageCompressorUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.activity.ManagePhotoActivity
import com.ralrofen.user.view.UploadingPopup
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

class UploadPhotoService : Service() {

    /**
     * Current batch queue. It is replaced by a new list on every new batch rather than cleared,
     * and it stays in place after a batch ends so later starts can still report its status.
     */
    private var waitImages: ArrayList<GalleryModel> = arrayListOf()
    /**
     * Position of the next item to process. It equals waitImages.size once the batch is done, and
     * it also serves as the progress count in status events and the success popup.
     */
    private var uploadIndex = 0
    /**
     * Only 1, 2 and 4 have handling below. The value persists across starts when a caller omits
     * PHOTO_TYPE.
     */
    private var photoType = 1
    /**
     * Items whose upload failed in the current batch. A reUpload start moves them into a fresh
     * waitImages.
     */
    private val failedImages: ArrayList<GalleryModel> = arrayListOf()
    /**
     * Set in onDestroy so that compression or network callbacks arriving later stop the chain in
     * compressPic instead of uploading more.
     */
    private var isDestroyed = false
    /**
     * Last error code from a local-file upload, reset to 0 on a file success. URL uploads never
     * change it. A same-photo code suppresses the failure popup and flips the last field of the
     * status event.
     */
    var failErrorCode = 0
    private var about = ""
    private var openFrom = ""
    private var openFromPlatform: String? = null
    private var needServiceStatePopup = true
    /**
     * Incremented for each new batch. Callbacks capture it and drop their results if it has
     * changed. For example, a compression finishing for batch 3 after a reUpload moved it to 4
     * returns without touching uploadIndex.
     */
    private var batchId = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) return Service.START_NOT_STICKY

        // -1 marks a missing extra, which keeps the previous photoType.
        val type = intent.getIntExtra(PHOTO_TYPE, -1)
        if (type != -1) {
            photoType = type
        }
        val reUpload = intent.getBooleanExtra(RE_UPLOAD, false)
        // A missing extra (most callers send none) leaves openFrom empty.
        openFrom = intent.getStringExtra(PHOTO_OPEN_FROM).orEmpty()
        val photoCaptionTemp = intent.getStringExtra(PHOTO_CAPTION)
        about = if (!photoCaptionTemp.isNullOrEmpty()) {
            photoCaptionTemp
        } else {
            ""
        }
        openFromPlatform = intent.getStringExtra(PHOTO_FROM_PLATFROM)
        // Defaults to showing the end-of-batch popup.
        needServiceStatePopup = intent.getBooleanExtra(NEED_SERVICE_STATE_POPUP, true)
        // Retry path: only the items that failed last time are uploaded again, counted from zero
        // in a new batch.
        if (reUpload) {
            waitImages = arrayListOf()
            waitImages.addAll(failedImages)
            failedImages.clear()
            uploadIndex = 0
            batchId++
            compressPic()
        } else {
            val photosJson = intent.getStringExtra(PHOTO_LIST)
            if (!TextUtils.isEmpty(photosJson)) {
                waitImages = Gson().fromJson(
                    photosJson,
                    object : TypeToken<ArrayList<GalleryModel>>() {}.type
                )
                uploadIndex = 0
                batchId++
                failedImages.clear()
                compressPic()
            } else {
                // No new list and no retry. If a batch is still held, its status is re-broadcast;
                // otherwise there is nothing to do and the service stops.
                if (waitImages.isNotEmpty()) {
                    sendUploadStatus()
                } else {
                    stopSelf()
                }
            }
        }
        // The base implementation decides the restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun compressPic() {
        // Reached when a pending callback fires after onDestroy.
        if (isDestroyed) {
            stopSelf()
            return
        }

        // 从Ins导入时不发送上传状态
        if (!isFromIns()) sendUploadStatus()

        // End of batch. The popup is skipped while ManagePhotoActivity is on top or for "ins"
        // imports. stopSelf is only reached on full success, so after failures the service keeps
        // failedImages for a RE_UPLOAD start.
        if (uploadIndex >= waitImages.size) {
            if (ActivityStackManager.getInstance().currentActivity() !is ManagePhotoActivity && !isFromIns()) {
                if (failedImages.size > 0) {
                    showFailedNotification()
                } else {
                    showSuccessNotification()
                    stopSelf()
                }
            }
            return
        }
        val model = waitImages[uploadIndex]
        val path = model.path
        // Captured so the compression callbacks can detect a newer batch.
        val batch = batchId
        // An empty path is skipped without being added to failedImages, so it still counts toward
        // the success total at the end.
        if (path.isNullOrEmpty()) {
            uploadIndex++
            compressPic()
        } else if (path.startsWith("http")) {
            uploadPhoto(path, photoType, uploadIndex)
        } else {
            ImageCompressorUtils.compressByCompressor(path, object : ImageCompressorUtils.Callback<File> {
                override fun onStart() {}
                // A compression failure also skips the item without recording it as failed.
                override fun onError(throwable: Throwable) {
                    if (batch != batchId) return
                    uploadIndex++
                    compressPic()
                }

                override fun onSuccess(result: File) {
                    if (batch != batchId) return
                    if (result == null) {
                        uploadIndex++
                        compressPic()
                    } else {
                        uploadPhoto(result, photoType, uploadIndex, about)
                    }
                }
            })
        }
    }

    /**
     * Sends a finished-with-failures flag plus a done count. For example, with 5 items of which 2
     * failed, once finished the event carries (3, 5, true, …); mid-batch it carries uploadIndex
     * instead. The last argument is false only when the last file-upload error was the same-photo
     * code.
     */
    private fun sendUploadStatus() {
        val result = uploadIndex >= waitImages.size && failedImages.size > 0
        val uploadSuccessIndex = if (result) waitImages.size - failedImages.size else uploadIndex
        EventBus.getDefault().post(
            UploadPhotoStatusEvent(
                uploadSuccessIndex, waitImages.size,
                result, openFrom, failErrorCode != ErrorCode.ERROR_UPLOAD_SAME_PHOTO.code
            )
        )
    }

    /**
     * Asks the server to fetch an image by URL. For "ins" imports, the returned photo is not
     * applied to the user and the same-photo toast is skipped.
     */
    @SuppressLint("CheckResult")
    private fun uploadPhoto(webUrl: String, type: Int, index: Int) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("isUrl", "1")
        builder.addFormDataPart("url", webUrl)
        builder.addFormDataPart("photoType", type.toString())
        if (about.isNotEmpty()) builder.addFormDataPart("about", about)
        val batch = batchId
        ApiService.api.uploadPicture(builder.build().parts())
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<MutableList<PhotoEntity>>(null, {
                if (it.isNotEmpty() && !isFromIns()) {
                    uploadSuccess(it[0])
                }
                // This event is logged for every successful URL upload, whether or not it is an
                // "ins" import.
                AnalysisHelper.logEvent("Photo_Private_Top_Upload_Touch")
                if (isFromIns()) {
                    AnalysisHelper.logEvent(
                        "Edit_Profile_Ins_Connect_Touch",
                        hashMapOf("Upload Result" to "Success")
                    )
                }
                logUploadPhotoEvent(true, "FB")
            }, {
                if (it.code == ErrorCode.ERROR_UPLOAD_SAME_PHOTO.code && !isFromIns()) {
                    ToastUtils.textToast(string(R.string.label_upload_same_photo_tip))
                }
                // Records the failure only if this result still belongs to the running batch and
                // the index is still inside the list.
                if (batch == batchId && waitImages.size > index) {
                    failedImages.add(waitImages[index])
                }
                logUploadPhotoEvent(false, "FB")
                if (isFromIns()) {
                    AnalysisHelper.logEvent(
                        "Edit_Profile_Ins_Connect_Touch",
                        hashMapOf("Upload Result" to "Failed")
                    )
                }
            }, {
                // The queue only advances here, so an outdated batch's call cannot move the new
                // batch's index.
                if (batch == batchId) {
                    uploadIndex++
                    compressPic()
                }
            }))
    }

    private fun isFromIns(): Boolean {
        return openFromPlatform == "ins"
    }

    /**
     * Sends the compressed file as a multipart part named with the current time, plus the type and
     * an optional caption.
     */
    private fun uploadPhoto(uploadFile: File, type: Int, index: Int, about: String?) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile)
        builder.addFormDataPart("file", "IMG_" + System.currentTimeMillis(), body)
        builder.addFormDataPart("photoType", type.toString())
        if (!about.isNullOrEmpty()) {
            builder.addFormDataPart("about", about)
        }
        val batch = batchId
        ApiService.api.uploadPicture(builder.build().parts())
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<MutableList<PhotoEntity>>(null, {
                if (it.isNotEmpty()) {
                    // The local caption overrides whatever the server returned for the first
                    // photo.
                    if (!about.isNullOrEmpty()) {
                        it[0].about = about
                    }
                    uploadSuccess(it[0])
                }
                failErrorCode = 0
                AnalysisHelper.logEvent(
                    "Photo_Private_Top_Upload_Touch"
                )
                logUploadPhotoEvent(true, "Libray")
            }, {
                if (it.code == ErrorCode.ERROR_UPLOAD_SAME_PHOTO.code) {
                    ToastUtils.textToast(string(R.string.label_upload_same_photo_tip))
                }
                if (batch == batchId && waitImages.size > index) {
                    failedImages.add(waitImages[index])
                }
                // Kept for showFailedNotification and sendUploadStatus, which read it after the
                // batch ends.
                failErrorCode = it.code
                logUploadPhotoEvent(false, "Libray")
            }, {
                if (batch == batchId) {
                    uploadIndex++
                    compressPic()
                }
            }))
    }

    /**
     * Types 1 and 4 log as public uploads and 2 as private; any other type logs nothing.
     */
    internal fun logUploadPhotoEvent(isSuccess: Boolean, from: String) {
        val screenName = when (photoType) {
            1, 4 -> "Photo_Upload_Public_Photo"
            2 -> "Photo_Upload_Private_Photo"
            else -> ""
        }
        if (screenName.isEmpty()) return
        val paramMap = HashMap<String, String>().also {
            it["Result"] = if (isSuccess) "Successful" else "Failed"
            it["from"] = from
        }
        AnalysisHelper.logEvent(
            screenName,
            paramMap
        )
    }

    /**
     * Applies an uploaded photo to the cached user by type, then posts PhotoUploadSuccessEvent
     * exactly once on every path.
     */
    internal fun uploadSuccess(pictureBean: PhotoEntity) {
        // Derives the original URL from the returned one, e.g. ".../b/x.jpg" becomes
        // ".../o/x.jpg". Kotlin's replace changes every occurrence.
        if (pictureBean.originalUrl.isNullOrBlank()) {
            pictureBean.originalUrl = pictureBean.url.replace("/b/", "/o/")
        }

        val photoUploadSuccessEvent = PhotoUploadSuccessEvent(pictureBean, photoType)
        when (photoType) {
            1 -> {
                val photos = UserManager.getInstance().user?.photos
                // When the user has no public photos yet, this upload becomes the avatar. The
                // need_verify_avatar resource decides whether its status is set to 0.
                if (photos.isNullOrEmpty()) {
                    //第一次上传头像需要修改是否上传头像的标记
                    pictureBean.avatar = true
                    UserManager.getInstance().user?.avatar = pictureBean.url
                    if (boolean(this, com.ralrofen.common.R.bool.need_verify_avatar)) {
                        pictureBean.status = 0
                    }
                }
                UserManager.getInstance().user?.photos?.add(pictureBean)
                // Type 1 is the only branch here that saves the user.
                UserManager.getInstance().saveUser()
                // Force-verify flow: this advances the step counter and posts both events, then
                // returns early so the final post below is not repeated.
                if (openFrom == ForceVerifyManager::class.java.name) {
                    val user = UserManager.getInstance().user
                    if (user?.mandatoryVerificationFlag == 1) {
                        ForceVerifyManager.getInstance().forceVerifyCompleteStep.value =
                            ForceVerifyManager.getInstance().forceVerifyCompleteStep.value?.plus(1)
                        EventBusHelper.post(ChangeAvatarEvent())
                        EventBusHelper.post(photoUploadSuccessEvent)
                        return
                    }
                }
                val photos1 = UserManager.getInstance().user?.photos
                // A size of one after the add means this was the user's first photo.
                if (photos1 != null && photos1.size == 1) {
                    EventBusHelper.post(ChangeAvatarEvent())
                }
            }
            2 ->
                UserManager.getInstance().user?.privateAlbum?.add(pictureBean)
            // Type 4 marks the photo as avatar and appends it to the public photos.
            4 -> {
                pictureBean.avatar = true
                UserManager.getInstance().user?.photos?.add(pictureBean)
            }
        }
        EventBusHelper.post(photoUploadSuccessEvent)
    }

    private fun showSuccessNotification() {
        if (needServiceStatePopup) {
            // Casts the top activity to Activity to anchor the popup, which shows uploadIndex out
            // of the batch size.
            UploadingPopup(ActivityStackManager.getInstance().currentActivity() as Activity)
                .show(uploadIndex, waitImages.size)
        }
    }

    private fun showFailedNotification() {
        if (needServiceStatePopup) {
            // 因相似照片失败时不显示上传状态弹窗
            if (failErrorCode != ErrorCode.ERROR_UPLOAD_SAME_PHOTO.code) {
                val popup = UploadingPopup(ActivityStackManager.getInstance().currentActivity() as Activity)
                popup.setFailed(true)
                // Shows the number that succeeded out of the batch size.
                popup.show(waitImages.size - failedImages.size, waitImages.size)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }

    /**
     * Intent extra keys and values used when starting this service.
     */
    companion object {
        const val PHOTO_LIST = "photoList"
        const val RE_UPLOAD = "reUpload"
        const val PHOTO_TYPE = "type"
        const val PHOTO_OPEN_FROM = "open_from"
        const val PHOTO_FROM_PLATFROM = "PHOTO_FROM_PLATFROM"

        const val PHOTO_OPEN_FROM_VERIFICATIONS = "Verifications"

        // 从验证指引页中上传照片
        const val PHOTO_OPEN_FROM_VERIFY_GUIDE = "PHOTO_OPEN_FROM_VERIFY_GUIDE"

        const val PHOTO_CAPTION = "PHOTO_CAPTION" //图片的的备注
        const val NEED_SERVICE_STATE_POPUP = "statePopup"
    }
}
