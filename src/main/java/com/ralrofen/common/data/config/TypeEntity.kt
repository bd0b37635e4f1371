/*
 * Serializable key-value option. Gson fills key from key or id, and value from value or label.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TypeEntity(
    @SerializedName(value = "key",alternate = ["id"]) var key: Int = 0,
        @SerializedName(value = "value",alternate = ["label"]) var value: String = "",
        var needGold: Boolean = false, //需要金币
    var enableItem: Boolean = true,
) : Serializable {
        /**
         * Leaves out needGold and enableItem, so only the key and value are printed.
         */
        override fun toString(): String {
            return "TypeEntity(key=$key, value='$value')"
        }
}
