/*
 * Integer codes for payment channels and subscription purchase states, plus a Play Store
 * subscriptions constant.
 */
package com.ralrofen.common.data

class SystemConstants {

    /**
     * The channel codes run from 1 to 7 with no gaps.
     */
    object PayWay {
        const val PAYPAL = 1
        const val IOS = 2
        const val ANDROID = 3
        const val BRAINTREE = 4
        const val CHECK = 5
        const val FREE = 6
        const val CCBILL = 7
    }

    /**
     * The codes are not contiguous (3 to 7, then 13 for expired), so compare against the constants
     * rather than a range.
     */
    object PurchaseStatus {
        // 订单取消
        const val PURCHASE_STATUS_SUBSCRIPTION_CANCELED = 3

        // 订单以支付
        const val PURCHASE_STATUS_SUBSCRIPTION_PURCHASED = 4

        // 订单挂起
        const val PURCHASE_STATUS_SUBSCRIPTION_HOLD = 5

        // 订单有一段宽限期
        const val PURCHASE_STATUS_SUBSCRIPTION_IN_GRACE_PERIOD = 6

        // 订单再重新开始
        const val PURCHASE_STATUS_SUBSCRIPTION_SUBSCRIPTION_RESTARTED = 7

        // 订单已失效
        const val PURCHASE_STATUS_SUBSCRIPTION_EXPIRED = 13
    }

    companion object {

        const val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
    }
}
