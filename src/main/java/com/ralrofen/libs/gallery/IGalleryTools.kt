/*
 * Reads image and video albums and assets from the device MediaStore and writes new images and
 * videos into it. getAlbumList scans images and then videos, newest first, and keeps the first
 * item it can find for each bucket name as that album's cover. getCondFromType builds a selection
 * fragment and appends its bind arguments in the same order as its placeholders. The save methods
 * measure the media, fill ContentValues and pass a fresh stream to insertUri. insertUri inserts
 * the row, copies the bytes unless the source path is kept, re-queries the row and converts it
 * with toAssetEntity; the codes 1 for image and 2 for video are used throughout.
 */
package com.ralrofen.libs.gallery

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
import android.provider.MediaStore.Images.ImageColumns.DESCRIPTION
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore.MediaColumns.DATE_ADDED
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import android.provider.MediaStore.MediaColumns.DATE_TAKEN
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.HEIGHT
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import android.provider.MediaStore.MediaColumns.TITLE
import android.provider.MediaStore.MediaColumns.WIDTH

import androidx.exifinterface.media.ExifInterface

import com.ralrofen.libs.gallery.entity.AlbumEntity
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.utils.Flog

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

/**
 * Implementers only have to supply getAssetList, since every other member here has a default body.
 */
interface IGalleryTools {

    /**
     * Holds the result of getPropertiesUseMediaPlayer; all three fields are null when the player
     * cannot prepare, and duration is in milliseconds as MediaPlayer reports it.
     */
    data class VideoInfo(
        var width: Int?,
        var height: Int?,
        var duration: Int?,
    )

    companion object {
        /**
         * True only on API 29 exactly when the app is not in legacy external storage mode; later
         * versions get false, so toAssetEntity keeps the DATA path there. The SDK check also keeps
         * isExternalStorageLegacy, which first appeared in API 29, from being called on older
         * versions.
         */
        private val shouldUseScopedCache: Boolean = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            !Environment.isExternalStorageLegacy()
        } else {
            false
        }
        /**
         * Start of every cache file name, so id 42 with display name a.jpg becomes pm_42_a.jpg.
         */
        private const val filenamePrefix = "pm_"
    }

    /**
     * The defaults ask for both types, 50 items per page and, for videos, durations from 10 to 30
     * seconds.
     */
    fun getAssetList(
        context: Context,
        types: ArrayList<Int> = arrayListOf(1, 2),
        albumName: String? = null,
        page: Int,
        size: Int = 50,
        maxDurationSeconds: Int = 30,
        minDurationSeconds: Int = 10
    ): ArrayList<AssetEntity>

    /**
     * Returns one AlbumEntity per distinct, non-empty bucket name, with the URI of that bucket's
     * newest reachable item as cover. Images are scanned first, so a bucket that holds both kinds
     * gets an image cover, and the video pass only adds buckets not already seen.
     */
    fun getAlbumList(
        context: Context,
        types: ArrayList<Int>,
        maxDurationSeconds: Int,
        minDurationSeconds: Int
    ): ArrayList<AlbumEntity> {
        val result = arrayListOf<AlbumEntity>()
        // Shared by both passes, which is what keeps a bucket name from appearing twice in the
        // result.
        val hadNames = hashSetOf<String>()
        if (types.contains(1)) {
            val imgAl = arrayOf(
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
            )
            // Keeps JPEG or PNG images of at least 600 width and 800 height with a non-zero size,
            // newest first.
            context.contentResolver.query(
                Media.EXTERNAL_CONTENT_URI,
                imgAl,
                "${Media.HEIGHT}>=?" +
                        " AND ${Media.WIDTH}>=?" +
                        " AND ${Media.MIME_TYPE} in(?, ?)" +
                        " AND ${Media.SIZE}>0",
                arrayOf("800", "600", "image/jpeg", "image/png"),
                "$DATE_ADDED DESC"
            )?.let {
                while (it.moveToNext()) {
                    val albumName = it.getStringOrNull(Media.BUCKET_DISPLAY_NAME)
                    val imageId = it.getString(MediaStore.Images.Media._ID)
                    val buildUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, imageId)
                    // A name is recorded only after its existence check passes, so a bucket whose
                    // newest item is gone falls through to its next newest item.
                    if (albumName.isNullOrEmpty() || hadNames.contains(albumName)) {
                        continue
                    }
                    // From Q on, existence is tested by opening the content URI; below Q, by
                    // checking the DATA path on disk.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isAndroidQFileExists(context, buildUri)) {
                            result.add(AlbumEntity(albumName, buildUri))
                            hadNames.add(albumName)
                        }
                    } else if (File(it.getString(MediaStore.Images.Media.DATA)).exists()) {
                        result.add(AlbumEntity(albumName, buildUri))
                        hadNames.add(albumName)
                    }

                }
                it.close()
            }

        }
        if (types.contains(2)) {
            val videoAl = arrayOf(
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA
            )
            // Seconds become milliseconds for the duration column, e.g. 10 and 30 become "10000"
            // and "30000".
            context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoAl,
                "${Media.DURATION} >=? AND ${Media.DURATION} <=?",
                arrayOf("${minDurationSeconds * 1000}", "${maxDurationSeconds * 1000}"),
                "$DATE_ADDED DESC"
            )?.let {
                while (it.moveToNext()) {
                    val albumNameIndex = it.getColumnIndex(videoAl[0])
                    val albumName = it.getString(albumNameIndex)
                    val imageId = it.getString(it.getColumnIndexOrThrow(videoAl[1]))
                    val buildUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageId)
                    if (albumName.isNullOrEmpty() || hadNames.contains(albumName)) {
                        continue
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isAndroidQFileExists(context, buildUri)) {
                            result.add(AlbumEntity(albumName, buildUri))
                            hadNames.add(albumName)
                        }
                    } else if (File(it.getString(MediaStore.Images.Media.DATA)).exists()) {
                        result.add(AlbumEntity(albumName, buildUri))
                        hadNames.add(albumName)
                    }
                }
                it.close()
            }
        }
        return result
    }

    /**
     * Get common [Cursor] condition by type.
     */
    fun getCondFromType(
        types: ArrayList<Int>,
        args: ArrayList<String>,
        minDurationSeconds: Int = 10,
        maxDurationSeconds: Int = 30,
    ): String {
        // Returns a fragment that starts with AND and is meant to follow an existing selection.
        // Its arguments go onto the end of the caller's list. With types [1, 2], min 10 and max
        // 30, the arguments added are the image type, "600", "10000", "800", "10000", the video
        // type, "10000" and "30000". With neither type present the result is "AND (  )" and
        // nothing is added.
        val resultString = StringBuilder()
        val isImage = types.contains(1)
        val isVideo = types.contains(2)
        var imageWhere: String = ""
        var videoWhere: String = ""

        if (isImage) {
            args.add("$MEDIA_TYPE_IMAGE")
            val imageArgs = arrayOf(
                "600", "10000",
                "800", "10000",
            )
            val mediaType = "$MEDIA_TYPE = ? "
            val imageSize =
                "$WIDTH >= ? AND $WIDTH <= ?" +
                        " AND $HEIGHT >= ? AND $HEIGHT <=?"
            imageWhere = "$mediaType AND $imageSize"
            args.addAll(imageArgs)
        }
        // Video arguments are added after the image ones because the video clause is appended
        // after the image clause, and positional placeholders must line up.
        if (isVideo) {
            val videoArgs = arrayOf("${minDurationSeconds * 1000}", "${maxDurationSeconds * 1000}")
            args.add("$MEDIA_TYPE_VIDEO")
            args.addAll(videoArgs)
            videoWhere =
                "$MEDIA_TYPE = ? AND ${Media.DURATION} >=? AND ${Media.DURATION} <=?"
        }
        if (isImage) {
            resultString.append("( $imageWhere )")
        }
        if (isVideo) {
            if (resultString.isNotEmpty()) {
                resultString.append(" OR ")
            }
            resultString.append("( $videoWhere )")
        }

        // The two clauses are joined with OR so that rows of either type match, and each is
        // bracketed so its own ANDs stay grouped.
        return "AND ( $resultString )"
    }

    /**
     * Columns are looked up by name on every call, which lets toAssetEntity read any projection
     * without knowing index positions.
     */
    fun android.database.Cursor.getInt(columnName: String): Int {
        return getInt(getColumnIndex(columnName))
    }

    fun android.database.Cursor.getLong(columnName: String): Long {
        return getLong(getColumnIndex(columnName))
    }

    /**
     * Turns MediaStore media types into the codes 1 and 2 used here; any other type, such as
     * audio, gives 0.
     */
    fun getMediaType(type: Int) = when (type) {
        MEDIA_TYPE_IMAGE -> 1
        MEDIA_TYPE_VIDEO -> 2
        else -> 0
    }

    /**
     * Goes from the codes 1 and 2 back to a content URI with the row id appended; any other code
     * gives Uri.EMPTY.
     */
    fun getUri(id: Long, type: Int): Uri = when (type) {
        1 -> ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id)
        2 -> ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
        else -> Uri.EMPTY
    }

    /**
     * Turns SQL NULL into an empty string, so callers can call string methods such as contains
     * without null checks.
     */
    fun android.database.Cursor.getString(columnName: String): String {
        return getString(getColumnIndex(columnName)) ?: ""
    }

    /**
     * Unlike the getString extension, this keeps SQL NULL, so getAlbumList can skip rows without a
     * bucket name.
     */
    fun android.database.Cursor.getStringOrNull(columnName: String): String? {
        return getString(getColumnIndex(columnName))
    }

    /**
     * Counts the content as present when an asset file descriptor opens for reading. A null
     * descriptor, FileNotFoundException or IllegalStateException gives false, and a failed close
     * still gives true.
     */
    fun isAndroidQFileExists(context: Context, uri: Uri): Boolean {
        return try {
            val afd = context.contentResolver.openAssetFileDescriptor(uri, "r")
                ?: return false
            try {
                afd.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            true
        } catch (e: FileNotFoundException) {
            false
        } catch (e: IllegalStateException) {
            false
        }
    }

    fun saveImage(context: Context, bytes: ByteArray, title: String, desc: String): AssetEntity? {
        var inputStream = ByteArrayInputStream(bytes)
        // Seconds, as DATE_ADDED and DATE_MODIFIED expect; DATE_TAKEN gets this value times 1000
        // further down.
        val currentTime = System.currentTimeMillis() / 1000
        val pair = try {
            val bitmap = BitmapFactory.decodeStream(inputStream)
            bitmap.width to bitmap.height
        } catch (e: Exception) {
            0 to 0
        }
        val width = pair.first
        val height = pair.second
        var mimeType: String? = null
        mimeType = URLConnection.guessContentTypeFromName(title)
        if (mimeType == null) {
            // Sniffing needs a stream that supports mark and reset, which ByteArrayInputStream
            // does.
            mimeType = URLConnection.guessContentTypeFromStream(ByteArrayInputStream(bytes))
            if (mimeType == null) {
                mimeType = "image/*"
            }
        }
        // Rotation is read only when GalleryConstant.isAboveAndroidQ() is true and location only
        // when it is false; any EXIF failure gives 0 and no location.
        val values = try {
            val exif = ExifInterface(ByteArrayInputStream(bytes))
            (if (GalleryConstant.isAboveAndroidQ()) exif.rotationDegrees else 0) to
                    (if (GalleryConstant.isAboveAndroidQ()) null else exif.latLong)
        } catch (e: Exception) {
            0 to null
        }
        val degree = values.first
        val latLong = values.second
        // decodeStream has already consumed the first stream, so a fresh stream over the same
        // bytes is what insertUri copies into the new row.
        inputStream = ByteArrayInputStream(bytes)
        val contentValues = ContentValues().apply {
            put(MEDIA_TYPE, MEDIA_TYPE_IMAGE)
            put(DESCRIPTION, desc)
            put(DISPLAY_NAME, title)
            put(MIME_TYPE, mimeType)
            put(TITLE, title)
            put(DATE_ADDED, currentTime)
            put(DATE_MODIFIED, currentTime)
            put(WIDTH, width)
            put(HEIGHT, height)
        }

        if (GalleryConstant.isAboveAndroidQ()) {
            contentValues.put(DATE_TAKEN, currentTime * 1000)
            contentValues.put(Media.ORIENTATION, degree)
        }
        // ExifInterface returns latitude then longitude as a two-element array, hence first and
        // last.
        if (latLong != null) {
            // Use first() and last().
            contentValues.put(Media.LATITUDE, latLong.first())
            contentValues.put(Media.LONGITUDE, latLong.last())
        }


        // No shouldKeepPath is passed, so insertUri always copies these bytes into the new row.
        return  insertUri(context, inputStream, Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * Saves an image file into MediaStore and creates the source's parent directories first. When
     * GalleryConstant.isAboveAndroidQ() is false and the file lies under external storage, the row
     * records fromPath as DATA and its bytes are not copied; otherwise the content is copied into
     * the new row.
     */
    @Throws(IOException::class)
    fun saveImage(context: Context, fromPath: String, title: String, desc: String): AssetEntity? {
        fromPath.checkDirs()
        val file = File(fromPath)
        var inputStream = FileInputStream(file)
        val currentTime = System.currentTimeMillis() / 1000
        val pair = try {
            val bitmap = BitmapFactory.decodeStream(inputStream)
            bitmap.width to bitmap.height
        } catch (e: Exception) {
            0 to 0
        }
        val width = pair.first
        val height = pair.second
        var mimeType: String? = null
        mimeType = URLConnection.guessContentTypeFromName(title)
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(fromPath)
            if (mimeType == null) {
                // buffered() supplies the mark support that sniffing needs, and use closes this
                // extra stream.
                mimeType = FileInputStream(file).buffered().use { URLConnection.guessContentTypeFromStream(it) }
                if (mimeType == null) {
                    mimeType = "image/*"
                }
            }
        }
        val values = try {
            // Given a path, ExifInterface opens and reads the file itself, so the decoding stream
            // above is left alone.
            val exif = ExifInterface(fromPath)
            (if (GalleryConstant.isAboveAndroidQ()) exif.rotationDegrees else 0) to
                    (if (GalleryConstant.isAboveAndroidQ()) null else exif.latLong)
        } catch (e: Exception) {
            0 to null
        }
        val degree = values.first
        val latLong = values.second
        // The first FileInputStream was consumed by decoding; reopening the file
        // gives insertUri the full content to copy.
        inputStream.close()
        inputStream = FileInputStream(file)
        // For example /storage/emulated/0/DCIM/a.jpg counts as external on older versions, while a
        // file in app-private storage does not and is copied instead.
        val isInExternalStorage: Boolean = if (!GalleryConstant.isAboveAndroidQ()) {
            file.absolutePath
                .startsWith(Environment.getExternalStorageDirectory().path)
        } else {
            false
        }

        val contentValues = ContentValues().apply {
            put(MEDIA_TYPE, MEDIA_TYPE_IMAGE)
            put(DESCRIPTION, desc)
            put(DISPLAY_NAME, title)
            put(MIME_TYPE, mimeType)
            put(TITLE, title)
            put(DATE_ADDED, currentTime)
            put(DATE_MODIFIED, currentTime)
            put(WIDTH, width)
            put(HEIGHT, height)
        }

        if (GalleryConstant.isAboveAndroidQ()) {
            contentValues.put(DATE_TAKEN, currentTime * 1000)
            contentValues.put(Media.ORIENTATION, degree)
        }
        if (latLong != null) {
            // Use first() and last().
            contentValues.put(Media.LATITUDE, latLong.first())
            contentValues.put(Media.LONGITUDE, latLong.last())
        }
        if (isInExternalStorage) {
            contentValues.put(Media.DATA, fromPath)
        }

        return insertUri(context, inputStream, Media.EXTERNAL_CONTENT_URI, contentValues, isInExternalStorage)
    }

    fun saveVideo(context: Context, fromPath: String, title: String, desc: String): AssetEntity? {
        fromPath.checkDirs()
        val file = File(fromPath)
        var inputStream = FileInputStream(file)
        val currentTime = System.currentTimeMillis() / 1000
        val mediaPlayer = getPropertiesUseMediaPlayer(fromPath)
        val width = mediaPlayer.width
        val height = mediaPlayer.height
        val duration = mediaPlayer.duration
        var mimeType: String? = null
        mimeType = URLConnection.guessContentTypeFromName(title)
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(fromPath)
            if (mimeType == null) {
                mimeType = "video/*"
            }
        }
        // Any exception while reading EXIF from the video stream falls back to rotation 0 and no
        // location.
        val values = try {
            val exif = ExifInterface(inputStream)
            (if (GalleryConstant.isAboveAndroidQ()) exif.rotationDegrees else 0) to
                    (if (GalleryConstant.isAboveAndroidQ()) null else exif.latLong)
        } catch (e: Exception) {
            0 to null
        }
        val degree = values.first
        val latLong = values.second
        // The EXIF read may have consumed the stream, so the file is reopened for insertUri.
        inputStream.close()
        inputStream = FileInputStream(file)
        val isInExternalStorage: Boolean = if (!GalleryConstant.isAboveAndroidQ()) {
            file.absolutePath
                .startsWith(Environment.getExternalStorageDirectory().path)
        } else {
            false
        }
        val contentValues = ContentValues().apply {
            put(MEDIA_TYPE, MEDIA_TYPE_VIDEO)
            put(DESCRIPTION, desc)
            put(TITLE, title)
            put(DISPLAY_NAME, title)
            put(MIME_TYPE, mimeType)
            put(DATE_ADDED, currentTime)
            put(DATE_MODIFIED, currentTime)
            put(Media.DURATION, duration)
            put(Media.WIDTH, width)
            put(Media.HEIGHT, height)
        }

        if (GalleryConstant.isAboveAndroidQ()) {
            contentValues.put(DATE_TAKEN, currentTime * 1000)
            contentValues.put(Media.ORIENTATION, degree)
        }
        if (latLong != null) {
            // Use first() and last().
            contentValues.put(Media.LATITUDE, latLong.first())
            contentValues.put(Media.LONGITUDE, latLong.last())
        }
        if (isInExternalStorage) {
            contentValues.put(Media.DATA, fromPath)
        }

        return insertUri(
            context,
            inputStream,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            contentValues,
            isInExternalStorage
        )
    }

    /**
     * Converts the current row into an AssetEntity. With checkIfExists it returns null when DATA
     * is a non-blank path missing on disk; blank paths pass, and insertUri turns the check off for
     * rows it has just written.
     */
    fun Cursor.toAssetEntity(context: Context, checkIfExists: Boolean = true): AssetEntity? {
        var path: String = getString(Media.DATA)
        if (checkIfExists &&
            !path.isNullOrBlank()
            && !File(path).exists()
        ) {
            return null
        }
        val id = getLong(Media._ID)
        // DATE_TAKEN is stored in milliseconds and divided to seconds, e.g. 1700000000000 becomes
        // 1700000000. A zero falls back to DATE_ADDED.
        val dateAddedColumn = if (GalleryConstant.isAboveAndroidQ()) {
            val dateTaken = getLong(Media.DATE_TAKEN) / 1000
            if (dateTaken == 0L) getLong(Media.DATE_ADDED) else dateTaken
        } else {
            getLong(Media.DATE_ADDED)
        }
        val type = getInt(MEDIA_TYPE)
        val mimeType = getString(Media.MIME_TYPE)
        // Images get 0; every other type reads the duration column by name.
        val duration = if (type == MEDIA_TYPE_IMAGE) 0L else getLong("duration")
        var width = getInt(Media.WIDTH)
        var height = getInt(Media.HEIGHT)
        val displayName = getString(Media.DISPLAY_NAME)
        val modifiedDate = getLong(Media.DATE_MODIFIED)
        var orientation = getInt(Media.ORIENTATION)
        // Only a zero width or height triggers a read of the media itself. Non-SVG images read the
        // EXIF size tags through their content URI and keep the old value if a tag is missing.
        // Videos take width, height and orientation from MediaMetadataRetriever on the DATA path.
        // Any Throwable is logged and the cursor values are kept.
        if (width == 0 || height == 0) {
            try {
                when {
                    type == MEDIA_TYPE_IMAGE && !mimeType.contains("svg") -> {
                        val uri = getUri(id, getMediaType(type))
                        val inputStream = context.contentResolver.openInputStream(uri)
                        inputStream?.use {
                            val exifInterface = ExifInterface(it)
                            width = exifInterface
                                .getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
                                ?.toInt() ?: width
                            height = exifInterface
                                .getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
                                ?.toInt() ?: height
                        }
                    }
                    type == MEDIA_TYPE_VIDEO -> {
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(path)
                            width = retriever.extractMetadata(18)?.toInt() ?: 0
                            height = retriever.extractMetadata(19)?.toInt() ?: 0
                            orientation = retriever.extractMetadata(24)?.toInt() ?: orientation
                        } finally {
                            if (GalleryConstant.isAboveAndroidQ()) {
                                // The retriever is released in finally, so it is freed even when
                                // setDataSource or parsing throws.
                                retriever.close()
                            } else {
                                retriever.release()
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                Flog.e(e)
            }
        }
        // Android Q's scoped storage.
        if (shouldUseScopedCache) {
            // The path becomes a copy in the app cache, or "" when that copy cannot be made.
            path = getAssetPath(context, path, id, displayName, getMediaType(type))
            Flog.e("====$path")
        }
        val entity = AssetEntity(
            id = id,
            path = path,
            duration = duration,
            createDt = dateAddedColumn,
            width = width,
            height = height,
            type = getMediaType(type),
            displayName = displayName,
            modifiedDate = modifiedDate,
            orientation = orientation,
            mimeType = mimeType
        )
        return entity
    }

    /**
     * Closes the stream it is given and returns 0 for any failure.
     */
    private fun getOrientationDegrees(inputStream: InputStream): Int {
        return kotlin.runCatching {
            inputStream.use { input ->
                val exif = ExifInterface(input)
                exif.rotationDegrees
            }
        }.getOrDefault(0)
    }

    /**
     * Inserts values at contentUri and, unless shouldKeepPath, copies inputStream into the new
     * row; the stream is closed on every path. A null insert result throws RuntimeException, and
     * so does a null output stream. The row is then re-read by id and returned, or null when the
     * query finds nothing.
     */
    private fun insertUri(
        context: Context,
        inputStream: InputStream,
        contentUri: Uri,
        values: ContentValues,
        shouldKeepPath: Boolean = false
    ): AssetEntity? {
        Flog.e("insertUri")
        val resolver = context.contentResolver
        val uri = resolver.insert(contentUri, values)
            ?: run {
                inputStream.close()
                throw RuntimeException("Cannot insert the new asset.")
            }
        val id = ContentUris.parseId(uri)

        if (!shouldKeepPath){
            resolver.openOutputStream(uri)?.use { outputStream ->
                inputStream.use { input ->
                    input.copyTo(outputStream)
                }
            } ?: throw RuntimeException("Cannot open the output stream for $uri.")
        } else {
            inputStream.close()
        }

        resolver.notifyChange(uri, null)
        // relative_path joins the projection only when GalleryConstant.isAboveAndroidQ() is true,
        // and location keys only when it is false. distinct removes column names shared between
        // the key lists.
        val cond = if (GalleryConstant.isAboveAndroidQ()) {
            (GalleryConstant.storeImageKeys + GalleryConstant.storeVideoKeys + GalleryConstant.typeKeys +
                    arrayOf("relative_path")).distinct()
        } else {
            (GalleryConstant.storeImageKeys + GalleryConstant.storeVideoKeys + GalleryConstant.locationKeys +
                    GalleryConstant.typeKeys).distinct()
        }
        val projection = cond.toTypedArray()

        resolver.query(GalleryConstant.allUri, projection, "${Media._ID} = ?", arrayOf(id.toString()), null)?.use {
            if (it.moveToNext()) {
                // Existence checking is off because the row was just written and, when copied, may
                // have no DATA path to check.
                return it.toAssetEntity(context, false)
            }
        }
        return null
    }

    /**
     * prepare runs synchronously here, and an error listener that returns true marks errors as
     * handled. A prepare failure releases the player and returns all nulls. setDataSource sits
     * outside the try, so its exceptions reach the caller.
     */
    private fun getPropertiesUseMediaPlayer(path: String): VideoInfo {
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(path)
        mediaPlayer.setOnErrorListener { _, _, _ ->
            true
        }
        try {
            mediaPlayer.prepare()
        } catch (e: Throwable) {
            mediaPlayer.release()
            return VideoInfo(null, null, null)
        }
        val width = mediaPlayer.videoWidth
        val height = mediaPlayer.videoHeight
        val duration = mediaPlayer.duration
        val stop = VideoInfo(width, height, duration)
        mediaPlayer.stop()
        mediaPlayer.release()
        return stop
    }

    /**
     * Returns the cache copy's path when shouldUseScopedCache is true and the original path
     * otherwise, with "" standing in for null. A null display name becomes the text "null" in the
     * cache file name.
     */
    private fun getAssetPath(
        context: Context,
        path: String?,
        id: Long,
        displayName: String?,
        type: Int,
    ): String {
        return if (shouldUseScopedCache) {
            val cache = getCacheFileFromEntity(
                context = context,
                id = id,
                displayName = displayName.toString(),
                type = type,
            )
            cache?.absolutePath
        } else {
            path
        } ?: ""
    }

    private fun getCacheFileFromEntity(
        context: Context,
        id: Long,
        displayName: String,
        type: Int
    ): File? {
        // A file already at this name is returned as is, without comparing it to the current
        // content.
        val directory = getCacheFile(context, id, displayName)
        if (directory.exists()) {
            Flog.v("+exists+++==")
            return directory
        }
        val resolver = context.contentResolver
        val uri = GalleryToolsQ.getUri(id, type)
        Flog.v("++uri++=$uri=")
        if (uri == Uri.EMPTY) {
            return null
        }
        try {
            // A null stream returns null without creating the cache file.
            val inputStream = resolver.openInputStream(uri) ?: return null
            FileOutputStream(directory).use { output ->
                inputStream.use { input ->
                    input.copyTo(output)
                }
            }
            return directory
        } catch (e: Exception) {
            e.printStackTrace()
            // A partly written copy is removed so the next call does not reuse it as a finished
            // cache file.
            directory.delete()
        }
        return null
    }

    private fun getCacheFile(context: Context, id: Long, displayName: String): File {
        return File(context.cacheDir, "$filenamePrefix${id}_$displayName")
    }

    /**
     * Creates the missing parent directories of a path. A bare file name has no parent, so the !!
     * throws NullPointerException.
     */
    private fun String.checkDirs() {
        val file = File(this)
        if (!file.parentFile!!.exists()) {
            file.parentFile!!.mkdirs()
        }
    }

}
