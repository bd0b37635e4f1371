/*
 * Builds and launches an image compression job for a file path or, on Android 10 and later, a
 * content Uri, and reports the outcome through a three-method Callback. compressByCompressor
 * rejects an empty path, asks getCompressor for a configured Compressor, forwards the library
 * listener's events to the callback, and launches the job. getCompressor decodes the image to
 * learn its size and orientation, then sets quality 60, the cache directory as target, the
 * compressor strategy, and the shared config and scaleMode. Both fields are private vars that no
 * shown code reassigns, so every job uses RGB_565 and scale mode 0.
 */
package com.ralrofen.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.ralrofen.libs.BaseApplication

import java.io.File
import java.io.IOException

import me.shouheng.compress.Compress
import me.shouheng.compress.listener.CompressListener
import me.shouheng.compress.strategy.Strategies
import me.shouheng.compress.strategy.compress.Compressor

object ImageCompressorUtils {
    /**
     * RGB_565 stores no alpha channel and uses two bytes per pixel, so any transparency is lost in
     * the output.
     */
    private var config: Bitmap.Config = Bitmap.Config.RGB_565
    /**
     * Passed unchanged to setScaleMode for every compressor.
     */
    private var scaleMode: Int = 0

    /**
     * For an empty path or an unreadable image, onError is called directly and onStart is never
     * called; otherwise all three events come from the library listener.
     */
    interface Callback<T> {
        fun onStart()
        fun onSuccess(result: T)
        fun onError(throwable: Throwable)
    }

    fun compressByCompressor(
        filePath: String,
        callback: Callback<File>,
        context: Context = BaseApplication.gContext
    ) {
        if (filePath.isEmpty()) {
            callback.onError(IOException("filePath is null or empty"))
            return
        }

        // When getCompressor returns null, onError is called and nothing is launched.
        val x = getCompressor(context,filePath)
        if (x == null) {
            callback.onError(IOException("cannot read image: $filePath"))
            return
        }
        x?.setCompressListener(object : CompressListener {
            override fun onStart() {
                callback.onStart()
            }

            override fun onSuccess(result: File) {
                callback.onSuccess(result)
            }

            override fun onError(throwable: Throwable) {
                callback.onError(throwable)
            }
        })
        x?.launch()
    }

    /**
     * Returns null only from the content-Uri branch when no bytes were read; the file branch
     * always returns a compressor and falls back to Compress.with(file) when decoding fails.
     */
    fun getCompressor(context: Context = BaseApplication.gContext, filePath: String = ""): Compressor? {
        var width: Int
        var height: Int
        var bytes: ByteArray? = null
        var rotatedBitmap: Bitmap? = null
        val opt = BitmapFactory.Options()
        // With bounds-only decoding, the decode calls that take opt fill outWidth and outHeight
        // without allocating pixels.
        opt.inJustDecodeBounds = true
        opt.inSampleSize = 1

        // On Android 10+ a path that is not a plain file is read as a content Uri
        val compress: Compress = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !File(filePath).isFile) {
            val uri: Uri? = Uri.parse(filePath)
            try {
                uri?.let {
                    val inputStream = context.contentResolver?.openInputStream(uri)
                    inputStream?.use { input ->
                        val degree = PhotoRotateUtils.readPictureDegree(input)
                        // getBitmap opens the Uri on its own, so this decode does not depend on
                        // the position of input.
                        rotatedBitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                        rotatedBitmap = rotatedBitmap?.let { bitmap -> PhotoRotateUtils.rotaingImageView(degree, bitmap) }
                        bytes = input.readBytes()
                    }
                }
            } catch (e: Exception) {
                // Any exception leaves rotatedBitmap or bytes null, and the checks below then
                // choose the byte path or return null.
                e.printStackTrace()
            }
            // The upright bitmap is preferred but is used only when bytes were also read. If
            // getBitmap failed but bytes exist, only the bounds are decoded and the raw bytes are
            // compressed.
            if (rotatedBitmap != null && bytes != null) {
                width = rotatedBitmap!!.width
                height = rotatedBitmap!!.height
                Compress.with(context, rotatedBitmap!!)
            } else if (bytes != null) {
                BitmapFactory.decodeByteArray(bytes!!, 0, bytes!!.size, opt)
                width = opt.outWidth
                height = opt.outHeight
                Compress.with(context, bytes!!)
            } else
                return null

        } else {
            val file = File(filePath)
            // Compressor 1.3.9 (the version served) recycles a bitmap it decoded from a file even
            // when it needs no scaling and then writes that same bitmap, so it is handed the
            // decoded, upright bitmap, which it keeps.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)?.let { PhotoRotateUtils.rotaingImageView(PhotoRotateUtils.readPictureDegree(path = file.absolutePath), it) }
            // These bounds are used only when the full decode above returned null.
            BitmapFactory.decodeFile(file.absolutePath, opt)
            width = bitmap?.width ?: opt.outWidth
            height = bitmap?.height ?: opt.outHeight
            bitmap?.let { Compress.with(context, it).setAutoRecycle(false) } ?: Compress.with(context, file)
        }
        // The maximum width and height are the image's own decoded dimensions, taken after
        // rotation whenever a bitmap was available.
        val compressor: Compressor = compress.setQuality(60)
            .setTargetDir(context.cacheDir.toString())
            .strategy(Strategies.compressor())
            .setConfig(config)
            .setMaxWidth(width.toFloat())
            .setMaxHeight(height.toFloat())
            .setScaleMode(scaleMode)

        opt.inJustDecodeBounds = false
        return compressor
    }
}
