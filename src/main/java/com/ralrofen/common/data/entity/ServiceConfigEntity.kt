/*
 * Pairs current like, spark and wink counts with limits defaulting to 100, 50 and 40, beside
 * integer upgrade fields.
 */
package com.ralrofen.common.data.entity

data class ServiceConfigEntity(
    var curLikeCnt: Int = 0,
    var curSparkCnt: Int = 0,
    var forceUpgrade: Int = 0,
    var likeLimit: Int = 100,
    var remainTime: Int = 0,
    var showUpgrade: Int = 0,
    var sparkLimit: Int = 50,
    var curWinkCnt: Int = 0,
    var winkLimit: Int = 40
)
