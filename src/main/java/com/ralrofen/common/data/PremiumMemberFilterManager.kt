/*
 * Keeps the premium member filter (gender plus sort option) for the signed-in user, held in memory
 * and as JSON in CacheManager under a per-user key. Creating the lazy singleton loads sort options
 * into a companion list. They come from a bundled asset with the same file name that
 * CertifiedFilterManager reads. Reading premiumMemberFilterEntity while it holds its blank default
 * loads the cached copy or builds one from the user's match gender and the first sort option.
 * Assigning the entity persists the new value.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.data.entity.PremiumMemberFilterEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 *  Description：会员筛选条件管理器
 */
class PremiumMemberFilterManager private constructor() {

    /**
     * Recomputed on every read; with no signed-in user the id part renders as "null".
     */
    private val cacheKey: String
        get() = "KEY_CACHE_PREMIUM_MEMBER_FILTER_ENTITY" + UserManager.instance.user?.userId

    var premiumMemberFilterEntity: PremiumMemberFilterEntity = PremiumMemberFilterEntity()
        get() {
            // Gender 0 with an empty sort key counts as the unset default and triggers a cache
            // lookup.
            if (field.gender == 0 && field.sortTypeEntity.key.isEmpty()) {
                val premiumMemberFilterEntity = JsonUtil.fromJson(
                    CacheManager.instance.get(cacheKey),
                    PremiumMemberFilterEntity::class.java
                )
                if (premiumMemberFilterEntity == null) {
                    // Without a signed-in user nothing is assigned, so the blank default is
                    // returned and the lookup repeats on the next read.
                    UserManager.instance.user?.let {
                        field = PremiumMemberFilterEntity(
                            it.matchGender,
                            if (premiumOrders.size > 0) premiumOrders[0] else FilterSortTypeEntity()
                        )
                    }
                } else {
                    field = premiumMemberFilterEntity
                }
            }
            return field
        }
        set(value) {
            // Memory and cache are updated together, so the next session for the same user starts
            // from this value.
            field = value
            CacheManager.instance.put(cacheKey, JsonUtil.toJson(value))
        }

    /**
     * Removes only the cached JSON; the in-memory value keeps whatever was last read or set.
     */
    fun clear() {
        CacheManager.instance.remove(cacheKey)
    }

    init {
        getPremiumOrder(TYPE_FILTER_PREMIUM_MEMBER_ORDER)
    }

    companion object {

        private const val TYPE_FILTER_PREMIUM_MEMBER_ORDER = "type_search_other_filter_advance_order.json"

        private var premiumOrders: MutableList<FilterSortTypeEntity> = mutableListOf()

        /**
         * Its getter already takes the JVM name getInstance, which is why the function below is
         * exposed to Java as instanceOf.
         */
        val instance: PremiumMemberFilterManager by lazy {
            PremiumMemberFilterManager()
        }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance

        /**
         * Parses only while premiumOrders is empty; a null parse result is replaced by an empty
         * list.
         */
        private fun getPremiumOrder(typeFilterCertifiedOrder: String) {
            if (premiumOrders.isEmpty()) {
                val result = getAssetsString(typeFilterCertifiedOrder)
                premiumOrders = JsonUtil.fromJson<MutableList<FilterSortTypeEntity>>(
                    result, object : TypeToken<List<FilterSortTypeEntity>>() {}.type
                ) ?: mutableListOf()
            }
        }

        /**
         * Rebuilds the asset text line by line, appending '\n' after each line.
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

    /**
     * Returns the shared companion list itself, so it reflects whatever getPremiumOrder loaded.
     */
    fun getPremiumSortList(): List<FilterSortTypeEntity> {
        return premiumOrders
    }

}
