/*
 * Mutable data class of promotion values held as integers that default to zero, plus a banner list
 * that starts empty and can be added to in place.
 */
package com.ralrofen.common.data.entity

data class PaymentPromoEntity(
    var endTime: Int = 0,
    var isPromo: Int = 0,
    var promoId: Int = 0,
    var remainingTime: Int = 0,
    var showGuide: Int = 0,
    var startTime: Int = 0,
    var type: Int = 0,
    var freeHalfyearDays: Int = 0,
    var freeMonthDays: Int = 0,
    var freeQuarterDays: Int = 0,
    var banner: MutableList<PaymentPlanBannerEntity> = mutableListOf(),
)
