/*
 * Passes the four radii to Glide's TransformationUtils.roundedCorners in the order top-left,
 * top-right, bottom-right, bottom-left. One key string built from those radii backs equals,
 * hashCode and the disk-cache key, so instances with the same radii count as one transformation
 * for Glide's caches.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds each corner with its own radius in pixels (0 keeps it square), e.g. a chat bubble.
 */
class CustomRoundedCorners(
    private val topLeft: Int,
    private val topRight: Int,
    private val bottomRight: Int,
    private val bottomLeft: Int
) : BitmapTransformation() {

    /**
     * Rebuilt on each access in constructor order, e.g. radii 8, 8, 0, 8 give
     * "CustomRoundedCorners8,8,0,8".
     */
    private val key get() = "CustomRoundedCorners$topLeft,$topRight,$bottomRight,$bottomLeft"

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(
            pool, toTransform, topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat()
        )

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(key.toByteArray(CHARSET))

    override fun equals(other: Any?) = other is CustomRoundedCorners && other.key == key

    override fun hashCode() = key.hashCode()
}
