package com.ralrofen.common.data.entity

import android.graphics.drawable.Drawable

/**
 * status takes the VERIFY_STATUS_* codes and type takes the VERIFY_TYPE_* codes.
 */
data class VerificationsEntity(
    var title: String = "",
    var icon: Drawable? = null,
    var status: Int = 0, // 0:未认证, 1:认证成功, 2:已提交, 3:认证失败
    var type: Int = 0 // 0:形象认证, 1:邮箱, 2:收入认证, 3:高资产认证，4:手机
)
