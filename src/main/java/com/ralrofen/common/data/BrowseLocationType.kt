package com.ralrofen.common.data

/**
 * 浏览位置范围类型
 */
enum class BrowseLocationType {
    //任意地点
    ANYWHERE,

    //地区
    REGION,

    //当前位置
    CURRENT_LOCATION
}
