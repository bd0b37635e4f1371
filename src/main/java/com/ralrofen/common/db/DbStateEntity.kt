package com.ralrofen.common.db

/**
 * 与数据库同步
 */
class DbStateEntity(
    val id: String = "",
    val name: String = "",
    val abbr: String = "",
    val countryId: String = "",
    val parentStateId: String = "" // 上级州ID
)
