/*
 * Reads media-store rows into AssetEntity objects and pages through them. getAssetList builds a
 * selection from the album name and the condition from getCondFromType, and puts LIMIT and OFFSET
 * inside the sort-order string. It then maps each row through toAssetEntity and keeps only the
 * non-null results. toAssetEntity reads the current cursor row and can drop rows whose file no
 * longer exists on disk. When the stored width or height is zero, it reads the size from EXIF for
 * images or from MediaMetadataRetriever for videos.
 */
package com.ralrofen.libs.gallery

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.utils.Flog
import java.io.File

internal object GalleryTools : IGalleryTools {

    override fun Cursor.toAssetEntity(
        context: Context,
        checkIfExists: Boolean
    ): AssetEntity? {
        val fileData = getString(MediaStore.MediaColumns.DATA)
        // The existence check runs only when the flag is set and the path is non-blank, so rows
        // with a blank path are never dropped here. A null result tells getAssetList to skip the
        // row.
        if (checkIfExists && fileData.isNotBlank()) {
            val file = File(fileData)
            if (!file.exists()) {
                return null
            }
        }
        val id = getLong(BaseColumns._ID)
        val dateAdded = getLong(MediaStore.MediaColumns.DATE_ADDED)
        val mediaType = getInt(MediaStore.Files.FileColumns.MEDIA_TYPE)
        val mimeType = getString(MediaStore.MediaColumns.MIME_TYPE)
        // Images always get a duration of 0 and the DURATION column is not read for them.
        val duration = if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) 0L
        else getLong(MediaStore.MediaColumns.DURATION)
        var width = getInt(MediaStore.MediaColumns.WIDTH)
        var height = getInt(MediaStore.MediaColumns.HEIGHT)
        val displayName = getString(MediaStore.MediaColumns.DISPLAY_NAME)
        val dateModifier = getLong(MediaStore.Files.FileColumns.DATE_MODIFIED)
        var orientation = getInt(MediaStore.MediaColumns.ORIENTATION)

        // Both dimensions are re-read even when only one of them is zero, so a non-zero value from
        // the cursor can be replaced.
        if (width == 0 || height == 0) {// If the width or height is 0, try to read it in other ways.
            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                try {
                    // SVG images are skipped, so their zero dimensions stay as the cursor gave
                    // them.
                    if (!mimeType.contains("svg")) {
                        val contentUri = getUri(id, getMediaType(mediaType))
                        // The image is opened through its content URI rather than the DATA path. A
                        // null stream leaves width and height unchanged.
                        context.contentResolver.openInputStream(contentUri)?.use {
                            ExifInterface(it).run {
                                getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.let { value ->
                                    width = value.toInt()
                                }
                                getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.let { value ->
                                    height = value.toInt()
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // A non-numeric EXIF value makes toInt throw, which lands here. Any dimension
                    // already assigned keeps its new value.
                    Flog.e(e)
                }
            } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                val mmr = MediaMetadataRetriever()
                try {
                    // Videos are read from the DATA file path; a failure to open it is logged in
                    // the catch block below.
                    mmr.setDataSource(fileData)
                    // A missing key gives 0 rather than the cursor value. For example, a cursor
                    // width of 1920 with a height of 0 can end up as 0 by 0.
                    width =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            ?.toInt() ?: 0
                    height =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            ?.toInt() ?: 0
                    // Unlike width and height, a missing rotation keeps the orientation read from
                    // the cursor.
                    orientation =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                            ?.toInt()
                            ?: orientation
                } catch (e: Throwable) {
                    Flog.e(e)
                } finally {
                    // The retriever is released in every case; close is used from Android Q on and
                    // release below it.
                    if (GalleryConstant.isAboveAndroidQ()) {
                        mmr.close()
                    } else {
                        mmr.release()
                    }
                }
            }
        }

        return AssetEntity(
            id = id,
            path = fileData,
            duration = duration,
            createDt = dateAdded,
            width = width,
            height = height,
            type = getMediaType(mediaType),
            displayName = displayName,
            modifiedDate = dateModifier,
            orientation = orientation,
            mimeType = mimeType,
        )
    }

    override fun getAssetList(
        context: Context,
        types: ArrayList<Int>,
        albumName: String?,
        page: Int,
        size: Int,
        maxDurationSeconds: Int,
        minDurationSeconds: Int
    ): ArrayList<AssetEntity> {
        // A null or empty album name means all albums. The selection then has no placeholder and
        // the argument array is empty.
        val isAll = albumName.isNullOrEmpty()
        val tempResult = arrayListOf<AssetEntity>()
        val selectionAlbumList = arrayListOf<String>()
        if (!isAll) {
            selectionAlbumList.add(albumName!!)
        }
        val cond = getCondFromType(types, selectionAlbumList, minDurationSeconds, maxDurationSeconds)
        val projection =
            (GalleryConstant.storeImageKeys + GalleryConstant.storeVideoKeys + GalleryConstant.typeKeys + GalleryConstant.locationKeys).distinct()
                .toTypedArray()
        val selection =
            if (isAll) "${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME} IS NOT NULL $cond"
            else "${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME} = ? $cond"
        // Page is zero-based. For example, page 2 with size 20 gives LIMIT 20 OFFSET 40.
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC LIMIT $size OFFSET ${page * size}"
        context.contentResolver.query(
            GalleryConstant.allUri,
            projection,
            selection,
            selectionAlbumList.toTypedArray(),
            sortOrder
        )?.use {
            while (it.moveToNext()) {
                it.toAssetEntity(context)?.also { asset ->
                    tempResult.add(asset)
                }
            }
        }
        return tempResult
    }
}
