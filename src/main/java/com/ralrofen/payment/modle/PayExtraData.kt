/*
 * Mutable holder pairing a username, a price as text and an index.
 */
package com.ralrofen.payment.modle

data class PayExtraData(
    var username: String,
    var price: String,
    var index: Int,
)
