/*
 * Queries the device's MediaStore for JPEG or PNG images at least 640 by 640 pixels with a nonzero
 * size, newest first, and passes the results to callbacks on the main thread. getAlbum scans every
 * matching image and keeps one Album per bucket name. getImages applies the same filter to a
 * single bucket name and can page it. The query work runs on the IO dispatcher. Each row is kept
 * only if its content can be opened (Q and above) or its DATA path exists on disk (below Q). Each
 * cursor is closed in a finally block.
 */
package com.ralrofen.common.widget.gallery

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.ralrofen.common.data.gallery.Album
import com.ralrofen.libs.utils.Flog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object GalleryDataHelper {
    /**
     * These values fill the first two placeholders of both selections, height first and then
     * width, matching the column order in the selection strings.
     */
    private const val MIN_IMAGE_WIDTH = 640
    private const val MIN_IMAGE_HEIGHT = 640

    /**
     * 图片的过滤条件
     */
    private fun getAlbumSelection(): String {
        // The four placeholders are filled in order by getAlbumSelectionArgs: minimum height,
        // minimum width, then the two MIME types.
        return "${MediaStore.Images.ImageColumns.HEIGHT}>=? AND ${MediaStore.Images.ImageColumns.WIDTH}>=? AND ${MediaStore.Images.ImageColumns.MIME_TYPE} in(?, ?) AND ${MediaStore.Images.ImageColumns.SIZE}>0"
    }

    private fun getPageSelection(): String {
        // This is the album filter plus an exact bucket-name match. The fifth placeholder takes
        // the album name, so the name is bound as an argument and not spliced into the SQL text.
        return "${MediaStore.Images.ImageColumns.HEIGHT}>=? AND ${MediaStore.Images.ImageColumns.WIDTH}>=? AND ${MediaStore.Images.ImageColumns.MIME_TYPE} in(?, ?) AND ${MediaStore.Images.ImageColumns.SIZE}>0 AND ${MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME}=?"
    }

    private fun getAlbumSelectionArgs(): Array<String> {
        return arrayOf(
            MIN_IMAGE_HEIGHT.toString(),
            MIN_IMAGE_WIDTH.toString(),
            "image/jpeg",
            "image/png"
        )
    }

    /**
     * The album name goes last to match the final placeholder of getPageSelection; reordering
     * either side would bind values to the wrong columns.
     */
    private fun getPageSelectionArgs(album: String): Array<String> {
        return arrayOf(
            MIN_IMAGE_HEIGHT.toString(),
            MIN_IMAGE_WIDTH.toString(),
            "image/jpeg",
            "image/png",
            album
        )
    }

    /**
     * 创建一个查询相片的Bundle
     */
    private fun createQueryArgsBundle(
        selection: String,
        selectionArgs: Array<String>,
        limitCount: Int,
        page: Int
    ): Bundle {
        // Below O the bundle is returned empty; getImages only builds it on R and above.
        val queryArgs = Bundle()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryArgs.putString(
                ContentResolver.QUERY_ARG_SQL_SELECTION,
                selection
            )
            queryArgs.putStringArray(
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                selectionArgs
            )
            queryArgs.putString(
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // A negative page means no paging, so every matching row is returned. For example,
                // limitCount 100 and page 2 give "100 offset 200", which is rows 201 to 300 in
                // newest-first order; page 0 is the first page.
                if (page > -1) {
                    queryArgs.putString(
                        ContentResolver.QUERY_ARG_SQL_LIMIT,
                        "$limitCount offset ${page * limitCount}"
                    )
                }
            }
        }
        return queryArgs
    }

    /**
     * Returns true only when the resolver gives back a readable descriptor. An error while closing
     * is ignored because opening already proved the content is readable. FileNotFoundException and
     * IllegalStateException mean false; any other exception reaches the caller.
     */
    private fun isAndroidQFileExists(context: Context, mediaUri: Uri): Boolean {
        try {
            val afd = context.contentResolver.openAssetFileDescriptor(mediaUri, "r")
            if (afd == null) {
                return false
            } else {
                try {
                    afd.close()
                } catch (e: IOException) {
                }
                return true
            }
        } catch (e: FileNotFoundException) {
            return false
        } catch (e: IllegalStateException) {
            return false
        }
    }

    /**
     * Each album's cover is the newest readable image in that bucket, because rows arrive sorted
     * by DATE_ADDED descending.
     */
    fun getAlbum(context: Context, onResult: (albums: List<Album>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val res = async(Dispatchers.IO) {
                val projection = arrayOf(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA
                )
                val cursor = context.contentResolver
                    .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, getAlbumSelection(), getAlbumSelectionArgs(),
                        MediaStore.Images.Media.DATE_ADDED + " DESC"
                    )
                // A null cursor gives the callback an empty list instead of an error.
                if (cursor == null) {
                    return@async arrayListOf<Album>()
                }
                val count = cursor.count
                // The row count is only an upper bound for the capacity; the list usually ends
                // with one entry per bucket.
                val albumList = ArrayList<Album>(count)
                // This set holds the bucket names that already have an Album. A name is added only
                // after its image passes the existence check, so a bucket whose newest image is
                // unreadable still gets its next readable image as the cover.
                val exitAlbum = HashSet<String>()
                try {
                while (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val id = cursor.getString(index)
                    val uri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    val truePath = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA
                        )
                    )
                    // The id, Uri and path are read for every row, even rows this check then
                    // skips.
                    if (name.isNullOrEmpty() || exitAlbum.contains(name)) {
                        continue
                    }
                    // From Q on, existence is checked by opening the content Uri; below Q, by
                    // checking the DATA file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isAndroidQFileExists(context, uri)) {
                            val album = Album(uri, name)
                            albumList.add(album)
                            exitAlbum.add(name)
                        }
                    } else if (File(truePath).exists()) {
                        val album = Album(uri, name)
                        albumList.add(album)
                        exitAlbum.add(name)
                    }
                }
                } finally {
                    cursor.close()
                }
                return@async albumList
            }
            // await resumes on the Main dispatcher, so onResult is called on the main thread.
            onResult(res.await())
        }
    }

    /**
     * With the default page of -1, every matching image in the album is returned; otherwise page
     * is zero-based and limit is the page size.
     */
    fun getImages(
        context: Context, album: String, page: Int = -1,
        limit: Int = 100,
        onResult: (items: List<GalleryModel>) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val res = async(Dispatchers.IO) {
                val projection = arrayOf(
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
                    MediaStore.Images.ImageColumns.DATA
                )
                // On R and above, limit and offset go through the query-args bundle. Below R, they
                // are appended to the sort-order string, so page 1 with limit 100 gives
                // "date_added DESC limit 100 offset 100".
                val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val bundle = createQueryArgsBundle(
                        getPageSelection(), getPageSelectionArgs(album), limit, page
                    )
                    context.contentResolver
                        .query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, bundle, null
                        )
                } else {
                    // Only exactly -1 turns off paging on this branch.
                    val order = if (page == -1) {
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
                    } else {
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC limit $limit offset ${page * limit}"
                    }
                    context.contentResolver
                        .query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, getPageSelection(), getPageSelectionArgs(album), order
                        )
                }
                if (cursor == null) {
                    return@async arrayListOf<GalleryModel>()
                }
                // The cursor count already reflects any limit, so the capacity is at most one
                // page.
                val mutableList = ArrayList<GalleryModel>(cursor.count)
                try {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(
                        cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns._ID
                        )
                    )
                    val name = cursor.getString(
                        cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.DISPLAY_NAME
                        )
                    )
                    val width = cursor.getInt(
                        cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.WIDTH
                        )
                    )
                    val height = cursor.getInt(
                        cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.HEIGHT
                        )
                    )
                    val uri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id.toString()
                    )
                    val truePath = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA
                        )
                    )
                    // From Q on, path holds the content Uri string; below Q, it holds the file
                    // path. truePath holds the DATA path in both cases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isAndroidQFileExists(context, uri)) {
                            val item = GalleryModel().apply {
                                this.name = name
                                path = uri.toString()
                                this.id = id
                                this.width = width
                                this.height = height
                                this.truePath = truePath
                            }
                            mutableList.add(item)
                            Flog.v(truePath)
                        }
                    } else {
                        if (File(truePath).exists()) {

                            val item = GalleryModel().apply {
                                this.name = name
                                path = truePath
                                this.id = id
                                this.width = width
                                this.height = height
                                this.truePath = truePath
                            }
                            mutableList.add(item)
                        }
                    }
                }
                } finally {
                    cursor.close()
                }

                return@async mutableList
            }
            // Rows that fail the existence check are dropped after the limit is applied, so a page
            // can hold fewer than limit items even when more images follow.
            onResult(res.await())
        }
    }

}
