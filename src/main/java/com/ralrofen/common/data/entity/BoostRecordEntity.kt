package com.ralrofen.common.data.entity

/**
 *Boost记录
 */
data class BoostRecordEntity(
	//Boost开始时间
	var startTime: Long = 0,
	//Boost结束时间
	var endTime: Long = 0,
	var myRownum: Int,
	var notified: Int,
	var poppedUp: Int,
	var recommendReason: Int,
	var type: Int,
	var userId: Int,
	var usedTime: String
)
