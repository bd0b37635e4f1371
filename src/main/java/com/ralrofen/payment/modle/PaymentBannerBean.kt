/*
 * Mutable banner fields, all defaulted, so an instance needs no constructor arguments.
 */
package com.ralrofen.payment.modle

data class PaymentBannerBean(
    var icon: Int = 0,
    var title: String = "",
    var content: String = "",
    var bannerType: String = "",
    var upgradeType: Int = 3,
    var userGender: Int = -1,
    var userAvatar: String = "",
)
