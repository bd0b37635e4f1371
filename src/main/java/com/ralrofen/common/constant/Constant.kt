package com.ralrofen.common.constant

object Constant {
    // report types the photo browser hands to the report screen
    const val Q2_REPORT_FEED_BACK_TYPE_REPORT = 1
    const val Q2_REPORT_FEED_BACK_TYPE_REPORT_PROFILE = 2
    const val Q2_REPORT_FEED_BACK_TYPE_CHAT_IMAGE_REPORT = 3
}
