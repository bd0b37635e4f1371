/*
 * Singleton that builds request parameters for three search scopes from the current user and keeps
 * card data in CacheManager. Each getter refills its own map, so a key set earlier stays until it
 * is overwritten or removed. With no user, the map is returned unchanged. The constructor reads a
 * stored card list once into cachedDataList, and storeToDisk writes dataList and the local search
 * map back. showedLikesMe stores or checks a per-user timestamp.
 */
package data

import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.utils.json.JsonUtil

class CardDataManger private constructor() {

    private val dataList = mutableListOf<UserEntity>() // 下载到磁盘的列表
    val likedMeList = mutableListOf<ListUserEntity>()
    /**
     * Filled once in init from KEY_CARD_LIST. Later storeToDisk calls do not refresh it.
     */
    val cachedDataList: List<UserEntity>
    /**
     * Each map is reused across calls to its getter, and the live map is returned, so changes made
     * by callers persist into later calls.
     */
    private val searchMap = mutableMapOf<String, Any>()
    private val inCountrySearchMap = mutableMapOf<String, Any>()
    private val anywhereSearchMap = mutableMapOf<String, Any>()
    var lastDisLikeUser: ListUserEntity? = null


    companion object {
        /**
         * Built from the current user id on each access; no user gives a "null" suffix.
         */
        private val KEY_LIKES_ME_SHOWED_TIME: String
            get() = "KEY_LIKES_ME_SHOWED_TIME" + UserManager.instance.user?.userId
        private const val KEY_CARD_LIST = "KEY_CARD_LIST"
        private const val KEY_CARD_FACTOR = "KEY_CARD_FACTOR"

        /**
         * Created once, on first access, under lazy's default synchronized mode.
         */
        val instance: CardDataManger by lazy {
            CardDataManger()
        }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    init {
        // A stored JSON array of two users becomes a two-element list. A missing entry or a null
        // parse falls through to emptyList.
        cachedDataList = (CacheManager.instance.get(KEY_CARD_LIST) as String?)?.let {
            JsonUtil.fromJson(it, Array<UserEntity>::class.java)?.toList()
        } ?: emptyList()
    }


    fun getSearchMap(): MutableMap<String, Any> {
        UserManager.instance.user?.run {
            searchMap["find[gender]"] = gender
            searchMap["find[seeking]"] = matchGender
            searchMap["find[minAge]"] = matchAge.min
            searchMap["find[maxAge]"] = matchAge.max
            searchMap["find[photo]"] = "1"
            searchMap["find[city]"] = this.location.cityId
            searchMap["find[state]"] = this.location.stateId
            searchMap["find[country]"] = this.location.countryId
            searchMap["order"] = "Distance"
            searchMap["offset"] = 25
            searchMap["type"] = "spark"
            searchMap["refresh"] = 1
            // Sent only when the app's resource flag is true and the user's value is non-zero.
            // Otherwise a value left by an earlier call is removed. For example, matchDisability 2
            // and then 0 first adds the key, then drops it.
            if (booleanResFromApp(R.bool.need_match_living_with) && this.matchDisability != 0) {
                searchMap["find[matchDisability]"] = this.matchDisability
            } else if (searchMap.contains("find[matchDisability]")) {
                searchMap.remove("find[matchDisability]")
            }
            // The same rule applies to the user's own disability, under a separate resource flag.
            if (booleanResFromApp(R.bool.spark_preferentially_living_with) && this.disability != 0) {
                searchMap["find[disability]"] = this.disability
            } else if (searchMap.contains("find[disability]")) {
                searchMap.remove("find[disability]")
            }
        }
        return searchMap
    }

    /**
     * Country-wide scope: it sends the country but no city, state or disability filters.
     */
    fun getInCountrySearchMap(): MutableMap<String, Any> {
        UserManager.instance.user?.run {
            inCountrySearchMap["find[gender]"] = gender
            inCountrySearchMap["find[seeking]"] = matchGender
            inCountrySearchMap["find[minAge]"] = matchAge.min
            inCountrySearchMap["find[maxAge]"] = matchAge.max
            inCountrySearchMap["find[photo]"] = "1"
            inCountrySearchMap["find[country]"] = location.countryId
            inCountrySearchMap["order"] = "Distance"
            inCountrySearchMap["offset"] = 25
            inCountrySearchMap["type"] = "spark"
            inCountrySearchMap["refresh"] = 1
        }
        return inCountrySearchMap
    }

    /**
     * Sends no location keys. The user's disability goes under the plain key "disability". A
     * matchDisability set once stays in the map on later calls even after the condition fails.
     */
    fun getAnywhereSearchMap(): MutableMap<String, Any> {
        UserManager.instance.user?.run {
            anywhereSearchMap["find[gender]"] = gender
            anywhereSearchMap["find[seeking]"] = matchGender
            anywhereSearchMap["find[minAge]"] = matchAge.min
            anywhereSearchMap["find[maxAge]"] = matchAge.max
            anywhereSearchMap["find[photo]"] = "1"
            anywhereSearchMap["order"] = "Distance"
            anywhereSearchMap["offset"] = 25
            anywhereSearchMap["type"] = "spark"
            anywhereSearchMap["refresh"] = 1
            if (booleanResFromApp(R.bool.need_match_living_with) && matchDisability != 0) {
                anywhereSearchMap["find[matchDisability]"] = matchDisability
            }
            if (booleanResFromApp(R.bool.spark_preferentially_living_with) && disability != 0) {
                anywhereSearchMap["disability"] = disability
            } else if (anywhereSearchMap.contains("disability")) {
                anywhereSearchMap.remove("disability")
            }
        }
        return anywhereSearchMap
    }

    /**
     * Calls getSearchMap first, so the saved factor matches the current user. With no user, it
     * saves whatever the map last held.
     */
    fun storeToDisk() {
        CacheManager.instance.put(KEY_CARD_LIST, JsonUtil.toJson(dataList))
        CacheManager.instance.put(KEY_CARD_FACTOR, JsonUtil.toJson(getSearchMap()))
    }

    /**
     * Passing true stamps the current time before the read. The default false only reads, and a
     * missing time is treated as 0L.
     */
    fun showedLikesMe(showed: Boolean = false): Boolean {
        if (showed) {
            CacheManager.instance.put(KEY_LIKES_ME_SHOWED_TIME, System.currentTimeMillis())
        }

        val lastTime = CacheManager.instance.get(KEY_LIKES_ME_SHOWED_TIME) as Long? ?: 0L
        return DateUtils.isToday(lastTime)
    }


}
