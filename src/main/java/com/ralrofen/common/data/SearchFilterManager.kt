/*
 * Keeps the current user's search filter and the list of search sort orders. The sort orders are
 * parsed once from a bundled JSON asset into shared companion state when the lazy singleton is
 * first created. getSearchFilterEntity reads the filter from CacheManager under a per-user key on
 * every call. It seeds the filter from the user's profile when gender and seeking are both 0, and
 * clears the city for non-gold users. setSearchFilterEntity writes the filter back, and clear
 * drops the cached entry.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.FilterEntity
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

class SearchFilterManager private constructor() {

    init {
        getSearchOrder(TYPE_FILTER_PREMIUM_MEMBER_ORDER)
    }

    /**
     * With no user the key ends in "null"; for example, user id 42 gives
     * "KEY_CACHE_FILTER_ENTITY42".
     */
    private fun getCacheKey(): String {
        val user: UserEntity? = UserManager.instance.user
        return "KEY_CACHE_FILTER_ENTITY" + user?.userId
    }

    fun getSearchFilterEntity(): FilterEntity {
        // The field is overwritten from the cache on every call, and a missing entry yields a
        // fresh FilterEntity.
        searchFilterEntity =
            CacheManager.instance[getCacheKey()] as FilterEntity? ?: FilterEntity()
        val user: UserEntity? = UserManager.instance.user
        // Both values being 0 is taken as a filter that was never set. It is then rebuilt from the
        // profile: match age range, location ids and names, current address, ANYWHERE browsing and
        // the first sort order, with the remaining positional numbers set to 0.
        if (user != null && searchFilterEntity.seeking == 0 && searchFilterEntity.gender == 0) {
            val mine: Int = user.gender
            val seeking: Int = user.matchGender
            val ageFrom: Int = user.matchAge.min
            val ageTo: Int = user.matchAge.max
            val countryId: String = user.location.countryId
            val country: String = user.location.country
            val stateId: String = user.location.stateId
            val state: String = user.location.state
            val cityId: String = user.location.cityId
            val city: String = user.location.city
            val address: String = user.curLocation.curAddress
            searchFilterEntity = FilterEntity(
                mine,
                seeking,
                ageFrom, ageTo, 0.0,
                0.0, 0, countryId,
                stateId, cityId, country,
                state, city, 0,
                0, 0, 0, 0,
                0, 0, 0,
                0, 0,
                0, 0,
                address,
                BrowseLocationType.ANYWHERE,
                0,
                normalSortEntity
            )
        }

        val userEntity: UserEntity? = UserManager.instance.user
        // The != true check also clears the city when there is no user at all.
        if (userEntity?.isGold != true) {
            // city 只要银会员是没有权限的
            searchFilterEntity.cityId = ""
            searchFilterEntity.city = ""
        }

        return searchFilterEntity
    }

    fun setSearchFilterEntity(userFilterEntity: FilterEntity) {
        this.searchFilterEntity = userFilterEntity
        CacheManager.instance.put(getCacheKey(), userFilterEntity)
    }

    private var searchFilterEntity = FilterEntity()

    /**
     * This is the first sort order from the asset, or a default entity when the asset gave an
     * empty list.
     */
    val normalSortEntity: FilterSortTypeEntity
        get() = if (searchOrders.isNotEmpty()) {
            searchOrders[0]
        } else {
            FilterSortTypeEntity()
        }

    fun getSearchOrders(): List<FilterSortTypeEntity> = searchOrders

    /**
     * The in-memory field is left as it is, but the next get reads the cache again and falls back
     * to defaults.
     */
    fun clear() {
        CacheManager.instance.remove(getCacheKey())
    }

    companion object {

        private const val TYPE_FILTER_PREMIUM_MEMBER_ORDER = "type_search_filter_advance_order.json"

        val instance: SearchFilterManager by lazy { SearchFilterManager() }

        /** The same instance, for callers that use the Java-style accessor. */

        @JvmName("instanceOf")

        fun getInstance() = instance
        private var searchOrders: List<FilterSortTypeEntity> = arrayListOf()

        private fun getSearchOrder(typeFilterCertifiedOrder: String) {
            if (searchOrders.isEmpty()) {
                // This runs only while the list is empty, and a null parse result becomes an empty
                // list.
                searchOrders = JsonUtil.fromJson(
                    getAssetsString(typeFilterCertifiedOrder),
                    object : TypeToken<List<FilterSortTypeEntity>>() {}.type
                ) ?: arrayListOf()
            }
        }

        /**
         * Each line gets a trailing newline appended, so the returned text always ends with one
         * when the asset is not empty.
         */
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
