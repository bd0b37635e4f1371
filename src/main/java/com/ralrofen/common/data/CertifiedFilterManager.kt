/*
 * Keeps one filter entity (gender plus sort option) for the signed-in user, held in memory and
 * mirrored as JSON in CacheManager under a per-user key. Creating the lazy singleton first loads
 * the sort options from a bundled asset into a list held in the companion. That list supplies the
 * default sort option and is what getCertifiedSortList returns. Reading certifiedFilterEntity
 * while it still holds its blank default pulls the cached copy, or else builds one from the user's
 * match gender and the first sort option. Assigning it writes the cache.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.CertifiedFilterEntity
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class CertifiedFilterManager private constructor() {

    /**
     * Fills the shared sort list before any default entity is built; it touches only companion
     * state, so running ahead of the property initializers below does no harm.
     */
    init {
        getCertifiedOrder(TYPE_FILTER_CERTIFIED_ORDER)
    }

    /**
     * Recomputed on every read, so a change of user changes the key; with no signed-in user the id
     * part renders as "null".
     */
    private val cacheKey: String
        get() = "KEY_CACHE_CERTIFIED_FILTER_ENTITY" + UserManager.instance.user?.userId

    var certifiedFilterEntity: CertifiedFilterEntity = CertifiedFilterEntity()
        get() {
            // Gender 0 with an empty sort key is treated as the untouched default, so the cache is
            // consulted until a real value is loaded or assigned.
            if (field.gender == 0 && field.sortTypeEntity.key.isEmpty()) {
                val certifiedFilterEntity = JsonUtil.fromJson(
                    CacheManager.instance.get(cacheKey),
                    CertifiedFilterEntity::class.java
                )
                if (certifiedFilterEntity == null) {
                    // With no signed-in user nothing is assigned and the blank default is
                    // returned, so the next read tries again.
                    UserManager.instance.user?.let {
                        field = CertifiedFilterEntity(
                            it.matchGender,
                            if (certifiedOrders.size > 0) certifiedOrders[0] else FilterSortTypeEntity()
                        )
                    }
                } else {
                    field = certifiedFilterEntity
                }
            }
            return field
        }
        set(value) {
            field = value
            CacheManager.instance.put(cacheKey, JsonUtil.toJson(value))
        }

    /**
     * Deletes only the cached JSON for the current key; the value already held in memory is left
     * as it is.
     */
    fun clear() {
        CacheManager.instance.remove(cacheKey)
    }

    fun getCertifiedSortList(): List<FilterSortTypeEntity> {
        return certifiedOrders
    }

    companion object {

        private const val TYPE_FILTER_CERTIFIED_ORDER = "type_search_other_filter_advance_order.json"

        private var certifiedOrders: MutableList<FilterSortTypeEntity> = mutableListOf()
        val instance: CertifiedFilterManager by lazy {
            CertifiedFilterManager()
        }

        /**
         * Parses at most once, while the list is empty; a null parse result falls back to an empty
         * list.
         */
        private fun getCertifiedOrder(typeFilterCertifiedOrder: String) {
            if (certifiedOrders.isEmpty()) {
                val result = getAssetsString(typeFilterCertifiedOrder)
                certifiedOrders = JsonUtil.fromJson<MutableList<FilterSortTypeEntity>>(
                    result, object : TypeToken<List<FilterSortTypeEntity>>() {}.type
                ) ?: mutableListOf()
            }
        }

        /**
         * Reads the asset line by line and adds '\n' after each line, so lines "[" and "]" come
         * back as "[\n]\n".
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
}
