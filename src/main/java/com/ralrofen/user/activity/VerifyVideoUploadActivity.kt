/*
 * Uploads the file named by the "videoPath" extra as one multipart form part, then sends the
 * returned attachment id in a second request. Both requests run off the main thread through
 * RxUtil.ioMain. initView starts the first attempt and wires tvRetry to the same method, so each
 * retry rebuilds the body and file name. On success the cached user changes before the event is
 * posted and the screen finishes. On failure the title shows the error and retry appears.
 */
package com.ralrofen.user.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.event.VerifyIdSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Sends the recorded verification video ("videoPath"): uploads it, then asks for the photo
 * verification with it. On success my photo verification is pending and VerifyIdSuccessEvent
 * closes the recording screens; on failure the member may send it again.
 */
@Route(path = "/user/VerifyVideoUpload")
class VerifyVideoUploadActivity : BaseActivity() {

    private val tvProgressTitle by bind<TextView>(R.id.tvProgressTitle)
    private val tvRetry by bind<TextView>(R.id.tvRetry)

    override fun getLayoutId(): Int = R.layout.activity_verify_video_upload

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.label_verify_photo))
        tvRetry.click { upload() }
        upload()
    }

    private fun upload() {
        // A missing extra becomes an empty path rather than null; nothing here checks that the
        // file exists.
        val file = File(intent.getStringExtra("videoPath").orEmpty())
        // Retry is hidden while a request runs, so it cannot be tapped again until a failure shows
        // it.
        tvRetry.visible(false)
        tvProgressTitle.setText(R.string.verify_video_uploading)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The server gets a name built from the current milliseconds, "VID_<millis>.mp4", not the
        // local file name.
        val parts = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "VID_" + System.currentTimeMillis() + ".mp4", body).build().parts()
        // flatMap runs the verification only after the upload emits; a missing or empty data list
        // sends an empty attachId instead of stopping.
        ApiService.api.uploadVideo(parts, mapOf("type" to RequestBody.create(MediaType.parse("text/plain"), "verify")))
            .flatMap { ApiService.api.verifyPhotoByVideo(it.data?.firstOrNull()?.attachId.orEmpty()) }
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // With no cached user this step is skipped, but the event, result and finish still
                // happen.
                UserManager.getInstance().user?.let { me ->
                    me.verified = 2
                    UserManager.getInstance().setUser(me)
                }
                tvProgressTitle.setText(R.string.verify_video_sent)
                EventBusHelper.post(VerifyIdSuccessEvent())
                setResult(RESULT_OK)
                finish()
            }, {
                // The failure message replaces the progress title.
                tvProgressTitle.text = it.message
                tvRetry.visible()
            }))
    }
}
