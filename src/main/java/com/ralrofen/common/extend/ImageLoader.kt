/*
 * Loads images into an ImageView through Glide, using shared shape options. A corner, circle or
 * plain option, plus blur and center-crop flags, becomes an ordered list of bitmap
 * transformations. The Any? overload applies this list to both the image and a placeholder
 * thumbnail. That overload may first fetch a String URL as a bitmap, cut out a region described by
 * CropInfoEntity, and then load again with the result. When a listener and a lifecycle owner are
 * both given, download progress is registered with GlideProgressCore under the image model and
 * released once the request succeeds or fails.
 */
package com.ralrofen.common.extend

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.CropInfoEntity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.glideTransform.BlurTransformation
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.libs.glideTransform.GlideProgressCore
import com.ralrofen.libs.glideTransform.GlideProgressListener

/**
 * Shape options read by getOptions; OPTION_NORMAL turns into OPTION_CORNER in the Any? overload
 * whenever roundingRadius is above zero.
 */
const val OPTION_CORNER = "option_corner"
const val OPTION_NORMAL = "option_normal"
const val OPTION_CIRCLE = "option_circle"

/**
 * Circle requests get the circular avatar and every other option the default avatar; this is the
 * error image.
 */
@DrawableRes
fun getDefaultHolder(option: String) =
    if (option == OPTION_CIRCLE) R.drawable.svg_man_circle else R.drawable.default_avatar

@DrawableRes
fun getDefaultLoadHolder(option: String) =
    if (option == OPTION_CIRCLE) R.drawable.svg_man_circle else R.drawable.default_avatar_place_holder

/**
 * imageUrl may be a drawable resource id (Int) or anything Glide can load. With default arguments
 * the image is center-cropped, cached in memory and on disk, faded in over 300 ms and decoded as
 * RGB_565.
 */
fun ImageView.load(
    imageUrl: Any?, // "url" or R.drawable.xxx
    option: String = OPTION_NORMAL,//圆角
    needBlur: Boolean = false,//模糊
    @DrawableRes placeholder: Int = getDefaultLoadHolder(option),//占位图
    @DrawableRes errorHolder: Int = getDefaultHolder(option),//占位图
    roundingRadius: Int = dimen(this, com.ralrofen.libs.R.dimen.fillet_radius),//圆角弧度
    centerCrop: Boolean = true,//缩放
    useMemoryCache: Boolean = true,
    useDiskCache: Boolean = true,
    blurRadius: Int = 25,
    listener: GlideProgressListener<Drawable>? = null,
    lifecycleOwner: LifecycleOwner? = null,
    openAnim: Boolean = true,
    faceCenter: Boolean = false,
    cropInfoEntity: CropInfoEntity? = null,
) {
    // Cropping runs only when the resource flag is on, crop data is given and the model is a
    // String. The reload passes no cropInfoEntity, so it takes the normal path and cannot crop
    // again. It uses the cropped bitmap, or the original URL when the callback gets null.
    val needPhotoCrop = boolean(this, R.bool.need_photo_crop)
    if (needPhotoCrop && cropInfoEntity != null && imageUrl is String) {
        cropBitmap(this, imageUrl, cropInfoEntity) {
            this.load(
                it ?: imageUrl, option, needBlur,
                placeholder, errorHolder, roundingRadius, centerCrop, useMemoryCache, useDiskCache,
                blurRadius, listener, lifecycleOwner, openAnim, faceCenter
            )
        }
        return
    }
    // Promotes plain loads with a positive radius to rounded corners; e.g. OPTION_NORMAL with
    // radius 8 becomes OPTION_CORNER, while radius 0 stays plain.
    val option = if (roundingRadius > 0 && option == OPTION_NORMAL) {
        OPTION_CORNER
    } else {
        option
    }

    // 创建请求构建者
    val requestBuilder = if (imageUrl is Int) {
        // 如果是资源 id，使用 context.getDrawable(id) 转为 Drawable
        Glide.with(this).load(context.getDrawable(imageUrl))
    } else {
        // 其他情况直接加载（URL、File 等）
        Glide.with(this).load(imageUrl)
    }

    // The list is empty only for a plain option with no blur and centerCrop false.
    val options = getOptions(option, needBlur, roundingRadius, centerCrop, blurRadius, faceCenter)
    // The placeholder is loaded as a thumbnail through the same transformations, so it gets the
    // same corners, circle or blur as the final image; with no transformations it is set as an
    // ordinary placeholder.
    if (options.isNotEmpty()) {
        requestBuilder.transform(MultiTransformation(options))
        requestBuilder.thumbnail(Glide.with(this.context).load(placeholder).transform(MultiTransformation(options)))
    } else {
        requestBuilder.placeholder(placeholder)
    }
    // Must run before into(this) so its RequestListener is attached to the request that starts.
    loadProgress(listener, lifecycleOwner, imageUrl, requestBuilder)
    if (openAnim) {
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(300))
    }
    // RGB_565 here overrides the ARGB_8888 default set in CouponModule, for these requests only.
    requestBuilder
        .format(DecodeFormat.PREFER_RGB_565)
        .skipMemoryCache(!useMemoryCache)
        .diskCacheStrategy(
            when (useDiskCache) {
                // ALL caches both the source data and the transformed result; NONE writes nothing
                // to disk.
                true -> DiskCacheStrategy.ALL
                else -> DiskCacheStrategy.NONE
            }
        )
        .error(errorHolder)
        .into(this)
}

/**
 * Accepts decimal strings by truncating toward zero; e.g. "12.7" gives 12, "-3.9" gives -3, and
 * "abc" or "" gives null.
 */
private fun tryInt(s: String): Int? {
    return try {
        if (s.contains(".")) {
            s.toDouble().toInt()
        } else {
            s.toInt()
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * onCropSuccess gets null when no crop applies, any crop value fails to parse, or the bitmap
 * fails to load.
 */
private fun cropBitmap(
    view: ImageView,
    url: String,
    cropInfoEntity: CropInfoEntity?,
    onCropSuccess: (Bitmap?) -> Unit
) {
    if (cropInfoEntity == null) {
        onCropSuccess(null)
        return
    }
    // isNotCrop decides on the entity's own data whether there is a region to cut.
    if (cropInfoEntity.isNotCrop()) {
        onCropSuccess(null)
        return
    }
    val left = tryInt(cropInfoEntity.left)
    val top = tryInt(cropInfoEntity.top)
    val width = tryInt(cropInfoEntity.imageWidth)
    val height = tryInt(cropInfoEntity.imageHeight)
    // A single unparsable field cancels the crop, and the caller falls back to the original URL.
    if (left == null || top == null || width == null || height == null) {
        onCropSuccess(null)
        return
    }
    Glide.with(view)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                try {
                    // Bitmap.createBitmap throws IllegalArgumentException when the region leaves
                    // the source, e.g. left 100 with width 500 on a 550-pixel-wide bitmap; the
                    // catch then hands back the whole uncropped bitmap.
                    val cropBitmap = Bitmap.createBitmap(
                        resource, //原始Bitmap
                        left, //x坐标
                        top, //y坐标
                        width, //要从原始Bitmap截取的宽度
                        height  //要从原始Bitmap截取的高度
                    )
                    onCropSuccess(cropBitmap)
                } catch (e: IllegalArgumentException) {
                    // don't crash
                    onCropSuccess(resource)
                }
            }

            // The callback is not called here, so a cleared request triggers no reload.
            override fun onLoadCleared(placeholder: Drawable?) {
                // 不需要清除
            }

            // A failed fetch passes null, so the caller reloads from the URL and Glide shows its
            // error image.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                onCropSuccess(null)
            }
        })
}

/**
 * Uri overload. Unlike the Any? overload, a positive radius does not turn OPTION_NORMAL into
 * corners, the blur radius stays at 25, cache flags are left at Glide's defaults, and the
 * placeholder is always a plain placeholder.
 */
fun ImageView.load(
    uri: Uri,
    option: String = OPTION_NORMAL,//圆角
    needBlur: Boolean = false,//模糊
    @DrawableRes placeholder: Int = getDefaultLoadHolder(option),//占位图
    @DrawableRes errorHolder: Int = getDefaultHolder(option),//占位图
    roundingRadius: Int = dimen(this, com.ralrofen.libs.R.dimen.fillet_radius),//圆角弧度
    centerCrop: Boolean = true,//缩放
    listener: GlideProgressListener<Drawable>? = null,
    lifecycleOwner: LifecycleOwner? = null,
    faceCenter: Boolean = false,
    openAnim: Boolean = true,
) {
    val requestBuilder = Glide.with(this).load(uri)
    val transformations = getOptions(option, needBlur, roundingRadius, centerCrop, faceCenter = faceCenter)
    // Null when there is nothing to apply, so transform is skipped and the request keeps Glide's
    // own scaling.
    val multiTransformation = if (transformations.isNotEmpty()) MultiTransformation(transformations) else null
    if (openAnim) {
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(300))
    }
    loadProgress(listener, lifecycleOwner, uri, requestBuilder)
    requestBuilder
        .format(DecodeFormat.PREFER_RGB_565)
        .apply { multiTransformation?.let { transform(it) } }
        .placeholder(placeholder)
        .error(errorHolder)
        .into(this)
}

/**
 * Builds the ordered transformation list, which runs first to last. Corner gives [CenterCrop,
 * blur?, CustomRoundedCorners]; circle gives [blur?, CircleCrop]; any other option gives [blur?,
 * CenterCrop?]. E.g. OPTION_CORNER with needBlur is cropped, then blurred, then rounded.
 */
private fun getOptions(
    option: String,
    needBlur: Boolean,
    roundingRadius: Int,
    centerCrop: Boolean,
    blurRadius: Int = 25,
    faceCenter: Boolean = false,
): List<Transformation<Bitmap>> {
    // 拼接参数
    val transformations = mutableListOf<Transformation<Bitmap>>()

    if (option == OPTION_CORNER) {
        transformations.add(CenterCrop())
    }

    if (needBlur) {
        transformations.add(BlurTransformation(radius = blurRadius))
    }

    // An unknown option string is treated like OPTION_NORMAL.
    val transform = when (option) {
        OPTION_CORNER -> CustomRoundedCorners(roundingRadius, roundingRadius, roundingRadius, roundingRadius)
        OPTION_CIRCLE -> CircleCrop()
        else -> {
            if (centerCrop) {
                CenterCrop()
            } else {
                null
            }
        }
    }
    transform?.let { transformations.add(transform) }
    return transformations.toList()
}

@SuppressLint("CheckResult")
private fun loadProgress(
    listener: GlideProgressListener<Drawable>? = null,
    lifecycleOwner: LifecycleOwner? = null,
    imageUrl: Any?,
    requestBuilder: RequestBuilder<Drawable>
) {
    // All three must be present; otherwise no progress is tracked and no RequestListener is added.
    if (listener != null && imageUrl != null && lifecycleOwner != null) {
        GlideProgressCore.init(BaseApplication.gContext)

        // The caller's listener is wrapped and passed along, with imageUrl as the key, for the
        // given lifecycle owner.
        GlideProgressCore.expectProgressUpdate(imageUrl, object : GlideProgressListener<Drawable> {
            override fun getGranularityPercentages(): Float {
                return listener.granularityPercentages
            }

            override fun onProgress(bytesRead: Long, expectedLength: Long, percentage: Float) {
                listener.onProgress(bytesRead, expectedLength, percentage)
            }

            override fun forgetProgressUpdate(state: String) {
                listener.forgetProgressUpdate(state)
            }

        }, lifecycleOwner)
        // Both outcomes release the key registered above, with a state string telling failure from
        // success. Returning false lets Glide go on to show the result or the error image as
        // usual.
        requestBuilder.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                GlideProgressCore.forgetProgressUpdate(imageUrl ?: "", "stateFailed")
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                GlideProgressCore.forgetProgressUpdate(imageUrl ?: "", "stateSuccess")
                return false
            }
        })
    }
}
