/*
 * Names the payment screens' route paths and the keys passed when opening them. The full payment
 * screen has the most keys: its source, banner type, banner user details and activity variant. The
 * half-price screen reuses the same PAYMENT_OPEN_FROM string, so a source set for one is read the
 * same way by the other. The remaining screens declare only a path.
 */
package com.ralrofen.common.router

object CompPayment {
    /**
     * 普通充值页面
     * bundle key:{[PAYMENT_OPEN_FROM]} 上报埋点使用
     */
    object Payment {
        const val PATH = "/payment/paymentActivity"

        const val PAYMENT_OPEN_FROM = "PAYMENT_OPEN_FROM"
        /**
         * Every constant in this object except PATH holds a string equal to its own name.
         */
        const val PAYMENT_BANNER_TYPE = "PAYMENT_BANNER_TYPE"
        const val PAYMENT_BANNER_INDEX_BOOST = "PAYMENT_BANNER_INDEX_BOOST"
        const val PAYMENT_BANNER_INDEX_REMATCH = "PAYMENT_BANNER_INDEX_REMATCH"
        const val PAYMENT_BANNER_INDEX_ADMIRERS = "PAYMENT_BANNER_INDEX_ADMIRERS"
        const val PAYMENT_BANNER_INDEX_VISITOR_ALL = "PAYMENT_BANNER_INDEX_VISITOR_ALL"
        const val PAYMENT_BANNER_INDEX_VISITOR_ITEM = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
        const val PAYMENT_BANNER_INDEX_FAV_ALL = "PAYMENT_BANNER_INDEX_FAV_ALL"
        const val PAYMENT_BANNER_INDEX_FAV_ITEM = "PAYMENT_BANNER_INDEX_FAV_ITEM"
        const val PAYMENT_BANNER_INDEX_MESSAGE = "PAYMENT_BANNER_INDEX_MESSAGE"
        const val PAYMENT_BANNER_INDEX_MORE_FEATURE = "PAYMENT_BANNER_INDEX_MORE_FEATURE"
        const val PAYMENT_BANNER_INDEX_CERTIFIED = "PAYMENT_BANNER_INDEX_CERTIFIED"
        const val PAYMENT_BANNER_INDEX_SPARK = "PAYMENT_BANNER_INDEX_SPARK"
        const val PAYMENT_BANNER_INDEX_MEMBERSHIP = "PAYMENT_BANNER_INDEX_MEMBERSHIP"
        const val PAYMENT_BANNER_INDEX_FILTER = "PAYMENT_BANNER_INDEX_FILTER"
        const val PAYMENT_BANNER_INDEX_VIDEO = "PAYMENT_BANNER_INDEX_VIDEO"
        const val PAYMENT_BANNER_USER_GENDER = "PAYMENT_BANNER_USER_GENDER"
        const val PAYMENT_BANNER_USER_AVATAR = "PAYMENT_BANNER_USER_AVATAR"

        /**支持贷款支付方式页面的打开*/
        const val PAYMENT_ACTIVITY = "PAYMENT_ACTIVITY"

        const val PAYMENT_ACTIVITY_NORMAL = "PAYMENT_ACTIVITY_NORMAL"
        const val PAYMENT_ACTIVITY_HAS_HALF_PRICE = "PAYMENT_ACTIVITY_HAS_HALF_PRICE"
    }

    /**
     * 打折购买续费页面
     */
    object HalfPricePayment {
        const val PATH = "/payment/halfPricePaymentActivity"

        const val PAYMENT_OPEN_FROM = "PAYMENT_OPEN_FROM"
    }

    object BisexualDayPayment {
        /**
         * Path segments in this file mix lower and upper camel case, so each route must be copied
         * exactly as written.
         */
        const val PATH = "/payment/BisexualDayActivity"
    }

    object BigSavePayment {
        const val PATH = "/payment/BigSavePaymentActivity"
    }


    /**
     * TAB 形式金币购买页面
     */
    object BuyCoins {
        const val PATH = "/payment/BuyCoinsActivity"
    }



    object MMPayment {
        const val PATH = "/payment/mmPaymentActivity"
    }
}
