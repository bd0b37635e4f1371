/*
 * Holds three notification flags that Gson maps from the JSON keys shown.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationConfigEntity(
    @SerializedName(value = "activity")
    var activity: Int = 1,
    @SerializedName(value = "connection")
    var connection: Int = 1,
    @SerializedName(value = "message")
    var message: Int = 1
) : Serializable {
    /**
     * True only if all three flags equal 1; each defaults to 1.
     */
    fun isOpenNotify(): Boolean = activity == 1 && connection == 1 && message == 1
}
