/*
 * Holds one coin spending record; every parameter has a default, so a no-argument constructor
 * exists.
 */
package com.ralrofen.common.data.entity

data class CoinsSpentRecordEntity constructor(
    /**coins*/
    var coins: Int = 0,
    var created: Long = 0L,
    var profId: String = "",
    var type: Int = 0,
    /**record user id*/
    var userId: String = "",
    var username: String = "",
    var isShowProfile: Int = 0
)
