/*
 * Banner record whose string fields default to empty and whose Int defaults to zero.
 */
package com.ralrofen.common.data.entity

data class PaymentPlanBannerEntity(
    var direct: String = "",
    var is_background: String = "",
    var location: Int = 0,
    var url: String = ""
)
