/*
 * Open base class whose integer status defaults to zero and maps to the JSON key status through
 * Gson.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

open class PopupStatusEntity {
    @SerializedName("status")
    var status: Int = 0
}
