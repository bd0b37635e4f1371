/*
 * Shows a three-column grid of device images with a camera cell first, so the user can pick images
 * or take a photo to attach to a message. Pages come from GalleryDataSource into photos, which the
 * adapter shows directly. Taps toggle entries in galleryModels, which is pushed to the shared
 * SendMessageImageModel. A camera shot is decoded with Glide, inserted after the camera cell and
 * sent out at once through an EventBus event. Camera launch and its result share mCameraUri or
 * mCameraImagePath, so the result must arrive in this same fragment instance.
 */
package com.ralrofen.message.fragment

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.CommonApplication
import com.ralrofen.common.R
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.TakePhotoSendImmediatelyEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.gallery.GalleryDataSource
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.message.viewmodel.SendMessageImageModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageGalleryFragment : BaseFragment() {

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the camera's result.
         */
        const val REQUEST_CODE_TAKE = 1001

        /**
         * Both view types and the selectPhoto mode; TYPE_CAMERA marks adapter position 0 and a
         * selection that comes from a new photo.
         */
        const val TYPE_CAMERA = 0
        const val TYPE_IMAGE = 1

        /**
         * Page size passed to GalleryDataSource; also used to detect the last page.
         */
        const val limit = 100

        const val Max_SELECTED_IMAGE_SIZE = 4
    }

    /**
     * Running total of the values the data source reports, compared with page * limit to stop
     * paging.
     */
    private var offset = 0

    /**
     * One-based page counter, incremented before each query, so the first load uses page 1.
     */
    private var page = 0

    private val recycler by bind<RecyclerView>(R.id.recycler)

    private val refreshLayout by bind<SmartRefreshLayout>(R.id.refresh_layout)

    /**
     * Adapter data; index 0 is always an empty GalleryModel standing for the camera cell, so click
     * positions index this list directly.
     */
    private val photos = mutableListOf<GalleryModel>()

    /**
     * Current selection, checked by convert to draw the selected state.
     */
    private val galleryModels = mutableListOf<GalleryModel>()

    private val isAndroidQ by lazy { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q }

    private var mCameraUri: Uri? = null         // 图片的uri

    private var mCameraImagePath: String? = null   // 图片的路径

    /**
     * Read from the "support_mutable" argument; false keeps at most one selected image.
     */
    private var supportMutable = false

    private val sendMessageImageModel by activityViewModels<SendMessageImageModel>()

    fun clearSelectPhoto() {
        galleryModels.clear()
        galleryAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles photo: an already selected photo is removed; otherwise multi mode adds it unless
     * four are chosen (then only a toast), and single mode replaces the selection.
     */
    private fun selectPhoto(photo: GalleryModel, type: Int = TYPE_IMAGE) {
        if (galleryModels.contains(photo)) {
            galleryModels.remove(photo)
        } else {
            if (supportMutable) {
                if (galleryModels.size >= Max_SELECTED_IMAGE_SIZE) {
                    ToastUtils.textToast(string(R.string.no_more_than_4))
                } else {
                    galleryModels.add(photo)
                }
            } else {
                galleryModels.clear()
                galleryModels.add(photo)
            }
        }
        // A camera photo is sent straight away with the whole selection; a gallery tap only
        // updates the shared model and redraws the check marks.
        if (type == TYPE_CAMERA) {
            EventBusHelper.post(TakePhotoSendImmediatelyEvent(galleryModels))
        } else {
            sendMessageImageModel.select(galleryModels)
            galleryAdapter.notifyDataSetChanged()
        }
    }

    private val galleryAdapter by lazy {
        GalleryAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (position == 0) {
                    takeCapture()
                } else {
                    val photo = photos[position]
                    selectPhoto(photo)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.frg_photo_gallery

    override fun initView(root: View) {
        arguments?.run {
            supportMutable = getBoolean("support_mutable", false)
        }
        // Setup runs only when the RecyclerView has no adapter yet, so the camera placeholder and
        // item decoration are not added twice.
        if (recycler.adapter == null) {
            photos.add(0, GalleryModel())
            recycler.addGridItemDecoration(10.dp2Px(), 10.dp2Px(), true, false, true)
            recycler.layoutManager = GridLayoutManager(context, 3)
            recycler.adapter = galleryAdapter
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setOnLoadMoreListener {
                loadPhotos()
                // Finishes the footer at once; new items arrive later through the data source
                // callback.
                refreshLayout.finishLoadMore()
            }
        }
        loadPhotos()
    }

    private fun loadPhotos() {
        // Incremented before the query, so page is 1 on the first call.
        page++
        GalleryDataSource(requireActivity(), {
            // The first page rebuilds the list from scratch, keeping the camera placeholder at
            // index 0.
            if (page == 1) {
                photos.clear()
                photos.add(0, GalleryModel())
            }
            photos.addAll(it)
            galleryAdapter.setNewInstance(photos)
            galleryAdapter.notifyDataSetChanged()
        }, arrayListOf("image")).start(page, offset, limit, { newOffset ->
            val diff = page * limit
            offset += newOffset
            if (diff != offset) {
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }

    private fun takeCapture() {
        // openCamera runs only after the storage and camera permissions are granted; otherwise the
        // camera access dialog is shown.
        DelayAction.getInstance()
            .addFactor(
                PermissionFactor(
                    this@MessageGalleryFragment,
                    arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ),
                    { CustomAlertDialog.showCameraAccessDialog(requireContext()) },
                    false
                )
            )
            .setAction {
                openCamera()
            }.execute()
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        activity?.run {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                // Keeps the lock page from showing while the camera app is in front;
                // onActivityResult turns it back on.
                CommonApplication.StatisticActivityLifecycleCallback.allowShowLockPage = false
                // Android Q and later get a MediaStore entry; older versions write to a file in
                // the app's external pictures folder.
                mCameraUri = if (isAndroidQ) {
                    createImageUri()
                } else {
                    val file = try {
                        createImageFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                    file?.let {
                        mCameraImagePath = it.absolutePath
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            FileProvider.getUriForFile(this, "$packageName.fileProvider", it)
                        else
                            Uri.fromFile(it)
                    }
                }
                // The camera is launched only when a target URI exists; if storage could not be
                // prepared, the tap does nothing.
                if (mCameraUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                    // Lets the camera app write to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    this@MessageGalleryFragment.startActivityForResult(intent, REQUEST_CODE_TAKE)
                }
            }
        }
    }

    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        // Inserts an empty MediaStore row, on external storage when it is mounted and internal
        // storage otherwise; the returned URI is the camera's output target.
        return if (status == Environment.MEDIA_MOUNTED) {
            activity?.contentResolver
                ?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            activity?.contentResolver
                ?.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The name follows the pattern yyyyMMdd_HHmmss with no extension, so two shots in the same
        // second share one file.
        val timeStamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date())
        val imageFileName = timeStamp
        val storageDir: File? =
            activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) storageDir.mkdir()
        val tempFile = File(storageDir, imageFileName)
        // Returns null when the storage holding the file is not mounted, and openCamera then does
        // not start the camera.
        return if (Environment.MEDIA_MOUNTED == (EnvironmentCompat.getStorageState(tempFile))) {
            tempFile
        } else {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TAKE) {
            // The lock page is allowed again 350 ms after returning, whatever the result code.
            LifecycleHandler(this).postDelayed({
                CommonApplication.StatisticActivityLifecycleCallback.allowShowLockPage = true
            }, 350)
            if (resultCode == Activity.RESULT_OK) {
                // On Q the path is the content URI as a string; before Q it is the absolute file
                // path.
                val localPath: String? = if (isAndroidQ) {
                    mCameraUri.toString()
                } else {
                    mCameraImagePath
                }
                // The image is decoded only to read its width and height for the new GalleryModel.
                Glide.with(this).asBitmap().load(localPath).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val photo = GalleryModel()
                        photo.path = localPath.toString()
                        photo.width = resource.width
                        photo.height = resource.height
                        // Index 1 puts the new photo right after the camera cell at the top of the
                        // grid.
                        photos.add(1, photo)
                        galleryAdapter.notifyItemInserted(1)
                        selectPhoto(photo, TYPE_CAMERA)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
    }

    inner class GalleryAdapter :
        BaseDelegateMultiAdapter<GalleryModel, BaseViewHolder>() {
        init {
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<GalleryModel>() {
                // The type depends only on position, so index 0 is always the camera cell whatever
                // its data holds.
                override fun getItemType(data: List<GalleryModel>, position: Int): Int {
                    return if (position == 0) {
                        TYPE_CAMERA
                    } else {
                        TYPE_IMAGE
                    }
                }
            })
            getMultiTypeDelegate()?.addItemType(TYPE_CAMERA, R.layout.item_gallery_camera)
                ?.addItemType(TYPE_IMAGE, R.layout.item_gallery_image)
        }

        override fun convert(holder: BaseViewHolder, item: GalleryModel) {
            // Camera cells use a fixed layout and need no binding.
            if (holder.itemViewType != TYPE_CAMERA) {
                holder.getView<ImageView>(R.id.iv_thumb).load(item.path)
                val v = holder.getView<View>(R.id.v_mask)
                val check = holder.getView<ImageView>(R.id.gallery_check)
                val cb = holder.getView<View>(R.id.cb_check)
                // Selected images show the mask and check mark and hide the empty checkbox;
                // unselected ones show the reverse.
                if (galleryModels.contains(item)) {
                    v.visibility = View.VISIBLE
                    check.visibility = View.VISIBLE
                    cb.visibility = View.GONE
                } else {
                    v.visibility = View.GONE
                    check.visibility = View.GONE
                    cb.visibility = View.VISIBLE
                }
            }
        }
    }

}
