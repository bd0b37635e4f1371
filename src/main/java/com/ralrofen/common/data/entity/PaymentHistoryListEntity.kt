/*
 * Groups payment records in a mutable list with an Int auto-renew flag.
 */
package com.ralrofen.common.data.entity

data class PaymentHistoryListEntity(
    var isAutoRenew: Int,
    var paymentList: MutableList<PaymentHistoryEntity>
)
