/*
 * Sets up the app-wide Glide instance in applyOptions. It adds a 100 MB disk cache that prefers
 * external storage and makes ARGB_8888 the default decode format. It also sizes the memory cache,
 * bitmap pool and byte-array pool in place of Glide's defaults.
 */
package com.ralrofen.common.extend

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.ralrofen.libs.BaseApplication

class CouponModule : AppGlideModule() {
    /**
     * 100 * 1024 * 1024 = 104857600 bytes, passed as the disk cache limit.
     */
    private val diskSize = 100 * 1024 * 1024

    /**
     * One eighth of the heap limit, used for both the memory cache and the bitmap pool, so the two
     * together may hold a quarter of the heap; e.g. a 512 MB limit gives 64 MB each.
     */
    private val memorySize = (Runtime.getRuntime().maxMemory()).toInt() / 8

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        //计算glide内存
        val calculator = MemorySizeCalculator.Builder(BaseApplication.gContext)
            .build()
        val arrayPoolSizeInBytes = calculator.arrayPoolSizeInBytes
        builder.setDiskCache(
            ExternalPreferredCacheDiskCacheFactory(context, "cache", diskSize.toLong())
        ).setDefaultRequestOptions(
            RequestOptions().format(
                DecodeFormat.PREFER_ARGB_8888
            )
        )
        builder.setMemoryCache(LruResourceCache(memorySize.toLong()))
        builder.setBitmapPool(LruBitmapPool(memorySize.toLong()))
        // The array pool gets half of what the calculator works out for this device.
        builder.setArrayPool(LruArrayPool(arrayPoolSizeInBytes / 2))
    }
}
