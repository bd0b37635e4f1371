/*
 * Pixelates by shrinking the bitmap by `square` and scaling it back to full size, both without
 * filtering, so each small pixel becomes a flat block of about square by square pixels. The
 * disk-cache key, equals and hashCode all come from square alone.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Pixelates the image into squares of `square` pixels.
 */
class MosaicTransformation(private val square: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For example, 100×60 with square 8 gives 12×7, and coerceAtLeast keeps at least 1×1.
        // Filtering is off, so the colors are not blended.
        val small = Bitmap.createScaledBitmap(
            toTransform, (toTransform.width / square).coerceAtLeast(1), (toTransform.height / square).coerceAtLeast(1), false
        )
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, false)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("MosaicTransformation$square".toByteArray(CHARSET))

    override fun equals(other: Any?) = other is MosaicTransformation && other.square == square

    override fun hashCode() = "MosaicTransformation$square".hashCode()
}
