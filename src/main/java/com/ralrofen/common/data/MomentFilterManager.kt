/*
 * Keeps the moment filter, a single sort option, for the signed-in user, held in memory and
 * mirrored as JSON in CacheManager under a per-user key. Creating the lazy singleton loads the
 * advanced sort options from a bundled asset. getMomentSortList later joins a gender list built
 * from TypeConfig with those options into momentOrders. The first entry of that joined list is
 * what momentFilerEntity falls back to when nothing is cached. Because momentOrders stays empty
 * until getMomentSortList runs, a default built before that call gets an empty
 * FilterSortTypeEntity instead.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.data.entity.MomentFilterEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.genderToPlural
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 *  Description：时刻筛选条件管理器
 */
class MomentFilterManager private constructor() {

    private val cacheKey: String
        get() = "KEY_CACHE_MOMENT_FILTER_ENTITY" + UserManager.instance.user?.userId

    var momentFilerEntity: MomentFilterEntity = MomentFilterEntity()
        get() {
            // Only an empty sort key marks the default here, so a cached or assigned value is kept
            // once its sort key is set.
            if (field.sortTypeEntity.key.isEmpty()) {
                val momentFilterEntity = JsonUtil.fromJson(
                    CacheManager.instance.get(cacheKey),
                    MomentFilterEntity::class.java
                )
                if (momentFilterEntity == null) {
                    // A signed-in user must exist before a default is built, though none of the
                    // user's fields are read; without one the blank default is returned.
                    UserManager.instance.user?.let {
                        field = MomentFilterEntity(
                            if (momentOrders.size > 0) momentOrders[0] else FilterSortTypeEntity()
                        )
                    }
                } else {
                    field = momentFilterEntity
                }
            }
            return field
        }
        set(value) {
            field = value
            CacheManager.instance.put(cacheKey, JsonUtil.toJson(value))
        }

    fun clear() {
        CacheManager.instance.remove(cacheKey)
    }

    /**
     * Runs after the property initializers above, but it reads and writes only companion lists.
     */
    init {
        getMomentOrder(TYPE_FILTER_MOMENT_ORDER)
    }

    companion object {

        private const val TYPE_FILTER_MOMENT_ORDER = "type_moment_filter_advance_order.json"

        /**
         * Joined list returned by getMomentSortList: gender entries first, then the asset entries.
         */
        private var momentOrders: MutableList<FilterSortTypeEntity> = mutableListOf()

        /**
         * Raw sort options parsed from the asset, filled once by getMomentOrder.
         */
        private var momentAdvanceOrders: MutableList<FilterSortTypeEntity> = mutableListOf()

        /**
         * Filled on the first read of genderSortList and reused afterwards.
         */
        private var genderOrders: MutableList<FilterSortTypeEntity> = mutableListOf()

        val instance: MomentFilterManager by lazy {
            MomentFilterManager()
        }

        /**
         * Parses only while momentAdvanceOrders is empty; a null parse result becomes an empty
         * list.
         */
        private fun getMomentOrder(momentOrderPath: String) {
            if (momentAdvanceOrders.isEmpty()) {
                val result = getAssetsString(momentOrderPath)
                momentAdvanceOrders = JsonUtil.fromJson<MutableList<FilterSortTypeEntity>>(
                    result, object : TypeToken<List<FilterSortTypeEntity>>() {}.type
                ) ?: mutableListOf()
            }
        }

        /**
         * Each line read gets a trailing '\n', so the returned text ends in a newline unless the
         * asset is empty.
         */
        private fun getAssetsString(fileName: String): String {
            val inputStream: InputStream = BaseApplication.gContext.assets.open(fileName)
            val isr = InputStreamReader(inputStream)
            val br = BufferedReader(isr)
            var line: String?
            val stringBuilder = StringBuilder()
            while (br.readLine().also { line = it } != null) {
                stringBuilder.append(line).append('\n')
            }
            inputStream.close()
            isr.close()
            br.close()
            return stringBuilder.toString()
        }

    }

    fun getMomentSortList(): List<FilterSortTypeEntity> {
        // Reading genderSortList fills genderOrders as a side effect and leaves at least the "All"
        // entry, so the check comes down to momentOrders being empty. Example: two gender entries
        // and three asset options give six items, with "All" first.
        if (genderSortList.size > 0 && momentOrders.isEmpty()) {
            momentOrders.addAll(genderOrders)
            momentOrders.addAll(momentAdvanceOrders)
        }
        return momentOrders
    }

    private val genderSortList: List<FilterSortTypeEntity>
        get() {
            // Built once: an "All" entry with an empty second argument, then one entry per
            // typeMatchGender item, labelled through genderToPlural and tagged "gender:" plus its
            // key.
            if (genderOrders.size <= 0) {
                genderOrders.add(FilterSortTypeEntity("All", ""))
                TypeConfig.instance.typeMatchGender.data.forEach { gender ->
                    genderOrders.add(
                        FilterSortTypeEntity(
                            gender.value.genderToPlural(),
                            "gender:${gender.key}"
                        )
                    )
                }
            }
            return genderOrders
        }
}
