/*
 * Carries the wink-count response fields, and each field is bound by @SerializedName to a key of
 * the same name. The class is open and defines no equals or hashCode, so instances compare by
 * reference.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class TodayWinkCount(
        paymentNot: String = "",
        showMessage: String = "",
        userId: String = "",
        userVerifyRequired: Int = 0,
        verifyRequired: Int = 0,
        winkedCnt: Int = 0
) : Serializable{
    @SerializedName("paymentNot")
    var paymentNot = paymentNot

    @SerializedName("showMessage")
    var showMessage = showMessage

    @SerializedName("userId")
    var userId = userId

    @SerializedName("userVerifyRequired")
    var userVerifyRequired = userVerifyRequired

    @SerializedName("verifyRequired")
    var verifyRequired = verifyRequired

    @SerializedName("winkedCnt")
    var winkedCnt = winkedCnt
}
