package com.ralrofen.common.data.entity

//定义数据类
/**
 * @Description : NextBoostGetDate
 */
data class NextBoostGetDateEntity(var nextDays: Long = 0, var planDate: String = "0"
)
