/*
 * Collects a feedback report (email, phone, topic, details, a captcha answer and up to four
 * photos) and posts it to the server. initView wires the views and loads the captcha, and the text
 * watchers turn the send button on only while check passes. Send runs uploadPhotos, which drops
 * missing files, compresses and uploads any photos, then hands the returned attachments to
 * postFeedback. The photos list is shared with the gallery adapter and always ends with HOLDER.
 * onEvent rebuilds that list from the picker's EventBus result, so registration in
 * initBeforeSetContent has to happen before any selection comes back.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.HttpParam
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.CompressorPhoto
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.setting.R
import com.ralrofen.setting.adapter.GalleryAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/setting/suspend_feedback")
class SuspendFeedbackActivity : BaseActivity() {
    private val emailEdit by bind<EditText>(R.id.your_email)
    private val captcha by bind<ImageView>(R.id.captcha_code)
    private val phone by bind<EditText>(R.id.phoneNumber)
    private val topic by bind<EditText>(R.id.topic)
    private val details by bind<EditText>(R.id.details)
    private val detailTitle by bind<TextView>(R.id.detail_title)
    private val captchaTitle by bind<TextView>(R.id.captcha_title)
    private val captchaInput by bind<EditText>(R.id.captcha)
    private val recycler by bind<RecyclerView>(R.id.recycler)
    private val send by bind<Button>(R.id.send)
    private val addPhotoTitle by bind<TextView>(R.id.add_photo_title)

    private val tips by bind<TextView>(R.id.tips)
    private val llRoot by bind<LinearLayout>(R.id.llRoot)
    private val reload by bind<TextView>(R.id.show_fail_code)

    /**
     * Assigned in initView; onEvent calls setList on it, so a picker event must not arrive before
     * initView has run.
     */
    private lateinit var galleryAdapter: GalleryAdapter

    /**
     * Selected file paths followed by HOLDER as the last element, so the real photo count is size
     * - 1. The adapter is given this same list instance.
     */
    private val photos = mutableListOf<String>()
    /**
     * Passed both to the adapter and to the photo picker as the selection limit.
     */
    internal val maxPhotoCount = 4

    /**
     * Read from the launching intent; when present it pre-fills the email field.
     */
    private var feedbackEmail: String? = null

    /**
     * Read from the launching intent; the value "from_register" makes loadCaptcha fetch a token
     * before the captcha.
     */
    private var openForm: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_suspend_feedback_acivity
    }

    /**
     * The extras are read here so that initView and loadCaptcha can use them.
     */
    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        EventBusHelper.register(this)
        feedbackEmail = intent.getStringExtra("your email")
        openForm = intent.getStringExtra("open_from")
    }

    // the adapter's data setter is internal to the BRVAH module
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun initView() {
        feedbackEmail?.let {
            emailEdit.text = Editable.Factory.getInstance().newEditable(it)
        }
        toolbar.left(CommonR.drawable.icon_back).click {
            finish()
        }
        toolbar.center("", CommonR.color.text_theme).apply {
            isAllCaps = true
            setText(CommonR.string.feedback)
        }

        // Only the middle part of the tip is clickable and opens a mail composer; runCatching
        // swallows the failure when no app handles ACTION_SENDTO.
        tips.buildSpannableString {
            addText(string(CommonR.string.feedback_tip), false)
            addText(string(CommonR.string.support_email), true) {
                runCatching {
                    startActivity(
                        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${string(CommonR.string.support_email)}"))
                    )
                }
            }
            addText(".", false)
        }

        // Starts with only the holder cell, so the title shows 0 photos.
        photos.clear()
        photos.add(HOLDER)
        addPhotoTitle.text = string(CommonR.string.add_photo_0_4, 0)
        galleryAdapter = GalleryAdapter(maxPhotoCount).apply {
            setNewInstance(photos)
            setItemClick {
                jumpAddPhoto()
            }
            // Removes the path at the tapped position and recounts without the holder, e.g. three
            // paths plus HOLDER, delete one, and the title shows 2.
            setDeleteClick { position ->
                photos.removeAt(position)
                addPhotoTitle.text = string(CommonR.string.add_photo_0_4, photos.size - 1)
                setList(photos)
            }
        }
        // Four columns, so all four photo cells fit on one row.
        recycler.layoutManager = GridLayoutManager(this, 4)
        recycler.addGridItemDecoration(10.dp2Px(), 10.dp2Px(), true, false, true)
        recycler.adapter = galleryAdapter

        loadCaptcha()
        detailTitle.text = getPan(string(CommonR.string.suspend_feedback_detail_title))
        captchaTitle.text = getPan(string(CommonR.string.suspend_feedback_verification_code))

        reload.click {
            loadCaptcha()
        }
        captcha.click {
            loadCaptcha()
        }

        // This watcher and the two below recompute the send button state after every edit of
        // phone, details or captcha.
        phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no - op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no - op
            }

            override fun afterTextChanged(s: Editable?) {
                send.isEnabled = check()
            }
        })

        details.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no - op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no - op
            }

            override fun afterTextChanged(s: Editable?) {
                send.isEnabled = check()
            }
        })

        captchaInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no - op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no - op
            }

            override fun afterTextChanged(s: Editable?) {
                send.isEnabled = check()
            }
        })

        // Sets the initial state; with empty fields check is false, so the button starts disabled.
        send.isEnabled = check()
        send.click {
            // Blank or whitespace-only details show a toast instead of sending; otherwise the
            // captcha must also be filled before upload starts.
            if (!details.text.trim().isEmpty()) {
                if (check()) {
                    uploadPhotos()
                }
            } else {
                ToastUtils.textToast(string(CommonR.string.tip_feedback_description_empty))
            }
        }

        // Tapping the background closes the soft keyboard.
        llRoot.click {
            hiddenInputMethod()
        }
    }

    /**
     * In the register flow the captcha request waits for a token, which is stored in UserManager
     * first; otherwise the captcha is requested directly. A token failure does nothing, so the
     * views keep their current state.
     */
    private fun loadCaptcha() {
        if (openForm == "from_register") {
            ApiService.getApi()
                .getToken(HttpParam.valueOf())
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, { accessToken ->
                    UserManager.getInstance().accessToken = accessToken
                    ApiService.getApi()
                        .getCaptcha()
                        .compose(RxUtil.ioMain())
                        .subscribe(HttpResultSubscriber(null, {
                            // On success the image replaces the reload text; on failure the reload
                            // text is shown instead, and both it and the image reload on tap.
                            reload.gone()
                            captcha.visible()
                            // base64
                            val code = it.captcha.split(",").toTypedArray()
                            val bytes = Base64.decode(code[1], Base64.DEFAULT)
                            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            captcha.setImageBitmap(bitmap)
                        }, {
                            reload.visible()
                            captcha.gone()
                        }))
                }, {}))

        } else {
            ApiService.getApi()
                .getCaptcha()
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(null, {
                    reload.gone()
                    captcha.visible()
                    // base64
                    val code = it.captcha.split(",").toTypedArray()
                    val bytes = Base64.decode(code[1], Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    captcha.setImageBitmap(bitmap)
                }, {
                    reload.visible()
                    captcha.gone()
                }))

        }


    }

    private fun jumpAddPhoto() {

        // The action runs only after the storage-permission factor passes. It sends the current
        // paths without HOLDER to the picker, whose result returns through onEvent with photo type
        // 600.
        DelayAction.getInstance()
            .addFactor(
                PermissionFactor(this,
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    {},
                    false))
            .setAction {
                val selected = arrayListOf<String>()
                photos.forEach {
                    if (it != HOLDER) selected.add(it)
                }
                go("/common/addPhoto") {
                    withInt("photo_type", 600)
                        .withInt("max_selected_size", maxPhotoCount)
                        .withStringArrayList("select_photos", selected)
                }
            }.execute()

    }

    /**
     * Wraps the text unchanged; no spans are added.
     */
    private fun getPan(msg: String): SpannableStringBuilder {
        return SpannableStringBuilder(msg)
    }

    /**
     * Returns false right away when the list holds only HOLDER. Otherwise it removes, from the
     * passed list itself, every path whose file no longer exists, and reports whether any were
     * removed, e.g. [a, b(missing), HOLDER] becomes [a, HOLDER] and returns true.
     */
    private fun isPathsNotFound(photos: MutableList<String>): Boolean {
        // has only one holder.
        if (photos.contains(HOLDER) && photos.size == 1) {
            return false
        }
        // more than 1 pieces.
        val deletedList = mutableListOf<String>()
        photos.forEach { path ->
            if (path != HOLDER) {
                if (!FileUtils.isFileExists(path)) {
                    deletedList.add(path)
                }
            }
        }
        photos.removeAll(deletedList)
        return deletedList.isNotEmpty()
    }

    /**
     * Only details and the captcha answer are required; email, phone and topic may be empty.
     */
    private fun check(): Boolean {
        if (this.details.text.isNullOrBlank()) return false
        if (this.captchaInput.text.isNullOrBlank()) return false
        return true
    }

    private fun uploadPhotos() {

        // Missing files only trigger a toast; sending continues with the pruned list.
        if (isPathsNotFound(photos)) {
            ToastUtils.textToast(string(CommonR.string.image_path_not_found))
        }

        showLoading()
        // A size above 1 means at least one real photo remains beside HOLDER. These are compressed
        // and uploaded as multipart, and the returned entities go to postFeedback. Without photos,
        // postFeedback gets null.
        if (photos.size > 1) {

            CompressorPhoto().startByBody(this, photos) {
                ApiService.getApi()
                    .uploadFile(it.build().parts())
                    .compose(RxUtil.ioMain())
                    .subscribe(HttpResultSubscriber(this, {
                        postFeedback(it)
                    }, {
                        ToastUtils.textToast(it.message)
                    }))
            }
        } else {
            postFeedback(null)
        }
    }

    /**
     * Joins attachment ids with commas and strips the trailing one, e.g. ids 7 and 9 give "7,9"; a
     * null or empty list gives "".
     */
    internal fun postFeedback(photoList: List<PhotoEntity>?) {
        val attachIds = StringBuilder()
        photoList?.let {
            it.forEach { photo -> attachIds.append("${photo.attachId},") }
        }

        val attachId = "$attachIds".let { if (it.isNotEmpty()) it.removeSuffix(",") else "" }
        val param = HttpParam.valueOf(
            "email" to emailEdit.text.toString(),
            "subject" to topic.text.toString(),
            "content" to details.text.toString(),
            "attachId" to attachId,
            "phone" to phone.text.toString(),
            "code" to captchaInput.text.toString()
        )

        ApiService.getApi()
            .feedback(param)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // After a successful post a fresh captcha is loaded and a confirmation dialog is
                // shown.
                loadCaptcha()
                CustomAlertDialog(
                    this,
                    string(CommonR.string.feedback_success_title),
                    string(CommonR.string.feedback_success_content),
                    rightText = string(CommonR.string.label_ok),
                    confirmBtnColor = CommonR.color.text_theme,
                    rightAction = {}
                ).show()
            }, {
                ToastUtils.textToast(it.message)
                // Every failure shows its message, and the captcha is reloaded for any error code
                // other than -102.
                if (it.code != -102) {
                    loadCaptcha()
                }
            }))
    }

    /**
     * Handles only picker results of type 600. It rebuilds the list as HOLDER alone, then inserts
     * each new truePath just before HOLDER, keeping selection order, e.g. paths a and b give [a,
     * b, HOLDER]. Null paths are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedMutablePhotoEvent) {
        if (event.photoType == 600) {
            this.photos.clear()
            photos.add(HOLDER)
            event.photos.forEach {
                // The duplicate test runs against the list being rebuilt, so it catches a path
                // repeated within the same event and shows a toast instead of adding it.
                if (this.photos.contains(it.truePath)) {
                    ToastUtils.textToast(CommonR.string.moment_photo_has_exist)
                } else {
                    it.truePath?.let { path ->
                        photos.add(photos.size - 1, path)
                    }
                }
            }

            // The title count excludes HOLDER.
            addPhotoTitle.text = string(CommonR.string.add_photo_0_4, photos.size - 1)
            galleryAdapter.setList(photos)
        } else {
            System.out.print("butong")
        }
    }

    /**
     * HOLDER is a marker entry, never a file path; every count and the upload selection skip it.
     */
    companion object {
        // last item of the photo list, shown as the "add photo" cell
        private const val HOLDER = "photo_placeHolder"
    }

}
