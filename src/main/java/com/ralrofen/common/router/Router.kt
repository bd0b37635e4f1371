package com.ralrofen.common.router

/**
 * Extra keys of the report screen (CompSetting.Report) under the names the photo browser uses.
 */
object Router {
    const val Q2SettingReportFeedback_uid = CompSetting.Report.USER_ID
    const val Q2SettingReportFeedback_type = CompSetting.Report.TYPE
    const val Q2SettingReportFeedback_photo = "report_photo"
}
