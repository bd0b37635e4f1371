/*
 * Compresses local photos one at a time inside the owner's lifecycle scope and passes the non-null
 * results to a callback. startByBody builds on start by packing those files into a multipart form.
 * If the scope is cancelled first, the callback never runs.
 */
package com.ralrofen.common.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CompressorPhoto {

    fun start(lifecycleOwner: LifecycleOwner, photos: List<String>, result: (List<File>) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            val dataList = mutableListOf<File>()
            photos.forEach { p ->
                if (p != "photo_placeHolder" && File(p).isFile) {
                    // Each async result is awaited before the next path is read, so photos are
                    // compressed one after another and results keep input order.
                    val deferred = async {
                        val compressor = ImageCompressorUtils.getCompressor(filePath = p) ?:return@async null
                        compressor.get(Dispatchers.IO)
                    }
                    //压缩结果不为空才进行添加
                    if (deferred.await() !=null) {
                        dataList.add(deferred.await()!!)
                    }
                }
            }
            // Receives an empty list when no path gives a compressed file.
            result.invoke(dataList)
        }
    }


    fun startByBody(lifecycleOwner: LifecycleOwner, photos: List<String>, result: (MultipartBody.Builder) -> Unit) {
        start(lifecycleOwner,photos) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            it.forEach { file ->
                val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                // Every part uses the field "file", with the current millisecond as its filename.
                builder.addFormDataPart(
                    "file",
                    "IMG_" + System.currentTimeMillis(),
                    fileBody
                )
            }
            result.invoke(builder)
        }
    }
}
