package com.ralrofen.common.data.entity

data class AppStatusEntity(var disableStatus: Int = 0, var downStatus: Int = 0)
