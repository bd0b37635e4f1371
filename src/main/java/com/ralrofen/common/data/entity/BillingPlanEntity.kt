/*
 * Wraps one plan detail under android, defaulting to an all-default detail.
 */
package com.ralrofen.common.data.entity

data class BillingPlanEntity(
    var android: BillingPlanDetailEntity = BillingPlanDetailEntity(),
)
