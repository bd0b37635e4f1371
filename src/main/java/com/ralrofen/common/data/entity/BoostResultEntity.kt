package com.ralrofen.common.data.entity

/**
 *Boost结果用户列表
 */
data class BoostResultEntity(
	var list: List<BoostResultListUserEntity> = emptyList(),
	//总数
	var totalCount: Int = 0,
	//是否需要弹框
	var needPopUp: Int = 0,
	//Boost类型
	var type: Int = 0
)
