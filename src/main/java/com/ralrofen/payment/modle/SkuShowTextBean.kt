/*
 * Holds the display text and numeric values for one purchasable item; every field is mutable and
 * defaulted, so an instance can be created empty and filled in afterwards.
 */
package com.ralrofen.payment.modle

 /**
  * As a data class, equality and copy cover all fields, including the isSelect and isActivity
  * flags, so two beans for the same sku differ if either flag differs.
  */
 data class SkuShowTextBean(
     var payTime: String = "",
     var payMoPrice: String = "",
     var paySave: String = "",
     var paySumPrice: String = "",
     var isSub: Boolean = true,//是否是订阅
     var sku: String = "",
     var price: Float = 0f,
     var month: Int = 0,//当前周期
     var unit: String = "",
     var introductoryPrice: String = "",//体验价格
     var introductorySumPrice: String = "",//体验总价格
     var introductoryPayMoPrice: String = "",//体验每月价格
     var isSelect: Boolean = false,
     var topTip: String = "",
     var isActivity: Boolean = false,
     var activityPaySave: String = "",
     var sumIntroductoryPrice: Float = 0f,
     var coinCount: Int = 0,//金币数量
     var originalPrice: String= "",
 )
