package com.ralrofen.common.db

/**
 * 与数据库同步
 */
class DbCountryEntity(
    val id: String = "",
    val name: String = "",
    val abbr: String = "",
    val weight: Int = 0, // 权重
    val isDeveloped: Int = 0 // 是否已开通
)
