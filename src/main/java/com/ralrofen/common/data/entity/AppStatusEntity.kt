package com.ralrofen.common.data.entity

data class AppStatusEntity(var status: Int = 0)
