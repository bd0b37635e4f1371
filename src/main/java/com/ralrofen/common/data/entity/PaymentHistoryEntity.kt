/*
 * Plain record of one payment, with dates held both as text and as Long timestamps that default to
 * 0.
 */
package com.ralrofen.common.data.entity

data class PaymentHistoryEntity(
    var amount: String = "",
    var currency: String = "",
    var expiredDate: String = "",
    var paymentDate: String = "",
    var paymentId: String = "",
    var type: String = "",
    var transId: String = "",
    var username: String = "",
    var typeName: String = "",
    var paymentDateTsp: Long = 0,
    var expiredDateTsp: Long = 0,
)
