package com.ralrofen.common.data.entity

/** disableStatus 1: this version can no longer upgrade; downStatus 1: the app is withdrawn (use the mobile site). */
data class AppStatusEntity(var disableStatus: Int = 0, var downStatus: Int = 0)
