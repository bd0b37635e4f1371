/*
 * Strips bits from a bit-flag value when those bits do not match any key in the given
 * TypeEntityList. Non-binary lists and non-positive values are returned unchanged.
 */
package com.ralrofen.user.infoStuff.helper

import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.config.TypeEntityList

object TypeDataUtils {
    /**
     * 二进制类型时，去掉value中在typeData里找不到对应key的位
     */
    fun filterData(value: Int, typeData: TypeEntityList): Int {
        if (!typeData.isBinary) return value
        var filteredValue = value
        if (filteredValue > 0) {
            var rValue = 0
            // Example: value 5 has bits 1 and 4; if only key 1 exists, rValue becomes 4 and 1 is
            // returned.
            for (index in 0..31) {
                // Shadows the parameter and holds the single-bit mask for this position.
                val value = 1.shl(index) and filteredValue
                if (value != 0) {
                    val itemData: TypeEntity? = typeData.data.find { it.key == value }
                    if (itemData == null) {
                        rValue += value
                    }
                }
            }

            filteredValue -= rValue
            if (filteredValue < 0) {
                filteredValue = 0
            }
        }
        return filteredValue
    }
}
