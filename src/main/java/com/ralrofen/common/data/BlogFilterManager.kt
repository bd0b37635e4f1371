/*
 * Holds the blog list's current filter, backed by a per-user cache entry, along with the sort
 * orders read from a bundled JSON asset. The singleton's init loads the sort orders into the
 * shared companion list before the filter getter can use them. While the held sort key is empty,
 * the getter fills the filter from the cache, or builds a default from the first sort order, and
 * drops a cached filter whose sort value is not in that list. The setter writes each new filter
 * back to the cache under the current user's key.
 */
package com.ralrofen.common.data

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.data.entity.BlogFilterEntity
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

class BlogFilterManager private constructor() {
    companion object {
        private const val TYPE_FILTER_BLOG_ORDER = "type_blog_filter_advance_order.json"
        /**
         * Shared by the getter and getBlogSortList. It is filled by init, which runs once because
         * the singleton is lazy.
         */
        private var blogOrders = mutableListOf<FilterSortTypeEntity>()
        private val instance: Lazy<BlogFilterManager> = lazy { BlogFilterManager() }

        fun getInstance(): BlogFilterManager {
            return instance.value
        }

        private fun getBlogOrder(blogOrder: String) {
            if (blogOrders.isEmpty()) {
                // A null parse result leaves an empty list, and the getter then falls back to a
                // blank FilterSortTypeEntity.
                blogOrders =
                    JsonUtil.fromJson(getAssetsString(blogOrder),
                        object : TypeToken<MutableList<FilterSortTypeEntity>>() {}.type)
                        ?: mutableListOf()
            }
        }

        private fun getAssetsString(fileName: String): String {
            //使用IO流读取json文件内容
            val inputStream = BaseApplication.gContext.assets.open(fileName)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufReader = BufferedReader(inputStreamReader)
            var line: String?
            val builder = StringBuilder()
            // A newline is added after every line, so the returned text always ends with one.
            while (bufReader.readLine().also { line = it } != null) {
                builder.append(line)
                builder.append('\n')
            }
            inputStream.close()
            inputStreamReader.close()
            bufReader.close()
            return builder.toString()
        }
    }

    init {
        getBlogOrder(TYPE_FILTER_BLOG_ORDER)
    }

    var blogFilerEntity = BlogFilterEntity()
        get() {
            //保证必须要有数据，且数据是最新生效的
            if (field.sortTypeEntity.key == "") {
                // Runs only while the held sort key is empty, so every read repeats this cache
                // lookup until a filter with a key is held.
                val localEntity = JsonUtil.fromJson(
                    CacheManager.getInstance().get(getCacheKey()) as String?,
                    BlogFilterEntity::class.java
                )
                if (localEntity == null) {
                    // With no logged-in user the field is left as it is, so the next read tries
                    // again.
                    if (UserManager.getInstance().getUser() != null) {
                        field = BlogFilterEntity(
                            sortTypeEntity = blogOrders.getOrElse(0) {
                                FilterSortTypeEntity()
                            },
                        )
                    }
                } else {
                    //本地数据与远程有冲突，则重置筛选数据
                    var haveSame = false
                    // Matching is done by sort value, not key. A cached sort whose value no longer
                    // appears in the asset list is reset to the first entry.
                    blogOrders.forEach {
                        if (it.value == localEntity.sortTypeEntity.value) {
                            haveSame = true
                        }
                    }
                    field = if (haveSame) {
                        localEntity
                    } else {
                        BlogFilterEntity(
                            sortTypeEntity = blogOrders.getOrElse(0) {
                                FilterSortTypeEntity()
                            },
                        )
                    }
                }
            }
            return field
        }
        set(value) {
            field = value

            // The filter is stored under the key of whoever is logged in at the time of the set.
            CacheManager.getInstance()
                .put(getCacheKey(), JsonUtil.toJson(value))
        }

    /**
     * With no user, the template renders the id as "null", so all logged-out reads and writes
     * share one entry.
     */
    private fun getCacheKey() =
        "KEY_CACHE_BLOG_FILTER_ENTITY${UserManager.getInstance().getUser()?.userId}"

    /**
     * Only the cached entry is removed. The in-memory field stays, and the getter keeps returning
     * it while its sort key is non-empty.
     */
    fun clear() {
        CacheManager.getInstance()
            .remove(getCacheKey())
    }

    fun getBlogSortList(): MutableList<FilterSortTypeEntity> {
        // Returns the shared list itself, so a caller's changes alter what the getter matches
        // against.
        return blogOrders
    }
}
