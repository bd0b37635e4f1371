package com.ralrofen.common.data.entity

/**
 *Boost相关用户信息
 */
data class BoostInfoEntity(
	//Boost剩余个数
	var boostsRemainCount: Int = 0,
	//当前普通Boost剩余时间
	var normalBoostsRemainTime: Int = 0,
	//当前礼物Boost剩余时间
	var giftBoostsRemainTime: Int = 0
)
