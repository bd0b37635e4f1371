package com.ralrofen.common.data.entity

/**
 *Boost Result用户列表实体
 */
data class BoostResultListUserEntity(
	val profile: ListUserEntity = ListUserEntity(),
	val location: LocationEntity = LocationEntity()
)
