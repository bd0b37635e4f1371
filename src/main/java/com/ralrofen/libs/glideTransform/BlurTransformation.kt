/*
 * Makes a blurred copy by shrinking the bitmap by sampling, then taking a mean along each row into
 * a temp array and down each column back into the pixel array. Two one-dimensional passes of width
 * 2*radius+1 give one square box of that size. Equality, the hash and the disk-cache key are all
 * built from radius and sampling, so Glide caches each setting on its own. The result keeps the
 * reduced size, and outWidth and outHeight are not used.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the image: scaled down by `sampling`, then a box blur of `radius` pixels across and down.
 */
class BlurTransformation(private val radius: Int = 25, private val sampling: Int = 1) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // coerceAtLeast(1) keeps at least one pixel, e.g. a 3-pixel width with sampling 4 gives 0,
        // then 1.
        val width = (toTransform.width / sampling).coerceAtLeast(1)
        val height = (toTransform.height / sampling).coerceAtLeast(1)
        // copy gives a mutable ARGB_8888 bitmap, so setPixels below can write into it.
        val bitmap = Bitmap.createScaledBitmap(toTransform, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val temp = IntArray(pixels.size)
        // Row pass: each row starts at y*width and moves one pixel at a time across width pixels.
        for (y in 0 until height) blurLine(pixels, temp, y * width, 1, width)
        // Column pass: it starts at x and steps by width over height pixels, reading the row
        // pass's output.
        for (x in 0 until width) blurLine(temp, pixels, x, width, height)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** Each pixel of the line becomes the mean of the pixels within radius (edges clamped). */
    private fun blurLine(src: IntArray, dst: IntArray, start: Int, step: Int, count: Int) {
        for (i in 0 until count) {
            var a = 0; var r = 0; var g = 0; var b = 0
            // Near the edges the window is cut short, e.g. radius 25 at i 3 spans 0 to 28, and the
            // mean is taken over those 29 pixels only.
            val from = (i - radius).coerceAtLeast(0)
            val to = (i + radius).coerceAtMost(count - 1)
            for (j in from..to) {
                val c = src[start + j * step]
                // ushr for alpha, because shr would carry the sign bit of an opaque color into the
                // sum.
                a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
            }
            val n = to - from + 1
            // Integer division rounds each channel's mean down.
            dst[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("BlurTransformation$radius,$sampling".toByteArray(CHARSET))

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = "BlurTransformation$radius,$sampling".hashCode()
}
