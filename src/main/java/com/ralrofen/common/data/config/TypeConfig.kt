/*
 * Builds the option lists used for profile fields and other choices from bundled JSON assets,
 * replacing their entries with lists from a server config when one is present. That config is
 * restored in init from SharedPreferences under key_server_config and refreshed by
 * updateTypeConfig, which saves it under the same key. Most list getters call getField on every
 * read. getField keeps the list cached in the backing field unless that list is empty or isNewData
 * finds it no longer equals the server list; otherwise it parses the asset and lets readFromSp
 * overlay a copied server list. Several getters then rework the entries and cache that result.
 */
package com.ralrofen.common.data.config

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.genderToSingular
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 各种type配置，全部使用key做关联
 * 使用assets文件夹下配置文件加上服务器数据整合处理
 */
class TypeConfig {
    /**
     * 服务器下发的 type 配置，缓存在 SharedPreference 中
     * */
    private var serverTypeConfig: ServerTypeConfig? = null

    /**
     * Restores the config that updateTypeConfig saved. If nothing was saved, or the string fails
     * to parse and is only logged, serverTypeConfig stays null. Every list then comes from the
     * bundled assets, and only the gender wording is changed.
     */
    init {
        val splString = SharedPreferenceUtil.get("key_server_config", "")
        if (splString.isNotEmpty()) {
            try {
                serverTypeConfig = JsonUtil.fromJson(splString, ServerTypeConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var femaleKeyList: List<Int> = listOf(
        1,
        512
    )

    var maleKeyList: List<Int> = listOf(
        2,
        1024
    )

    /**
     * 在 gender list 中是否是女性
     * */
    fun isFemale(gender: Int): Boolean {
        // Reading typeGender runs the usual getField refresh first. getKeyListByKeySum turns the
        // gender value into a list of keys, and the result is true only when all of them are in
        // femaleKeyList. For example, keys [1, 512] give true, while [1, 2] give false. An empty
        // key list also gives true, because containsAll of nothing holds.
        val keyListBKeySum = typeGender.getKeyListByKeySum(gender)
        return femaleKeyList.containsAll(keyListBKeySum)
    }

    /**
     * 在 gender list 中是否是男性
     * */
    fun isMale(gender: Int): Boolean {
        // Same test as isFemale but against maleKeyList. A value whose keys mix both lists, such
        // as [1, 2], is therefore neither male nor female.
        val keyListByKeySum = typeGender.getKeyListByKeySum(gender)
        return maleKeyList.containsAll(keyListByKeySum)
    }

    companion object {
        /**
         * Built on first access, and Kotlin's lazy synchronizes that by default, so concurrent
         * first calls still create one instance. The JvmName is needed because the instance
         * property already compiles to a JVM getter named getInstance, so Java sees the function
         * as instanceOf.
         */
        val instance: TypeConfig by lazy { TypeConfig() }
        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance

        /**
         * Asset file names. These are also the keys that isNewData and readFromSp switch on to
         * pick the matching server list. Names with no branch there, such as TYPE_FEEDBACK or
         * TYPE_SEARCH_ODER, are served from the asset alone, and once non-empty their list is kept
         * for good.
         */
        private const val TYPE_RELATIONSHIP = "type_relationship.json"
        private const val TYPE_SMOKE = "type_smoke.json"
        private const val TYPE_BODY = "type_body.json"
        private const val TYPE_FILTER_DISTANCE = "type_filter_distance.json"
        private const val TYPE_DISTANCE = "type_distance.json"
        private const val TYPE_DISTANCE_SPARK_IS_EMPTY = "type_distance_spark_is_empty.json"
        private const val TYPE_EDUCATION = "type_education.json"
        private const val TYPE_ETHNICITY = "type_ethnicity.json"
        private const val TYPE_EYE = "type_eye.json"
        private const val TYPE_GENDER = "type_gender.json"
        private const val TYPE_MATCH_GENDER = "type_match_gender.json"
        private const val TYPE_HAIR = "type_hair.json"
        private const val TYPE_HAVE_CHILDREN = "type_have_children.json"
        private const val TYPE_HEIGHT = "type_height.json"
        private const val TYPE_INCOME = "type_income.json"
        private const val TYPE_DISABILITY = "type_disability.json"
        private const val TYPE_DRINK = "type_drink.json"
        private const val TYPE_MATCH_DRINK = "type_match_drink.json"
        private const val TYPE_MATCH_SMOKE = "type_match_smoke.json"
        private const val TYPE_OCCUPATION = "type_occupation.json"
        private const val TYPE_RELATION = "type_relation.json"
        private const val TYPE_MARITAL = "type_marital.json"
        private const val TYPE_BUSINESS_STORY = "type_business_story.json"
        private const val TYPE_RELIGION = "type_religion.json"
        private const val TYPE_WANT_CHILDREN = "type_want_children.json"
        private const val TYPE_FEEDBACK = "type_feedback.json"
        private const val TYPE_SEARCH_ODER = "type_search_order.json"
        private const val TYPE_MSG_IMAGE_REPORT = "type_msg_image_report.json"
        private const val TYPE_LANGUAGE = "type_language.json"
        private const val TYPE_SIGN = "type_sign.json"
        private const val TYPE_MUSIC = "type_music.json"
        private const val TYPE_PERSONALITY = "type_personality.json"
        private const val TYPE_INTEREST = "type_interest.json"
        private const val TYPE_HASH_TAG = "type_hashtags.json"
        private const val TYPE_HASH_TAG_REPLACE_MAP = "type_hashtag_replaceMap.json"

        private const val TYPE_PERFECT_DATE_CATEGORY = "type_perfect_date_category.json"
        private const val TYPE_POLITICAL = "type_political.json"
        private const val TYPE_PETS = "type_pets.json"

        // 财富
        private const val TYPE_NET_WORTH = "type_net_worth.json"

        // 什么时候积极
        private const val TYPE_POSITIVE_SINCE = "type_positive_since.json"

        /** 离线查询的状态 **/
        private const val TYPE_CHAT_ROOM_OFFLINE = "chatroom_offline.json"

        /** 删除账户的类型 **/
        private const val TYPE_DELETE_ACCOUNT_REASON = "type_delete_account_reason.json"
    }

    /**
     * Reads a whole asset as text, appending '\n' after each line, so the result ends with a
     * newline. TYPE_MATCH_GENDER is redirected to the gender file, so both lists start from the
     * same entries. A missing asset makes AssetManager.open throw IOException, which propagates to
     * the calling getter.
     */
    private fun getAssetsString(fileName: String): String {
        // 匹配的性别与性别共用同一个文件
        val newType = if (fileName == TYPE_MATCH_GENDER) {
            TYPE_GENDER
        } else {
            fileName
        }
        // 读取并获取JSON文件中的内容
        val open = BaseApplication.gContext.assets.open(newType)
        val isr = InputStreamReader(open)
        val br = BufferedReader(isr)
        val sb = StringBuilder()
        while (true) {
            val line = br.readLine() ?: break
            sb.append(line)
            sb.append('\n')
        }

        // 关闭文件流
        open.close()
        isr.close()
        br.close()

        return sb.toString()
    }

    /**
     * Tells getField whether its cached list must be rebuilt. With no server config the answer is
     * false. For file names with no server field, the else branch compares the list with itself,
     * which is also false. Otherwise the answer is true when the cached data differs, by List
     * equality and TypeEntity's equals, from the server list, for example after updateTypeConfig
     * replaces serverTypeConfig with changed options.
     */
    private fun isNewData(fileName: String, data: TypeEntityList): Boolean {
        var isNewData = false
        serverTypeConfig?.let {
            val subList: List<TypeEntity>? = when (fileName) {
                TYPE_DRINK -> it.drink
                TYPE_GENDER -> it.gender
                TYPE_INTEREST -> it.hobby
                TYPE_RELATIONSHIP -> it.relationShip
                TYPE_SMOKE -> it.smoke
                TYPE_CHAT_ROOM_OFFLINE -> it.chatRoomOnlineStatus
                TYPE_HAIR -> it.hair
                TYPE_POSITIVE_SINCE -> it.positiveSince
                TYPE_MUSIC -> it.favoriteMusic
                TYPE_EYE -> it.eyes
                TYPE_OCCUPATION -> it.occupation
                TYPE_ETHNICITY -> it.ethnicity
                TYPE_DISTANCE -> it.distance
                TYPE_LANGUAGE -> it.language
                TYPE_INCOME -> it.income
                TYPE_SIGN -> it.sign
                TYPE_WANT_CHILDREN -> it.wantChildren
                TYPE_BODY -> it.body
                TYPE_EDUCATION -> it.education
                TYPE_MATCH_GENDER -> it.matchGender
                TYPE_HEIGHT -> it.height
                TYPE_MARITAL -> it.marital
                TYPE_RELATION -> it.relation
                TYPE_PERSONALITY -> it.personality
                TYPE_RELIGION -> it.religion
                TYPE_HAVE_CHILDREN -> it.haveChildren
                TYPE_NET_WORTH -> it.netWorth
                TYPE_PETS -> it.pet
                TYPE_DISABILITY -> it.disability
                TYPE_HASH_TAG -> it.hashtags
                else -> data.data
            }
            isNewData = data.data != subList
        }
        return isNewData
    }

    /**
     * 获取 服务器端提供 type list
     * */
    private fun getField(oldField: TypeEntityList, fileName: String): TypeEntityList {
        // The cached list is reused only when it already has entries and isNewData says it still
        // matches. On the first read the backing field holds the empty default, so the asset is
        // parsed and readFromSp overlays server data. Getters store the returned object back in
        // their field, and it becomes the oldField of the next read.
        val newList = if (oldField.data.isNotEmpty() && !isNewData(fileName, oldField)) {
            oldField
        } else {
            val value = getAssetsString(fileName)
            // Each rebuild parses a fresh object from the asset. Lists built for different getters
            // therefore never share entries, even when they read the same file.
            val fromJson = JsonUtil.fromJson(value, TypeEntityList::class.java)
            readFromSp(fromJson, fileName)
        }
        return newList
    }

    /**
     * 哪个没有给替换为本地的
     * */
    private fun readFromSp(localData: TypeEntityList, fileName: String): TypeEntityList {
        // Starts empty so that, when the server has nothing for this file, the check at the end
        // keeps the asset entries that getField parsed.
        var newList: List<TypeEntity> = emptyList()
        serverTypeConfig?.let {
            newList = when (fileName) {
                TYPE_DRINK -> it.drink.validList()
                TYPE_DISABILITY -> it.disability.validList()
                // Gender labels are reworded by genderToSingular on the copies each time the list
                // is rebuilt.
                TYPE_GENDER -> it.gender
                    .validList()
                    .onEach { entity -> entity.value = entity.value.genderToSingular() }

                TYPE_INTEREST -> it.hobby.validList()
                TYPE_HASH_TAG -> it.hashtags.validList()
                TYPE_RELATIONSHIP -> it.relationShip.validList()
                TYPE_SMOKE -> it.smoke.validList()
                TYPE_CHAT_ROOM_OFFLINE -> it.chatRoomOnlineStatus.validList()
                TYPE_HAIR -> it.hair.validList()
                TYPE_POSITIVE_SINCE -> it.positiveSince.validList()
                TYPE_MUSIC -> it.favoriteMusic.validList()
                TYPE_EYE -> it.eyes.validList()
                TYPE_OCCUPATION -> it.occupation.validList()
                TYPE_ETHNICITY -> it.ethnicity.validList()
                TYPE_DISTANCE -> it.distance.validList()
                TYPE_LANGUAGE -> it.language.validList()
                TYPE_INCOME -> it.income.validList()
                TYPE_SIGN -> it.sign.validList()
                TYPE_WANT_CHILDREN -> it.wantChildren.validList()
                TYPE_BODY -> it.body.validList()
                TYPE_EDUCATION -> it.education.validList()
                TYPE_MATCH_GENDER -> {
                    it.matchGender
                        .ifEmpty {
                            JsonUtil.fromJson(
                                SharedPreferenceUtil.get("key_server_config", ""),
                                ServerTypeConfig::class.java
                            ).gender
                        }
                        .validList()
                        .onEach { entity ->
                            entity.value = entity.value.genderDeleteSugar()
                        }
                }
                TYPE_HEIGHT -> it.height.validList()
                TYPE_MARITAL -> it.marital.validList()
                TYPE_RELATION -> {
                    it.relation.validList()
                }
                TYPE_PERSONALITY -> it.personality.validList()
                TYPE_RELIGION -> it.religion.validList()
                TYPE_HAVE_CHILDREN -> it.haveChildren.validList()
                TYPE_NET_WORTH -> it.netWorth.validList()
                TYPE_PETS -> it.pet.validList()

                else -> emptyList()
            }
        } ?: run {
            // 没有服务器配置时，只处理本地性别的文案
            newList = if (fileName == TYPE_GENDER) {
                localData.data.onEach { entity -> entity.value = entity.value.genderToSingular() }
            } else {
                emptyList()
            }
        }

        // Server data replaces the asset entries only when it is non-empty, so an empty or absent
        // server list leaves the parsed asset list in place. Other fields of localData, such as
        // isBinary, always come from the asset.
        if (newList.isNotEmpty()) {
            localData.data = newList
        }
        return localData
    }

    private fun List<TypeEntity>.validList(): List<TypeEntity> {
        // Returns copies, so edits made in place by getters, such as gender wording or the "# "
        // prefix, stay in that cached list and do not reach serverTypeConfig or any other list
        // built from the same server data, such as typeInterest and typeInterestShort.
        return this.toNew()
    }

    /**
     * Fetches profile options through ApiService with RxUtil.ioMain() applied. The onNext handler
     * saves the response as JSON under key_server_config, which init and the match-gender fallback
     * read, and then makes it serverTypeConfig. Cached lists are not cleared here; each getter
     * rebuilds on its next read once isNewData sees the change. hashtagReplaceMap, once filled,
     * keeps its old value.
     */
    fun updateTypeConfig() {
        ApiService.api.getProfileOption()
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(onNext = {
                    SharedPreferenceUtil.put("key_server_config", JsonUtil.toJson(it))
                    serverTypeConfig = it
                })
            )
    }

    /**
     * Saves the blog tag response as JSON under key_blog_tag_list. Nothing in this class reads
     * that key back.
     */
    fun updateBlogTags() {
        ApiService.api.getBlogTags()
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(onNext = {
                    SharedPreferenceUtil.put("key_blog_tag_list", JsonUtil.toJson(it))
                }, onComplete = {})
            )
    }

    // region type list
    /**
     * 性别
     * */
    var typeGender: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_GENDER).also { field = it }

    /**
     * Parsed from the gender asset, with server match-gender or gender entries stripped of Sugar
     * wording. Its backing field is separate from typeGender, and each list is built from its own
     * parse or copy, so the two lists do not share TypeEntity objects.
     */
    var typeMatchGender: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MATCH_GENDER).also { field = it }

    /**
     * Like the other one-line getters, each read calls getField with the stored list and stores
     * whatever it returns. A value assigned through the setter is only the starting point that
     * getField keeps or replaces.
     */
    var typeSmoke: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_SMOKE).also { field = it }

    /**
     * Runs getField, then UserHelper.removeAskMe, and caches the combined result. The next
     * getField check therefore compares that result, not the raw list, with the server data.
     */
    var typeBody: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_BODY)
            field = UserHelper.removeAskMe(field)
            return field
        }

    /**
     * 距离
     * */
    var typeDistance: TypeEntityList = TypeEntityList()
        get() {
            // UserHelper.optDistance runs after getField on every read, on the list cached from
            // the previous read when getField kept it.
            field = getField(field, TYPE_DISTANCE)
            field = UserHelper.optDistance(field)
            return field
        }

    /**
     * Has no server field in isNewData or readFromSp, so it comes from its asset only.
     */
    var typeDistanceSparkIsEmpty: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DISTANCE_SPARK_IS_EMPTY).also { field = it }

    var typeFilterDistance: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_FILTER_DISTANCE).also { field = it }

    var typeEducation: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_EDUCATION).also { field = it }

    /**
     * Ethnicity
     * */
    var typeEthnicity: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_ETHNICITY).also { field = it }

    /**
     * Same getField then removeAskMe steps as typeBody, fed by the server's eyes list.
     */
    var typeEye: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_EYE)
            field = UserHelper.removeAskMe(field)
            return field
        }

    var typeHair: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_HAIR)
            field = UserHelper.removeAskMe(field)
            return field
        }

    var typeHaveChildren: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_HAVE_CHILDREN).also { field = it }

    var typeHeight: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_HEIGHT).also { field = it }

    /**
     *  收入
     * */
    var typeIncome: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_INCOME).also { field = it }

    /**
     * disability 残疾 disability
     * */
    var typeDisability: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DISABILITY).also { field = it }

    var typeDrink: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DRINK).also { field = it }

    /**
     * Asset-only list: neither isNewData nor readFromSp has a branch for TYPE_MATCH_DRINK.
     */
    var typeMatchDrink: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MATCH_DRINK).also { field = it }

    var typeMatchSmoke: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MATCH_SMOKE).also { field = it }

    /**
     * 职业
     * */
    var typeOccupation: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_OCCUPATION).also { field = it }


    /**
     * 最想找哪种关系(relationship)
     * */
    var typeRelationship: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_RELATIONSHIP).also { field = it }

    /**
     * 感情状态
     * */
    var typeRelation: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_RELATION).also { field = it }

    /**
     * Marital
     * */
    var typeMarital: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MARITAL).also { field = it }

    /**
     * 我的商业故事
     * */
    var typeBusinessStory: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_BUSINESS_STORY).also { field = it }

    /**
     * 宗教
     * */
    var typeReligion: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_RELIGION).also { field = it }

    /**
     * 孩子
     * */
    var typeWantChildren: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_WANT_CHILDREN).also { field = it }

    /**
     * 意见反馈
     * */
    var typeFeedback: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_FEEDBACK).also { field = it }


    /**
     * 搜索排序类型
     * */
    var typeSearchOrder: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_SEARCH_ODER).also { field = it }

    /**
     * Asset-only list, loaded once and then reused while non-empty.
     */
    var typeMsgImageReport: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MSG_IMAGE_REPORT).also { field = it }

    /**
     * 语言 language
     * */
    var typeLanguage: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_LANGUAGE).also { field = it }

    /**
     * 星座 sign
     * */
    var typeSign: TypeEntityList = TypeEntityList()
        get() {
            // Same two steps as typeBody, with the server's sign list.
            field = getField(field, TYPE_SIGN)
            field = UserHelper.removeAskMe(field)
            return field
        }

    /**
     * 喜欢的音乐 music，带 # 前缀
     * */
    var typeMusic: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_MUSIC)
            // Prefixes each entry with "# " unless it already starts with "#", so "Jazz" becomes
            // "# Jazz" while "#Jazz" stays as it is. The check keeps repeated reads of the cached
            // list from adding a second prefix. typeMusicShort builds its own list, so it stays
            // unprefixed.
            for (entity in field.data) {
                if (!entity.value.startsWith("#")) {
                    entity.value = "# ${entity.value}"
                }
            }
            return field
        }

    /**
     * 喜欢的音乐 music
     * */
    var typeMusicShort: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MUSIC).also { field = it }

    /**
     * 个性 personality，带 # 前缀
     * */
    var typePersonality: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_PERSONALITY)
            // Same prefixing as typeMusic. typePersonalityShort holds a separate list, so it keeps
            // the plain labels.
            for (entity in field.data) {
                if (!entity.value.startsWith("#")) {
                    entity.value = "# ${entity.value}"
                }
            }
            return field
        }

    /**
     * 个性 personality
     * */
    var typePersonalityShort: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_PERSONALITY).also { field = it }

    /**
     * 兴趣爱好 hobby，带 # 前缀
     * */
    var typeInterest: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_INTEREST)
            // Same prefixing as typeMusic, applied to the hobby list. typeInterestShort is built
            // separately and stays without "#".
            for (entity in field.data) {
                if (!entity.value.startsWith("#")) {
                    entity.value = "# ${entity.value}"
                }
            }
            return field
        }

    /**
     * 兴趣爱好 hobby 不需要#
     * */
    var typeInterestShort: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_INTEREST).also { field = it }

    /**
     * 话题标签 hashtag
     * */
    var typeHashTag: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_HASH_TAG).also { field = it }


    /**
     * 政治倾向
     * */
    var typePolitical: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_POLITICAL).also { field = it }

    /**
     * 宠物
     * */
    var typePets: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_PETS).also { field = it }

    /** 第一次约会的想法 **/
    var typeFirstDateIdea: List<PerfectDataCategoryEntity> = ArrayList()
        get() = getFirstDateData(field).also { field = it }

    /**
     * 净值/财富 net worth
     * */
    var typeNetWorth: TypeEntityList = TypeEntityList()
        get() {
            field = getField(field, TYPE_NET_WORTH)
            // Same getField then removeAskMe steps as typeBody, with the server's netWorth list.
            field = UserHelper.removeAskMe(field)
            return field
        }


    /** 你的生活从何时开始变得积极起来 **/
    var typePositiveSince: TypeEntityList = TypeEntityList()
        get() {
            // Same two steps as typeBody, with the server's positiveSince list.
            field = getField(field, TYPE_POSITIVE_SINCE)
            field = UserHelper.removeAskMe(field)
            return field
        }

    /** 离线查询的类型 **/
    var typeChatRoomOnLineStatus: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_CHAT_ROOM_OFFLINE).also { field = it }

    /** 删除账户的类型 **/
    var typeDeleteAccountReason: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DELETE_ACCOUNT_REASON).also { field = it }
    // endregion type list

    /**
     *  disability 残疾 disability  缩写版
     * */
    var typeDisabilityAbbr: TypeEntityList = TypeEntityList()
        get() {
            // Reading typeDisability here also refreshes that list. Its entries are copied before
            // disabilityAbbr renames them, so typeDisability keeps its full labels. A new
            // TypeEntityList with the same isBinary flag is built on every read, and the old field
            // is never reused.
            val binary = typeDisability.isBinary

            val typeEntityList = typeDisability.data.toNew().onEach {
                disabilityAbbr(it)
            }
            field = TypeEntityList(binary, typeEntityList)
            return field
        }

    /** 优先使用服务器数据，没有时读取本地 assets */
    private fun getFirstDateData(oldField: List<PerfectDataCategoryEntity>): List<PerfectDataCategoryEntity> {
        // Keeps the cached list only when it equals the server's perfectDataCategory. Otherwise it
        // takes the server list, or an empty list when there is none.
        val validList =
            if (oldField.isNotEmpty() && oldField == this.serverTypeConfig?.perfectDataCategory) oldField
            else this.serverTypeConfig?.perfectDataCategory ?: ArrayList()

        // An empty result falls back to the bundled asset, parsed with a TypeToken so the generic
        // element type is available at runtime; a null parse becomes an empty list. Without server
        // data the cached list never matches, so the asset is parsed again on each read.
        val data = validList.ifEmpty {
            val data = getAssetsString(TYPE_PERFECT_DATE_CATEGORY)
            val type = object : TypeToken<ArrayList<PerfectDataCategoryEntity>>() {}.type
            val fromJson = JsonUtil.fromJson<ArrayList<PerfectDataCategoryEntity>>(data, type)
            fromJson ?: ArrayList()
        }
        return data
    }

    /** 别名 */
    var hashtagReplaceMap: Map<String, String> = emptyMap()
        get() {
            // Filled only while the field is empty, using the server hashtagReplaceMap when it has
            // entries and otherwise the map from the bundled asset. Once non-empty it is never
            // rebuilt, so later server updates do not reach it.
            if (field.isEmpty()) {
                val data = if (serverTypeConfig?.hashtagReplaceMap.isNullOrEmpty()
                        .not()
                ) {
                    serverTypeConfig?.hashtagReplaceMap ?: emptyMap()
                } else {
                    JsonUtil.fromJson<HashMap<String, String>>(getAssetsString(TYPE_HASH_TAG_REPLACE_MAP),
                        object : TypeToken<HashMap<String, String>>() {}.type)
                }
                field = data
            }
            return field
        }

    /**
     * Plain text replacement of the two exact labels. Any other value, or a different spelling,
     * passes through unchanged.
     */
    private fun String.genderDeleteSugar(): String {
        return this
            .replace("Female / Sugar Baby", "Woman")
            .replace("Male / Sugar Daddy", "Man")
    }

    /**
     * Builds new TypeEntity objects from key, value, needGold and enableItem, so setting value on
     * a copy leaves the source entry as it was.
     */
    private fun List<TypeEntity>.toNew(): List<TypeEntity> {
        val newTypeEntity = ArrayList<TypeEntity>()
        for (item in this) {
            newTypeEntity += TypeEntity(
                item.key,
                item.value,
                item.needGold,
                item.enableItem
            )
        }
        return newTypeEntity
    }

    /**
     * Gives short labels to seven specific keys; for example, the entry whose key is 0x00000080
     * gets "HIV". Entries with other keys keep their value. The seven keys differ, so at most one
     * check matches a given entry.
     */
    private fun disabilityAbbr(data: TypeEntity) {
        if (data.key == 0x00000010) {
            data.apply { data.value = "HSV-1 (O)" }
        }
        if (data.key == 0x00008000) {
            data.apply { data.value = "HSV-1 (G)" }
        }
        if (data.key == 0x00020000) {
            data.apply { data.value = "HSV-2 (O)" }
        }
        if (data.key == 0x00000020) {
            data.apply { data.value = "HSV-2 (G)" }
        }
        if (data.key == 0x00004000) {
            data.apply { data.value = "Herpes" }
        }
        if (data.key == 0x00000040) {
            data.apply { data.value = "HPV" }
        }
        if (data.key == 0x00000080) {
            data.apply { data.value = "HIV" }
        }
    }
}
