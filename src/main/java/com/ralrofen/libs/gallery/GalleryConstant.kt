/*
 * Shared query settings for the gallery loaders: the content URI for external files, media type
 * codes, image size limits, an API-level check and the MediaStore column lists used as projections
 * for images, videos, media type and location. Everything lives in the companion object, so it is
 * reached without an instance.
 */
package com.ralrofen.libs.gallery

import android.net.Uri
import android.os.Build
import android.provider.MediaStore

class GalleryConstant {

    companion object {

        /**
         * The getter builds the URI again on each access; the "external" volume of
         * MediaStore.Files covers images, videos and other files together.
         */
        val allUri: Uri get() {
            return MediaStore.Files.getContentUri("external")
        }
        /**
         * GallerySource keeps these codes in its types list, which by default holds both, to
         * choose which kinds of media are loaded.
         */
        const val typeImage: Int = 1
        const val typeVideo: Int = 2

        // 判断系统是不是Android 10版本  android 8.1=27 android 9=28 android 10=29
        fun isAboveAndroidQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        // 最小图片宽高
        const val MIN_IMAGE_WIDTH = 600
        const val MIN_IMAGE_HEIGHT = 800

        // 最大图片宽高
        const val MAX_IMAGE_WIDTH = 10000
        const val MAX_IMAGE_HEIGHT = 10000

        //视频 长度
        const val durationKey = "duration"
        const val widthKey = "width"
        const val heightKey = "height"

        /**
         * Projection columns for image queries. The list is mutable so that the apply block can
         * append columns on newer API levels.
         */
        val storeImageKeys: MutableList<String> = mutableListOf(
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATE_TAKEN
        ).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(MediaStore.Images.ImageColumns.DATE_TAKEN)
            }
        }

        /**
         * Projection columns for video queries, including duration. It is extended the same way as
         * the image list on Q and above.
         */
        val storeVideoKeys: MutableList<String> = mutableListOf(
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.Video.VideoColumns.ORIENTATION,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DURATION
        ).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(MediaStore.Images.ImageColumns.DATE_TAKEN)
            }
        }

        /**
         * A short projection that reads only the media type and display name of each row.
         */
        val typeKeys = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.DISPLAY_NAME)

        /**
         * Image GPS columns, longitude before latitude, kept apart from the main image projection.
         */
        val locationKeys = arrayOf(
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.LATITUDE
        )
    }
}
