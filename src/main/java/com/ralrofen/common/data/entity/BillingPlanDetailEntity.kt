/*
 * Holds one billing plan's pricing as mutable properties. Prices, quote IDs and price codes come
 * in parallel sets for one, three, six and twelve months.
 */
package com.ralrofen.common.data.entity

/**
 * Every parameter has a default, so a no-argument construction yields zeros and empty strings.
 */
data class BillingPlanDetailEntity(
    var basicMonthlyPrice: Float = 0F,

    var billingName: String = "",

    /**
     * 是否是优惠套餐
     */
    var isPromotional: Int = 0,

    var p1mPrice: Float = 0F,
    var p3mPrice: Float = 0F,
    var p6mPrice: Float = 0F,
    var p12mPrice: Float = 0F,

    var planId: Int = 0,

    var processorId: Int = 0,

    var r1mPrice: Float = 0F,
    var r3mPrice: Float = 0F,
    var r6mPrice: Float = 0F,
    var r12mPrice: Float = 0F,

    /**
     * 报价ID
     */
    var oneMonthQuoteId: Int = 0,
    var sixMonthsQuoteId: Int = 0,
    var threeMonthsQuoteId: Int = 0,
    var oneYearQuoteId: Int = 0,

    /**
     * 套餐价格代码
     */
    var p1mPriceCode: String = "",
    var p3mPriceCode: String = "",
    var p6mPriceCode: String = "",
    var p12mPriceCode: String = "",
)
