/*
 * Looks up display strings for integer keys in a Gson-mapped list of TypeEntity options. Each
 * public method first fills a private key-to-value map from data and then reads from that map.
 * When isBinary is set, an incoming key is read as a sum of single-bit keys and split into those
 * bits. Otherwise it must match one key exactly.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName

data class TypeEntityList(
    @SerializedName(value = "isBinary") var isBinary: Boolean = false,
    @SerializedName(value = "data") var data: List<TypeEntity> = listOf(),
) {

    /**
     * Filled lazily from data. As a body property, it is not part of the data class's equals,
     * hashCode or toString. Once the map is non-empty it is not rebuilt, so later changes to data
     * do not reach it.
     */
    private var map: MutableMap<Int, String> = mutableMapOf()

    fun getValueListByKey(key: Int): MutableList<String> {
        val typeValueList: MutableList<String> = mutableListOf()
        // Only the fill runs under the lock. If data is empty, the map stays empty and every
        // lookup finds nothing.
        synchronized(map) {
            if (map.isEmpty()) {
                data.forEach {
                    map[it.key] = it.value
                }
            }
        }


        if (isBinary) {
            // Tests all 32 bits. For key 5 with keys 1 and 4 present, this yields both values in
            // bit order, and bits with no entry are skipped.
            for (i in 0..31) {
                val pow = 1 shl i
                if ((pow and key) != 0 && map.containsKey(pow)) {
                    typeValueList.add(map[pow]!!)
                }
            }
        } else {
            if (map.containsKey(key)) {
                typeValueList.add(map[key]!!)
            }
        }

        return typeValueList
    }

    fun getValueByKey(key: Int,abbreviation : Boolean = false): String {
        var typeValue = ""

        synchronized(map) {
            if (map.isEmpty()) {
                data.forEach {
                    map[it.key] = it.value
                }
            }
        }

        if (map.containsKey(key)) {
            typeValue = map[key]!!
        }

        if (abbreviation){
            if (typeValue.isNotEmpty()){
                // Keeps the first letter of each space-separated word, so "Foo Bar" becomes "FB".
                // Empty pieces from repeated spaces are skipped.
                val first = typeValue.split(" ")
                typeValue = ""
                first.forEach { str ->
                    if (str.isNotEmpty()) typeValue+=str[0]
                }
                if (typeValue == "BM")typeValue = "Bi M"
                else if (typeValue == "BW")typeValue = "Bi W"
            }
        }

        return typeValue
    }

    fun getValueString(key: Int, division: String): String {
        // Values A and C with division ", " give "A, C". When there are no values, the result is
        // an empty string.
        val stringBuffer = StringBuffer()
        getValueListByKey(key).forEach {
            stringBuffer.append(it).append(division)
        }
        if (stringBuffer.isNotEmpty()) {
            return stringBuffer.toString().substring(0, stringBuffer.length - division.length)
        }
        return stringBuffer.toString()

    }

    fun getKeyListByKeySum(keySum: Int): MutableList<Int> {
        val keyList: MutableList<Int> = mutableListOf()
        synchronized(map) {
            if (map.isEmpty()) {
                data.forEach {
                    map[it.key] = it.value
                }
            }
        }


        if (isBinary) {
            // Uses the same bit split as getValueListByKey but returns the matched keys. For
            // example, keySum 6 with keys 2 and 4 present gives [2, 4].
            for (i in 0..31) {
                val pow = 1 shl i
                if ((pow and keySum) != 0 && map.containsKey(pow)) {
                    keyList.add(pow)
                }
            }
        } else {
            if (map.containsKey(keySum)) {
                keyList.add(keySum)
            }
        }
        return keyList
    }

    fun getValueList(): MutableList<String> {
        val typeValueList: MutableList<String> = mutableListOf()
        synchronized(map) {
            if (map.isEmpty()) {
                data.forEach {
                    map[it.key] = it.value
                }
            }
        }

        // Follows the order in which keys were first inserted from data. For a duplicate key, the
        // later entry's value is the one kept.
        map.forEach {
            typeValueList.add(it.value)
        }

        return typeValueList
    }

    fun getKeyList(): MutableList<Int> {
        val typeKeyList: MutableList<Int> = mutableListOf()
        synchronized(map) {
            if (map.isEmpty()) {
                data.forEach {
                    map[it.key] = it.value
                }
            }
        }

        map.forEach {
            typeKeyList.add(it.key)
        }

        return typeKeyList
    }
}
