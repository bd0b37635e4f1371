/*
 * Answers lookups by field type key against the shared TypeDataProduction instance, which holds
 * the not-filled and filled-out lists of (type, text, TypeEntityList) triples plus a map of
 * filled-out ids. Each lookup takes the first triple whose type matches. Misses return an empty
 * TypeEntityList, ("", ""), 0 or false.
 */
package com.ralrofen.user.infoStuff.helper

import android.os.Build
import android.text.TextUtils
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.user.infoStuff.data.TypeDataProduction

object StuffDataHelper {
    private val typeDataProduction = TypeDataProduction.getInstance()

    fun getTypeData(type: String): TypeEntityList {
        typeDataProduction.notFilledTypes.find { it.first == type }?.run {
            return this.third
        }
        return TypeEntityList()
    }

    fun getFilledOutTypeData(type: String): TypeEntityList {
        typeDataProduction.filledOutTypes.find { it.first == type }?.run {
            return this.third
        }
        return TypeEntityList()
    }

    fun getFilledOutTypeInfo(type: String): Pair<String, String> {
        typeDataProduction.filledOutTypes.find { it.first == type }?.run {
            return Pair(this.first, this.second)
        }
        return Pair("", "")
    }

    fun getFilledOutTypeId(type: String): Int {
        // Map.getOrDefault exists only from API level N onward, so older devices use the index
        // operator; both branches return 0 for a missing type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            typeDataProduction.filledOutIds.getOrDefault(type, 0)
        } else {
            typeDataProduction.filledOutIds[type] ?: 0
        }
    }

    fun isFilledOutType(type: String): Boolean {
        typeDataProduction.filledOutTypes.find { it.first == type }?.run {
            return true
        }
        return false
    }

    /**
     * 把type对应的项排到最前面，原来在它前面的项移到末尾
     */
    fun getOderTypeData(type: String): List<Triple<String, String, TypeEntityList>> {
        val notFillData = typeDataProduction.notFilledTypes
        var isFirst = false
        if (notFillData[0].first == type) {
            isFirst = true
        }

        // An empty type, or one already first, returns the list unchanged.
        if (!TextUtils.isEmpty(type) && !isFirst) {
            // An unknown type gives -1, which is raised to 0, so the rotation keeps the original
            // order.
            val index = notFillData.indexOfFirst { it.first == type }.coerceAtLeast(0)

            val before = notFillData.subList(0, index)
            val after = notFillData.subList(index, notFillData.size)
            // For types [A, B, C, D] and type C: index 2, after = [C, D], before = [A, B], result
            // [C, D, A, B].
            return after + before
        }
        return notFillData
    }
}
