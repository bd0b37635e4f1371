package com.ralrofen.common.data.entity

import java.io.Serializable

/** The LGBT-month window (seconds) and the user's badge state in it. */
data class LgbtMonthEntity(
    var startTime: Long? = null,
    var endTime: Long? = null,
    var gotPrideBadge: Int? = null,
    var lastPrideBadgePopupTime: Long? = null,
) : Serializable
