/*
 * Reads an image's EXIF orientation and rotates bitmaps to match it, optionally shrinking large
 * results by re-encoding and subsampled decoding. readPictureDegree turns the orientation tag into
 * 0, 90, 180 or 270, which the two rotate methods apply through a Matrix. Both rotate methods fall
 * back to the input on OutOfMemoryError. Both recycle the input whenever they return a different
 * bitmap, so callers must use only the returned one afterwards.
 */
package com.ralrofen.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.max
import kotlin.math.min

/**
 * 修正带有角度exif元数据的图片
 */
object PhotoRotateUtils {

    /**
     * 10 MiB, i.e. 10485760 bytes of bitmap memory, above which rotateAndCompressBitmap decodes a
     * smaller copy.
     */
    private const val MAX_ACCEPT_BITMAP_SIZE: Int = 1024 * 1024 * 10

    fun readPictureDegree(inputStream: InputStream? = null, path: String? = null): Int {
        var degree = 0

        try {
            val exifInterface = if (inputStream != null) {
                ExifInterface(inputStream)
            } else {
                // The stream takes precedence, and path is read only when the stream is null; if
                // both are null, the !! throws NullPointerException, which the IOException catch
                // does not handle.
                ExifInterface(path!!)
            }
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            // Any other orientation, mirrored ones included, leaves the degree at 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    degree = 90
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    degree = 180
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    degree = 270
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        var img: Bitmap? = null

        try {
            img = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            // 若OOM，则回复原图
        }

        if (img == null) {
            img = bitmap
        }

        // The identity check keeps the input alive when it is itself the result, as after the OOM
        // fallback.
        if (bitmap != img) {
            bitmap.recycle()
        }

        return img
    }

    /**
     * 修正图片的角度，如果图片本身low则不作压缩
     */
    fun rotateAndCompressBitmap(angle: Int, bitmap: Bitmap, maxSize: Int = MAX_ACCEPT_BITMAP_SIZE): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        var img: Bitmap? = null

        try {
            img = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (img.allocationByteCount > maxSize) {
                val baos = ByteArrayOutputStream()
                img.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val options = BitmapFactory.Options()
                options.inSampleSize = computeSize(img.width, img.height)
                val bitmapData = baos.toByteArray()
                img = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size, options)
            }
        } catch (e: OutOfMemoryError) {
            // 若OOM，则回复原图
            img = null
        }

        if (img == null) {
            img = bitmap
        }

        if (bitmap != img) {
            bitmap.recycle()
        }

        return img
    }

    private fun computeSize(srcWidth: Int, srcHeight: Int): Int {
        var mSrcWidth = srcWidth
        var mSrcHeight = srcHeight

        mSrcWidth = if (mSrcWidth % 2 == 1) mSrcWidth + 1 else mSrcWidth
        mSrcHeight = if (mSrcHeight % 2 == 1) mSrcHeight + 1 else mSrcHeight

        val longSide = max(mSrcWidth, mSrcHeight)
        val shortSide = min(mSrcWidth, mSrcHeight)

        val scale = shortSide.toFloat() / longSide
        // Sides are compared by ratio, e.g. 4000x3000 gives 0.75 and a long side under 4990, so
        // every second pixel row and column is kept (sample 2).
        return if (scale <= 1 && scale > 0.5625) {
            when {
                longSide < 1664 -> {
                    1
                }

                longSide < 4990 -> {
                    2
                }

                longSide in 4990..<10240 -> {
                    4
                }

                else -> {
                    if (longSide / 1280 == 0) 1 else longSide / 1280
                }
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            if (longSide / 1280 == 0) 1 else longSide / 1280
        } else {
            // Narrow images divide by 1280/scale, e.g. 1000x3000: scale 1/3, 3000/3840 is 0.78,
            // rounded up to 1.
            kotlin.math.ceil(longSide / (1280.0 / scale)).toInt()
        }
    }
}
