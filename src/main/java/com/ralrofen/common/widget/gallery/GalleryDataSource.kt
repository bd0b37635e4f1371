/*
 * Loads JPEG and PNG images from the device's MediaStore on a background thread, filters them, and
 * delivers a list of GalleryModel to a callback. start launches a coroutine that, when types
 * contains "image" and read permission is granted, runs getImageTask on the IO dispatcher. It then
 * reports the query's row count through onQueryFinish and posts the list to loadResult.
 * getImageTask builds the query per SDK level and drops rows whose path is empty, whose file is
 * missing (below Q), or whose orientation-adjusted size is under 640 in either dimension.
 */
package com.ralrofen.common.widget.gallery

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.getTruePath
import com.ralrofen.libs.utils.Flog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GalleryDataSource(
    private val activity: FragmentActivity?,
    val loadResult: (List<GalleryModel>) -> Unit = { },
    var types: ArrayList<String> = arrayListOf("image")
) {
    companion object {
        private val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION
        )

        // 过滤的条件
        private const val MIN_IMAGE_WIDTH = 640
        private const val MIN_IMAGE_HEIGHT = 640
    }


    // A page of -1 means no limit or offset is applied. Any other page value applies limit and
    // offset, and the page number itself is not used in the arithmetic.
    fun start(page: Int = -1, offset: Int = 0, limit: Int = 100, onQueryFinish: ((Int) -> Unit)? = null) {
        MainScope().launch {
            var queryCount: Int? = null
            val diffContentWrappers = async(Dispatchers.IO) {
                mutableListOf<GalleryModel>().let { list ->
                    if (types.contains("image")) {
                        if (ContextCompat.checkSelfPermission(BaseApplication.gContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                        ) {
                            // Without permission an empty list is returned and queryCount stays
                            // null. loadResult still receives the empty list, but onQueryFinish is
                            // not called.
                            return@async list as List<GalleryModel>
                        }
                        // queryCount is written on the IO thread and read only after await
                        // returns, so the value is set by the time it is checked.
                        list.addAll(getImageTask(page, offset, limit) { queryCount = it })
                    }
                    list
                }
            }.await()
            // The count is cursor.count, the rows matched by the query, not the number of models
            // kept after filtering.
            queryCount?.let { onQueryFinish?.invoke(it) }

            // If activity is null or destroyed, loadResult is never invoked.
            if (activity?.isDestroyed == false) {
                activity.runOnUiThread {
                    loadResult(diffContentWrappers)
                }
            }
        }
    }

    /**
     * 获取手机中所有图片信息
     */
    @SuppressLint("Range")
    private fun getImageTask(page: Int, offset: Int, limit: Int, onQueryFinish: ((Int) -> Unit)?): List<GalleryModel> {
        Flog.d("getImageTask page:$page, limit:$limit, offset:$offset")
        val diffContentWrappers = mutableListOf<GalleryModel>()
        var cursor: Cursor? = null
        // Below R, limit and offset go into the sort-order string instead. For example, limit 100
        // and offset 200 give "date_modified DESC limit 100 offset 200".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val query = createQueryArgsBundle(getPageSelection(), getPageSelectionArgs(), limit, offset, page)
            cursor = activity?.contentResolver?.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, query, null
            )
        } else {
            val sortOrder = if (page == -1) {
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            } else {
                MediaStore.Images.Media.DATE_MODIFIED + " DESC limit $limit offset $offset"
            }
            cursor = activity?.contentResolver?.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, getPageSelection(), getPageSelectionArgs(),
                sortOrder
            )
        }
        // A null cursor yields an empty list and skips onQueryFinish.
        if (cursor == null) {
            return diffContentWrappers
        }
        val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
        val nameColumn =
            cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
        val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        val dateColumn =
            cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
        val widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
        val heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
        val orientationColumn =
            cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)

        try {
        while (cursor.moveToNext()) {
            // if activity is destroy then break the loop.
            if (true == activity?.isDestroyed) {
                break
            }
            // get the image's file path
            var path =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) realpathandroidQ(cursor.getLong(idColumn))
                else cursor.getString(dataColumn)
            // On Q and above the path is a content URI built from the row ID; below Q it is the
            // DATA column. For that reason the file-existence check below runs only below Q.
            if (TextUtils.isEmpty(path)) {
                continue
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val mFile = File(path)
                if (!mFile.exists() || !mFile.isFile) {
                    continue
                }
            }
            val id = cursor.getLong(idColumn)
            val name = cursor.getString(nameColumn)
            val orientation = cursor.getLong(orientationColumn)
            var width: Int
            var height: Int
            // For orientation 90 or 270, width and height are swapped so the size filter sees
            // displayed dimensions. For example, a stored 1280x480 image at 90 becomes 480x1280
            // and is skipped because its width is under 640.
            if (orientation == 0L || orientation == 180L) {
                width = cursor.getInt(widthColumn)
                height = cursor.getInt(heightColumn)
            } else {
                height = cursor.getInt(widthColumn)
                width = cursor.getInt(heightColumn)
            }
            val modifyTime = cursor.getLong(dateColumn)
            if (width < MIN_IMAGE_WIDTH || height < MIN_IMAGE_HEIGHT) {
                continue
            }

            val wrapper = GalleryModel()
            wrapper.id = id
            wrapper.name = name
            wrapper.path = path
            wrapper.width = width
            wrapper.height = height
            wrapper.time = modifyTime
            wrapper.type = "image"
            // wrapper.path keeps the content URI on Q and above, while truePath holds getTruePath
            // of that URI. Below Q both fields hold the same file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = Uri.parse(path).getTruePath()
            }
            wrapper.truePath = path
            diffContentWrappers.add(wrapper)
        }
        // This runs only if the loop finishes without throwing, including after an early break on
        // a destroyed activity. The finally block closes the cursor either way.
        onQueryFinish?.invoke(cursor.count)
        } finally {
            cursor.close()
        }
        return diffContentWrappers
    }


    private fun realpathandroidQ(id: Long): String {
        var path = ""
        val uri = MediaStore.Files.getContentUri("external")
        val build = uri.buildUpon().appendPath(id.toString()).build()
        path = build.toString()
        return path
    }

    // The order and count must match the two placeholders in getPageSelection.
    private fun getPageSelectionArgs(): Array<String> {
        return arrayOf("image/jpeg", "image/png")
    }

    // Below O this returns an empty Bundle, although it is only called on R and above. The limit
    // value packs the offset into one string, for example "100 offset 0".
    private fun createQueryArgsBundle(
        selection: String,
        selectionArgs: Array<String>,
        limitCount: Int,
        offset: Int,
        page: Int,
    ): Bundle {
        val queryArgs = Bundle()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${MediaStore.Images.Media.DATE_MODIFIED} DESC")

            // On R and above, the limit and offset are set unless page is -1, as before R.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && page != -1) {
                queryArgs.putString(
                    ContentResolver.QUERY_ARG_SQL_LIMIT, "$limitCount offset $offset"
                )
            }
        }
        return queryArgs
    }

    // Keeps only rows whose MIME type is one of the two bound arguments and whose size is greater
    // than zero.
    private fun getPageSelection(): String {
        return "${MediaStore.Images.Media.MIME_TYPE} in(?, ?) AND ${MediaStore.Images.Media.SIZE}>0"
    }

}
