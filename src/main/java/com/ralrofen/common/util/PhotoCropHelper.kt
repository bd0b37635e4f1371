/*
 * Loads the image at url and, when the app flag need_photo_crop is set and entity describes a
 * crop, cuts that rectangle out before handing the result to one callback. crop stores the
 * callback, then either returns url at once or goes to handleCrop. handleCrop also returns url
 * when url or entity is null or entity.isNotCrop() is true. Otherwise cropBitmap loads a Bitmap
 * through Glide, so the callback gets either a String or a Bitmap.
 */
package com.ralrofen.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.CropInfoEntity
import com.ralrofen.libs.extend.booleanResFromApp

class PhotoCropHelper(private val context: Context, private val url: String?, private val entity: CropInfoEntity?) {

    private lateinit var onCropSuccess: (Any?) -> Unit

    fun crop(onCropSuccess: (Any?) -> Unit) {
        this.onCropSuccess = onCropSuccess

        if (R.bool.need_photo_crop.booleanResFromApp()) {
            handleCrop()
        } else {
            onCropSuccess(url)
        }
    }

    private fun handleCrop() {
        when {
            url == null -> onCropSuccess(url)

            entity == null -> onCropSuccess(url)

            entity.isNotCrop() -> onCropSuccess(url)

            else -> cropBitmap(
                x = entity.left.toInt(),
                y = entity.top.toInt(),
                w = entity.imageWidth.toInt(),
                h = entity.imageHeight.toInt()
            )
        }
    }

    private fun cropBitmap(x: Int, y: Int, w: Int, h: Int) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                // A failed load still goes to the callback, carrying url instead of a bitmap.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onCropSuccess.invoke(url)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    var bitmap = resource
                    // If the rectangle leaves the bitmap, e.g. x + w exceeds its width,
                    // createBitmap throws and the uncropped bitmap is passed on.
                    try {
                        bitmap = Bitmap.createBitmap(resource, x, y, w, h)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                    onCropSuccess.invoke(bitmap)
                }
            })
    }
}
