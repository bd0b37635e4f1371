/*
 * Holds string constants grouped by screen, one nested object per screen: a route PATH and, for
 * some screens, key strings that belong to it. Senders and receivers compare these as exact text,
 * so both sides should use the constant. The path-replace service turns the path
 * "/account/suspended" into SuspendFeedback.PATH.
 */
package com.ralrofen.common.router

object CompSetting {

    object WebPage {
        const val PATH = "/setting/web_page"
        const val WEB_URL = "web_url"
        const val WEB_TITLE="web_title"
    }

    object Setting {
        const val PATH = "/setting/setting"
        /**
         * The PATH_FRG_ constants are separate routes from PATH. Each needs its own distinct text,
         * because one route path identifies one target.
         */
        const val PATH_FRG_WINK = "/setting/setting_wink"
        const val PATH_FRG_FAQ = "/setting/setting_help"
        const val PATH_FRG_SETTING = "/setting/setting_fragment"
        const val PATH_FRG_PRIVACY = "/setting/setting_privacy"
        const val PATH_FRG_ABOUT = "/setting/setting_change_about"
        const val PATH_FRG_EMAIL = "/setting/setting_change_email"
        const val PATH_FRG_PASSWORD = "/setting/setting_change_password"
        const val PATH_FRG_NOTIFICATION = "/setting/setting_notification"

        const val KEY_START_PAGE = "key_start_page"
    }

    object Report {
        const val PATH = "/setting/report_feedback"
        const val TYPE = "type_report"
        const val HIDE_BLOCK = "hide_block"

        const val REPORT_ATTACH_ID = "report_attach_id"
        const val IS_VIDEO = "is_video"

        const val MOMENT_ID = "moment_id"
        const val BLOG_ID = "blog_id"
        const val USER_ID = "user_id"
    }

    object Feedback {
        const val PATH = "/setting/feedback"

        const val KEY_NEED_INPUT_EMAIL = "key_need_input_email"
        const val KEY_OPEN_FROM = "key_open_from"
        const val KEY_FEEDBACK_EMAIL = "key_feedback_email"
    }

    object SuspendFeedback {
        const val PATH = "/setting/suspend_feedback"
        /**
         * The key text contains a space. Any reader must use this constant rather than retype the
         * text.
         */
        const val KEY_YOUR_EMAIL = "your email"
        /**
         * This is the same text as OPEN_FROM in CompUser.VerifyIdByRecord and VerifyVideoUpload.
         * The objects share the string but not the constant.
         */
        const val OPEN_FROM = "open_from"
    }

    object PrivacySafeGuarder {
        const val PATH = "/setting/privacy_safe_guarder"

    }

    object Advice {
        const val PATH = "/setting/advice"
    }

    object About {
        const val PATH = "/setting/about"
    }

    object BlockList {
        const val PATH = "/setting/block_list"
    }

    object PaymentHistoryList {
        const val PATH = "/setting/payment_history_list"
    }

    object Hidden {
        /**
         * Hidden has no PATH. It holds only this single value, which is not a route.
         */
        const val PAGE_FROM_HIDDEN = "Hide_from_search"
    }

    object PatterLock {
        const val PATH = "/setting/lock_pattern"
        const val IS_OPEN_MAIN = "is_open_main"
    }

    object PatterLockGuide {
        const val PATH = "/setting/lock_pattern_guide"
    }

    object SetPatterLock {
        const val PATH = "/setting/setting_lock_pattern"
    }
    object DeleteAccount {
        const val PATH = "/setting/delete_account"
    }
    object DeleteAccountOther {
        const val PATH = "/setting/delete_account_other"
    }
    object DisableAccount {
        const val PATH = "/setting/disable_account"
        const val DISABLE_ACCOUNT_PASSWORD = "disable_account_password"
    }
}
