/*
 * Builds a screen for reporting a user or content item. The user picks one or more reasons from a
 * cached list, may add free text, may attach up to four photos and may choose to block the user.
 * Intent extras set the report target. Each reason toggle or text edit re-runs checkRight to
 * enable or disable the send button. Sending validates the input, uploads any compressed photos to
 * get attach ids, then calls reportUser. Chosen photos arrive back as a SelectedMutablePhotoEvent,
 * so the activity registers on the event bus in initBeforeSetContent and unregisters in onDestroy.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.IntentConfig
import com.ralrofen.common.data.config.ReportItemEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompCommon
import com.ralrofen.common.router.go
import com.ralrofen.common.util.CompressorPhoto
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.setting.R
import com.ralrofen.setting.adapter.GalleryAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/setting/report_feedback")
class ReportActivity : BaseActivity() {

    private var rightText: TextView? = null
    private val recyclerReason by bind<RecyclerView>(R.id.recycler_reason)
    private val recyclerPicture by bind<RecyclerView>(R.id.recycler_picture)
    private val btnSendReport by bind<Button>(R.id.btn_send_report)
    private val etTellMore by bind<EditText>(R.id.et_tell_more)
    private val sbBlock by bind<Switch>(R.id.sb_block)
    private val tvBlockLabel by bind<TextView>(R.id.tv_block_label)
    private val addPhotoTitle by bind<TextView>(R.id.add_photo_title)

    /**
     * Target ids default to empty strings; sendReport turns empty timeLineId, reportType and
     * blogId into null, but passes reportAttachId unchanged.
     */
    private var timeLineId: String = ""
    private var reportType: String = ""
    private var reportAttachId: String = ""
    private lateinit var userId: String
    private var hideBlock: Boolean = false
    private lateinit var galleryAdapter: GalleryAdapter
    /**
     * Real local paths followed by one trailing "photo_placeHolder" entry that the gallery shows
     * as the add tile, so the real photo count is size - 1. GalleryAdapter gets this same list
     * through setNewInstance, so each change here must be followed by a notify call.
     */
    private val photos = mutableListOf<String>()
    /**
     * Used both as the gallery's limit and as the picker's max select count.
     */
    private val maxPhotoCount = 4
    override fun getLayoutId() = R.layout.activity_report

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        EventBusHelper.register(this)
    }

    override fun initView() {
        reportType = intent.getStringExtra("type_report").orEmpty()
        timeLineId = intent.getStringExtra("moment_id").orEmpty()
        blogId = intent.getStringExtra("blog_id").orEmpty()
        isVideo = intent.getBooleanExtra("is_video", false)
        userId = intent.getStringExtra("user_id").orEmpty()
        hideBlock = intent.getBooleanExtra("hide_block", false)
        reportAttachId = intent.getStringExtra("report_attach_id").orEmpty()
        addPhotoTitle.text = string(R.string.add_photo_0_4, 0)
        initToolBar()
        initReportReasonsList()
        initReportPictureList()
        tvBlockLabel.visible(!hideBlock)
        sbBlock.visible(!hideBlock)
        // Turning the switch on is undone at once and replaced by a confirm dialog; only its OK
        // action sets it checked again. Turning it off needs no confirmation.
        sbBlock.setOnClickListener {
            if (sbBlock.isChecked) {
                sbBlock.isChecked = false
                CustomAlertDialog(
                    it.context,
                    string(R.string.block_user_dialog_title),
                    string(R.string.block_user_dialog_content),
                    string(R.string.label_CANCEL),
                    string(R.string.label_ok),
                    rightAction = {
                        sbBlock.isChecked = true
                    }
                ).show()
            }
        }
        // check only guards the reason selection; the blank "other" text check runs inside
        // uploadPhotos.
        btnSendReport.click {
            if (check())
                uploadPhotos()
        }
        etTellMore.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkRight()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
        // onTouch always returns false, so the EditText still handles every touch itself.
        etTellMore.setOnTouchListener(View.OnTouchListener { v, event ->
            return@OnTouchListener onTouch(v, event)
        })
        // Must run after initReportReasonsList, because checkRight reads the lateinit
        // reasonAdapter.
        checkRight()
    }

    /**
     * Enables sending only when at least one reason is checked and, if a reason whose descr equals
     * "other" (ignoring case) is checked, the trimmed text is not empty. Example: "Spam" and
     * "Other" checked with text "  " leaves the button disabled.
     */
    private fun checkRight() {
        val selectItems = reasonAdapter.data.filter { it.checked }
        val otherCheck = selectItems.find {
            it.descr.equals("other", true)
        }
        if (selectItems.isNullOrEmpty()) {
            rightText?.setTextColor(color(R.color.text_sub_theme))
            btnSendReport.isEnabled = false
        } else {
            if (otherCheck != null) {
                val text = etTellMore.text.trim()
                if (text.isEmpty()) {
                    rightText?.setTextColor(color(R.color.text_sub_theme))
                    btnSendReport.isEnabled = false
                    return
                }
            }
            rightText?.setTextColor(color(R.color.text_theme))
            btnSendReport.isEnabled = true
        }
    }

    /**
     * Shows a toast and returns false when no reason is checked.
     */
    private fun check(): Boolean {
        val selectItems = reasonAdapter.data.filter { it.checked }
        return if (selectItems.isNullOrEmpty()) {
            ToastUtils.textToast(R.string.select_report_type)
            false
        } else {
            true
        }
    }

    /**
     * Returns true, and shows a toast, whenever any checked reason is "other" and the text is
     * blank, whatever else is checked.
     */
    private fun isOtherOnlySelectAndMoreTextEmpty(): Boolean {
        val isOnlySelectedOther = reasonAdapter.data.any {
            it.checked && it.descr.equals("other", true)
        }

        return if (isOnlySelectedOther && etTellMore.text.toString().isBlank()) {
            ToastUtils.textToast(string(R.string.select_more_text_blank))
            true
        } else {
            false
        }
    }

    /**
     * 是否存在某张损失的图片
     */
    private fun isPathsNotFound(photoList: MutableList<String>): Boolean {
        // A list holding only the placeholder has nothing to check.
        if (photoList.contains("photo_placeHolder") && photoList.size == 1) {
            return false
        }
        val pathList = mutableListOf<String>()
        // Removes missing files from the passed list in place and reports whether any were
        // removed. Example: [a, b, placeholder] with b missing becomes [a, placeholder] and
        // returns true.
        photoList.filter {
            it != "photo_placeHolder"
        }.forEach { path ->
            if (!FileUtils.isFileExists(path)) {
                pathList.add(path)
            }
        }
        photoList.removeAll(pathList)
        return pathList.isNotEmpty()
    }

    /**
     * 上传图片-压缩 + 回调处理
     */
    private fun uploadPhotos() {
        if (isOtherOnlySelectAndMoreTextEmpty()) {
            return
        }
        showLoading()
        // More than one entry means at least one real photo besides the placeholder. After the
        // missing-path toast, the upload continues with the remaining list.
        if (photos.size > 1) {
            if (isPathsNotFound(this.photos)) {
                ToastUtils.textToast(string(R.string.image_path_not_found))
            }
            CompressorPhoto().startByBody(
                this,
                photos
            ) { bodyBuilder ->
                val requestBody = bodyBuilder.build().parts()
                // On success the returned attach ids are joined with commas. On failure the report
                // is still sent, without attachments.
                ApiService.api.uploadFile(requestBody)
                    .compose(RxUtil.ioMain())
                    .subscribe(HttpResultSubscriber(this, {
                        sendReport(it.joinToString(",") { photo -> photo.attachId })//attachids的值用英文逗号分隔
                    }, {
                        sendReport()
                    }))
            }
        } else {
            sendReport()
        }
    }

    private lateinit var reasonAdapter: BaseQuickAdapter<ReportItemEntity, BaseViewHolder>
    private var isVideo = false
    /**
     * Replaced in initReportReasonsList once reportType is known.
     */
    private var reportReasons: MutableList<ReportItemEntity> = ItemsCacheManager.getInstance().reportItems
    private fun initReportReasonsList() {
        reasonAdapter = ReportReasonAdapter()
        // Report type "5" uses the photo-specific reason list.
        reportReasons = if ("5" == reportType) {
            ItemsCacheManager.getInstance().reportPhotoItems
        } else {
            ItemsCacheManager.getInstance().reportItems
        }
        // ids are strings, so sortBy orders them as text: "10" sorts before "2". The sort changes
        // the list returned by ItemsCacheManager in place.
        if (reportReasons.size > 1)
            reportReasons.sortBy { it.id }
        reasonAdapter.setList(reportReasons)
        recyclerReason.layoutManager = LinearLayoutManager(this)
        recyclerReason.adapter = reasonAdapter
    }

    private fun initReportPictureList() {
        // The grid starts with only the add tile.
        photos.clear()
        // 列表末尾的占位项用于显示添加图片入口
        photos.add("photo_placeHolder")
        galleryAdapter = GalleryAdapter(
            maxPhotoCount
        ).apply {
            setNewInstance(photos)
            setItemClick {
                jumpAddPhoto()
            }
            setDeleteClick {
                // After a removal, the placeholder is added back if the list no longer ends with
                // it, so the add tile stays last. The label then shows size - 1 real photos.
                photos.removeAt(it)
                if (photos.isEmpty() || photos.last() != "photo_placeHolder") {
                    photos.add("photo_placeHolder")
                }
                notifyDataSetChanged()
                addPhotoTitle.text = string(
                    R.string.add_photo_0_4,
                    photos.size - 1
                )
            }
        }
        // Four columns with 10dp spacing between items and along the bottom edge.
        recyclerPicture.layoutManager = GridLayoutManager(this, 4)
        recyclerPicture.addGridItemDecoration(
            10.dp2Px(),
            10.dp2Px(),
            true,
            drawBottomEdgeDivider = true
        )
        recyclerPicture.adapter = galleryAdapter
    }

    private fun initToolBar() {
        toolbar.left(R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.report_upper), R.color.text_theme)
    }

    // 进入添加相册
    private fun jumpAddPhoto() {
        // Navigation to the picker is set as the action of a DelayAction gated by a
        // PermissionFactor for the two storage permissions.
        DelayAction.getInstance()
            .addFactor(
                PermissionFactor(
                    this,
                    arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    {},
                    false
                )
            ).setAction {
                // The placeholder is stripped so the picker gets only real paths as its
                // preselection.
                val selectedPhotos = photos.filterTo(ArrayList()) {
                    it != "photo_placeHolder"
                }
                go(
                    "/common/addPhoto",
                    param = {
                        withInt(CompCommon.AddPhoto.PHOTO_TYPE, CompCommon.AddPhoto.PHOTO_TYPE_REPORT)
                        withStringArrayList(IntentConfig.ADD_PHOTO, selectedPhotos)
                        withBoolean(IntentConfig.ADD_PHOTO_SHOW_CAMERA, false)
                        withInt(
                            IntentConfig.ADD_PHOTO_MAX_SELECT_COUNT,
                            maxPhotoCount
                        )
                    }
                )
            }.execute()
    }

    // 已选择图片列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedMutablePhotoEvent) {
        // Events with any other photoType are ignored.
        if (500 != event.photoType) return
        // Rebuilds the list from the event: each path is inserted before the placeholder, which
        // stays last. Duplicates are skipped with a toast and null paths are dropped. Example: [a,
        // b, a] gives [a, b, placeholder] and one toast.
        photos.clear()
        photos.add("photo_placeHolder")
        event.photos.forEach { model ->
            val isExit = photos.contains(model.truePath)
            if (isExit) {
                ToastUtils.textToast(R.string.moment_photo_has_exist)
            } else {
                model.truePath?.let {
                    photos.add(photos.size - 1, it)
                }
            }
        }
        addPhotoTitle.text = string(
            R.string.add_photo_0_4,
            photos.size - 1
        )
        galleryAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Reason ids are comma-joined in adapter order. Empty text and empty or null attachIds are
     * sent as null, and the block choice is sent as 1 or 0.
     */
    private fun sendReport(attachIds: String? = null) {
        val selectItems = reasonAdapter.data
            .filter { it.checked }
        val otherDescr = etTellMore.text.toString()
        val isBlockUser = sbBlock.isChecked
        Flog.d(TAG, "sendReport！")
        val typeIdSb = selectItems.joinToString(",") { it.id }
        ApiService.api.reportUser(
            userId,
            typeIdSb,
            otherDescr.ifEmpty { null },
            attachIds.isNullOrEmpty().let { if (it) null else attachIds },
            if (isBlockUser) 1 else 0,
            type = reportType.ifEmpty { null },
            timelineId = timeLineId.ifEmpty { null },
            reportedAttachId = reportAttachId,
            blogId = blogId.ifEmpty { null }
        ).compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(
                HttpResultSubscriber(this, {
                    // The thank-you dialog cannot be dismissed by tapping outside; its OK action
                    // finishes the activity.
                    CustomAlertDialog(
                        this,
                        "THANK YOU",
                        string(R.string.thanks_for_reporting),
                        rightText = string(R.string.label_ok),
                        canceledOutSide = false
                    ) {
                        finish()
                    }.show()
                    // The block event is posted as soon as the request succeeds, before the dialog
                    // is closed.
                    if (isBlockUser) {
                        EventBusHelper.post(UpdateUserStateEvent(userId, block = 1))
                    }
                }, failed = {
                }, complete = {
                })
            )
    }

    private var blogId: String = ""

    /**
     * True once the text has more lines than maxLines, so the field scrolls internally.
     */
    private fun canScroll(editText: EditText): Boolean {
        return editText.lineCount > editText.maxLines
    }

    /**
     * While the text overflows, the parent is told not to intercept touches so the EditText can
     * scroll. The parent is released on ACTION_UP.
     */
    private fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == etTellMore.id) {
            if (canScroll(etTellMore)) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    /**
     * Binds each reason's label and check mark. Tapping the mark or the whole row flips
     * item.checked and re-runs checkRight.
     */
    inner class ReportReasonAdapter :
        BaseQuickAdapter<ReportItemEntity, BaseViewHolder>(R.layout.item_report_reason) {
        override fun convert(
            holder: BaseViewHolder,
            item: ReportItemEntity
        ) {
            val descr = holder.getView<TextView>(R.id.tv_label)
            val check = holder.getView<ImageView>(R.id.cb_check)

            // A single trailing "." is dropped from the displayed label only.
            if (item.descr.isNotEmpty()) {
                // 去掉item.descr末尾的"."
                if (item.descr.endsWith(".")) {
                    val endWithSymbolDot = item.descr.substring(0, item.descr.length - 1)
                    descr.text = endWithSymbolDot
                } else {
                    descr.text = item.descr
                }
            } else {
                descr.text = item.descr
            }

            // For videos, item id "15" is shown with " / videos" appended unless its descr already
            // contains "videos"; item.descr itself is not changed.
            if (isVideo) {
                if (item.id == "15" && "videos" !in item.descr.trim()) {
                    descr.text = "${item.descr.trim()} / videos"
                }
            }

            check.isSelected = item.checked
            check.click {
                item.checked = !item.checked
                // The check-mark tap updates the image at once; the row tap relies on the
                // notifyItemChanged rebind to show the new state.
                it.isSelected = item.checked
                // indexOf finds the item by equality, so with equal duplicates only the first one
                // is refreshed.
                reasonAdapter.notifyItemChanged(reasonAdapter.data.indexOf(item))
                checkRight()
            }
            holder.itemView.click {
                item.checked = !item.checked
                reasonAdapter.notifyItemChanged(reasonAdapter.data.indexOf(item))
                checkRight()
            }
        }
    }

    companion object {
        /**
         * Log tag used by Flog in sendReport.
         */
        const val TAG = "ReportActivity"
    }
}
