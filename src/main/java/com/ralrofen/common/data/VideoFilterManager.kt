/*
 * Keeps the current user's video filter in memory and as a JSON string in CacheManager under a
 * per-user key. Sort orders are parsed once from a bundled asset into shared companion state.
 * getVideoFilter consults the cache only while the in-memory filter's sort key is empty, so after
 * the first load it returns the held object. setVideoFilter updates memory and cache together, and
 * clear removes only the cached string.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.data.entity.MomentFilterEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

class VideoFilterManager private constructor() {

    private var videoFilter: MomentFilterEntity = MomentFilterEntity()

    init {
        getVideoOrder(TYPE_FILTER_VIDEO_ORDER)
    }

    private fun getCacheKey(): String {
        val user: UserEntity? = UserManager.instance.user
        return "KEY_CACHE_VIDEO_FILTER_ENTITY" + user?.userId
    }

    fun getVideoFilter(): MomentFilterEntity {
        // An empty sort key marks the filter as not loaded yet.
        if (videoFilter.sortTypeEntity.key.isEmpty()) {
            val filter: MomentFilterEntity? = JsonUtil.fromJson(
                CacheManager.instance[getCacheKey()] as String?,
                MomentFilterEntity::class.java
            )
            // With no cached entry and no user, the default filter stays, so the next call checks
            // the cache again.
            if (filter == null) {
                if (UserManager.instance.user != null) {
                    videoFilter =
                        MomentFilterEntity(if (videoAdvanceOrders.isNotEmpty()) videoAdvanceOrders[0] else FilterSortTypeEntity())
                }
            } else {
                videoFilter = filter
            }
        }
        return videoFilter
    }

    fun clear() {
        CacheManager.instance.remove(getCacheKey())
    }

    fun setVideoFilter(videoFilter: MomentFilterEntity) {
        this.videoFilter = videoFilter
        // The filter is stored as JSON text, which is why getVideoFilter parses a String from the
        // cache.
        CacheManager.instance.put(getCacheKey(), JsonUtil.toJson(videoFilter))
    }

    val videoSortList: List<FilterSortTypeEntity>
        get() = videoAdvanceOrders

    companion object {

        private const val TYPE_FILTER_VIDEO_ORDER = "type_video_filter_advance_order.json"

        private var videoAdvanceOrders: List<FilterSortTypeEntity> = arrayListOf()

        val instance: VideoFilterManager by lazy { VideoFilterManager() }

        /** The same instance, for callers that use the Java-style accessor. */

        @JvmName("instanceOf")

        fun getInstance() = instance

        private fun getVideoOrder(videoOrderPath: String) {
            // The list loads only once, and a null parse result becomes an empty list.
            if (videoAdvanceOrders.isEmpty()) {
                videoAdvanceOrders = JsonUtil.fromJson(
                    getAssetsString(videoOrderPath),
                    object : TypeToken<List<FilterSortTypeEntity>>() {}.type
                ) ?: arrayListOf()
            }
        }

        private fun getAssetsString(fileName: String): String {
            val inputStream = BaseApplication.gContext.assets.open(fileName)
            val builder = StringBuilder()
            val reader = BufferedReader(InputStreamReader(inputStream))

            var line: String?
            while (reader.readLine().also { line = it } != null) {
                builder.append(line).append("\n")
            }
            inputStream.close()
            reader.close()
            return builder.toString()
        }
    }
}
