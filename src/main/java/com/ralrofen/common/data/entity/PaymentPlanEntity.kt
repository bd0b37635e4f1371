/*
 * Bundles a promotion with promo and regular billing plans, each defaulting to a newly built
 * instance.
 */
package com.ralrofen.common.data.entity

data class PaymentPlanEntity(
    var promo: PaymentPromoEntity = PaymentPromoEntity(),
    var promoPlan: BillingPlanEntity = BillingPlanEntity(),
    var regularPlan: BillingPlanEntity = BillingPlanEntity()
)
