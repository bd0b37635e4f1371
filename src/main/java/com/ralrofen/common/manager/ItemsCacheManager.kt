/*
 * Keeps app-wide lists of wink items, report reasons, photo report reasons, block reasons and
 * replacement words, filling each on first read. Reads fall back from the in-memory list to a JSON
 * copy in shared preferences and then to a bundled asset file, though report lists skip the
 * preferences step. The request methods fetch fresh lists from the API, subscribe on the IO
 * scheduler and deliver on main, then update memory, preferences or both.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.R
import com.ralrofen.common.data.config.BlockReasonsEntity
import com.ralrofen.common.data.config.ReportItemEntity
import com.ralrofen.common.data.config.ReportListEntity
import com.ralrofen.common.data.config.WinkEntity
import com.ralrofen.common.data.config.WinkEntityList
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * The private constructor means the lazily created companion instance is the only one.
 */
class ItemsCacheManager private constructor() {

    companion object {
        /**
         * These names serve as both asset file names and preference keys, except
         * TYPE_REPLACE_WORDS, which is only a preference key.
         */
        private const val TYPE_WINK = "wink_items.json"
        private const val TYPE_REPORT = "report_items.json"          //本地上报
        private const val TYPE_BLOCK = "block_reasons.json"
        private const val TYPE_REPLACE_WORDS = "type_replace_words"

        val instance: ItemsCacheManager
            by lazy {
                ItemsCacheManager()
            }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    /**
     * Stays empty until requestReplaceWord runs with the resource flag enabled.
     */
    var replaceWords: MutableMap<String, String> = HashMap()

    /**
     * The getter never stores what getField parses, so each read while winkTypes is empty parses
     * preferences or the asset again.
     */
    private var wink: WinkEntityList = WinkEntityList()
        get() = field.getField()
    private var reportList: MutableList<ReportListEntity> = ArrayList()
        get() = field.getReportNative()
    private var reportPhotoList: MutableList<ReportListEntity> = ArrayList()
        get() = field.getReportNative()

    /**
     * Returns the whole asset as text with a newline after every line, the last one included;
     * AssetManager.open throws IOException if the file is absent.
     */
    private fun getAssetsString(type: String): String {
        val open = BaseApplication.gContext.assets.open(type)
        val reader = InputStreamReader(open)
        val bufferedReader = BufferedReader(reader)
        val builder = StringBuilder()
        while (true) {
            val line = bufferedReader.readLine() ?: break
            builder.append(line)
            builder.append('\n')
        }
        open.close()
        reader.close()
        bufferedReader.close()
        return builder.toString()
    }

    // Uses the copy saved from the server first, the bundled asset otherwise
    private fun WinkEntityList.getField(): WinkEntityList {
        return if (this.winkTypes.isEmpty()) {
            val s = SharedPreferenceUtil[TYPE_WINK, ""]
            if (s.isNotEmpty()) {
                JsonUtil.fromJson(s, WinkEntityList::class.java)
            } else {
                JsonUtil.fromJson(getAssetsString(TYPE_WINK), WinkEntityList::class.java)
            }
        } else {
            this
        }
    }

    /**
     * Report lists come only from the asset, because fetched report lists are kept in memory and
     * never saved.
     */
    private fun MutableList<ReportListEntity>.getReportNative(): MutableList<ReportListEntity> {
        return if (this.isEmpty()) {
            val type = object : TypeToken<List<ReportListEntity>>() {}.type
            Gson().fromJson<MutableList<ReportListEntity>>(getAssetsString(TYPE_REPORT), type)
        } else {
            this
        }
    }

    private fun getBlockNative(): List<BlockReasonsEntity> {
        val s = SharedPreferenceUtil[TYPE_BLOCK, ""]
        return if (s.isNotEmpty()) {
            // Prefer the list last saved from the server
            JsonUtil.fromJson<List<BlockReasonsEntity>>(
                s,
                object : TypeToken<ArrayList<BlockReasonsEntity>>() {}.type
            )
        } else {
            JsonUtil.fromJson<List<BlockReasonsEntity>>(
                getAssetsString(TYPE_BLOCK),
                object : TypeToken<ArrayList<BlockReasonsEntity>>() {}.type
            )
        }
    }

    /**
     * Built once from the wink list, leaving out entries whose isCustomType is 1; for example,
     * types flagged 0, 1, 0 give two items, which then stay cached.
     */
    var winkItems: MutableList<WinkEntity> = ArrayList()
        get() {
            if (field.isEmpty()) {
                for (entity in wink.winkTypes) {
                    if (entity.isCustomType != 1) {
                        field.add(entity)
                    }
                }
            }
            return field
        }
    var reportItems: MutableList<ReportItemEntity> = ArrayList()
        get() {
            if (field.isEmpty()) {
                // Takes only the first report list's items, and fails with an index error if the
                // parsed list is empty.
                field.addAll(reportList[0].items)
            }
            return field
        }
    var reportPhotoItems: MutableList<ReportItemEntity> = ArrayList()
        get() {
            if (field.isEmpty()) {
                field.addAll(reportPhotoList[0].items)
            }
            return field
        }
    var blockReasons: MutableList<BlockReasonsEntity> = ArrayList()
        get() {
            if (field.isEmpty()) {
                // Replaces the field with a new mutable copy, so later reads skip the preferences
                // and asset lookup.
                field = getBlockNative().toMutableList()
            }
            return field
        }

    fun requestWink(owner: LifecycleOwner) {
        // A fresh holder is filled and saved with isBinary set to false; the in-memory wink field
        // is not touched.
        val local = WinkEntityList()
        ApiService.getApi()
            .getWinkItems()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<WinkEntity>>(owner, {
                if (it.isNotEmpty()) {
                    local.apply {
                        winkTypes = it.toMutableList()
                        isBinary = false
                    }
                    // The saved copy reaches winkItems only on a later read while winkItems is
                    // still empty, such as in a new process.
                    SharedPreferenceUtil.put(TYPE_WINK, JsonUtil.toJson(local))
                }
            }, {}, {}))
    }

    fun requestReportItems(owner: LifecycleOwner) {
        ApiService.getApi()
            .getReportItems()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<ReportListEntity>>(owner, {
                if (it.isNotEmpty()) {
                    reportList = it.toMutableList()
                    // Assigning replaces the cached items directly with the server's first list,
                    // whether or not the getter has run.
                    reportItems = it[0].items
                }
            }, {}, {}))
    }

    fun requestReportPhotoItems(owner: LifecycleOwner) {
        // Calls the same report endpoint as requestReportItems with the argument "5" and keeps the
        // result separately.
        ApiService.getApi()
            .getReportItems("5")
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<ReportListEntity>>(owner, {
                if (it.isNotEmpty()) {
                    reportPhotoList = it.toMutableList()
                    reportPhotoItems = it[0].items
                }
            }, {}, {}))
    }

    fun requestBlockReasons(owner: LifecycleOwner) {
        ApiService.getApi()
            .getBlockReasons()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<BlockReasonsEntity>>(owner, {
                if (it.isNotEmpty()) {
                    // The list is stored in memory and saved as JSON, so the next launch reads it
                    // through getBlockNative.
                    blockReasons = it.toMutableList()
                    SharedPreferenceUtil.put(TYPE_BLOCK, JsonUtil.toJson(it))
                }
            }, {}, {}))
    }

    fun requestReplaceWord(owner: LifecycleOwner) {
        // When the resource flag is false, the method returns at once and replaceWords is left
        // unchanged.
        if (!boolean(R.bool.app_need_pass_sugar_wording)) {
            return
        }
        var shared = SharedPreferenceUtil[TYPE_REPLACE_WORDS, ""]
        if (shared.isNotEmpty())
            // Loads the saved map first so callers have words before the network reply arrives.
            replaceWords = JsonUtil.fromJson(shared, replaceWords.javaClass)
        ApiService.getApi().getReplaceWords().compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<Any>(owner, {
                // The response is converted with toString and parsed as a map; any failure is
                // swallowed, leaving both the current map and its saved copy unchanged.
                try {
                    replaceWords = JsonUtil.fromJson<HashMap<String, String>>(
                        it.toString(),
                        replaceWords.javaClass
                    )
                    SharedPreferenceUtil.put(TYPE_REPLACE_WORDS, JsonUtil.toJson(replaceWords))
                } catch (e: Exception) {
                }
            }, {}))
    }

}
