/*
 * Holds the shared-preference key texts used with SharedPreferenceUtil across the app. Stored
 * values are found by the exact text, so changing any string here loses what was saved under the
 * old text. Many keys embed the literal KEY_USER_ID_SAVE text, either appended directly, after an
 * underscore, or as a prefix. Because all parts are const, each key is built once at compile time.
 * Nothing in this file substitutes a real id into that text.
 */
package com.ralrofen.common

/**
 * Written by FirebaseMessagingService.onNewToken together with the new token, passing false as a
 * third argument.
 */
const val KEY_FIRE_BASE_TOKEN = "KEY_FIRE_BASE_TOKEN"

const val KEY_INS_LONG_LIVED_TOKEN = "key_ins_long_lived_token"

/**
 * Marker embedded in other keys. Both string templates and + concatenation with it still yield
 * compile-time constants.
 */
const val KEY_USER_ID_SAVE: String = "(user_id)"
/**
 * Holds the multi-line "key = value" text built in onConversionDataSuccess.
 */
const val KEY_APPS_FLYER: String = "onConversionDataSuccess_data"
/**
 * Holds only the media_source entry of the conversion data.
 */
const val KEY_APPS_FLYER_MEDIA_SOURCE: String = "media_source"
/**
 * Holds the full conversion map serialized as JSON.
 */
const val KEY_APPS_FLYER_ALL_JSON: String = "af_all_json_field"
/**
 * Resolves to "key_open_chat_count_(user_id)".
 */
const val KEY_OPEN_CHAT_COUNT: String = "key_open_chat_count_$KEY_USER_ID_SAVE"
const val KEY_LAST_LOGIN_EMAIL: String = "key_last_login_email"

/**
 * No separator is added, so this resolves to "KEY_VERIFY_DIALOG(user_id)".
 */
const val KEY_VERIFY_DIALOG: String = "KEY_VERIFY_DIALOG" + KEY_USER_ID_SAVE
const val KEY_BROWSE_VIEWED_ME_DIALOG: String = "KEY_BROWSE_VIEWED_ME_DIALOG" + KEY_USER_ID_SAVE
const val KEY_SHOW_SAFETY_DIALOG: String = "KEY_SHOW_SAFETY_DIALOG"
const val KEY_DISCOVER_LOCATION_PERMISSION_REMIND: String = "KEY_DISCOVER_LOCATION_PERMISSION_REMIND$KEY_USER_ID_SAVE"
const val KEY_SPARK_BOOST_TIP: String = "KEY_SPARK_BOOST_TIP" + KEY_USER_ID_SAVE
const val KEY_SPARK_DISLIKE_TIP: String = "KEY_SPARK_DISLIKE_TIP" + KEY_USER_ID_SAVE
const val KEY_CLICK_IGNORE_COUNT: String = "KEY_CLICK_IGNORE_COUNT"
const val KEY_CLICK_SUBMIT: String = "KEY_CLICK_SUBMIT"
const val KEY_CLICK_PROFILE_LIST: String = "KEY_CLICK_PROFILE_LIST"
const val KEY_CLICK_PROFILE_TIME: String = "KEY_CLICK_PROFILE_TIME"

/**
 * Resolves to "key_user_register_time_(user_id)".
 */
const val KEY_USER_REGISTER_TIME: String = "key_user_register_time_" + KEY_USER_ID_SAVE
const val KEY_USER_MSG_DRAFT: String = "key_user_msg_draft"
const val KEY_DISTANCE_SPARK_EMPTY: String = "key_distance_spark_empty"
const val KEY_FIRST_OPEN_TIME: String = "key_first_open_time"
const val KEY_OPEN_APP_COUNT: String = "KEY_OPEN_APP_COUNT"
const val KEY_OPEN_APP_TIME: String = "key_open_app_time"
const val KEY_PAY_STAY_TEST: String = "key_pay_stay_test"
const val KEY_CARD_SWIPE_TIME: String = "key_card_swipe_time"
const val KEY_CARD_SWIPE_RIGHT_TIMES: String = "key_card_swipe_right_times"
const val KEY_CURRENT_GUIDE_VIEW: String = "key_current_guide_view"
const val KEY_USER_NOTIFICATION_CONFIG: String = "key_user_notification_config_$KEY_USER_ID_SAVE"
const val KEY_SHOWED_SPARK_VERIFY: String = "key_showed_spark_verify_$KEY_USER_ID_SAVE"
const val KEY_USER_HIDE_PROFILE_TIP_CONFIG: String = "key_user_hide_profile_tip_config" + KEY_USER_ID_SAVE
const val KEY_BLOG_TAG_LIST: String = "key_blog_tag_list"
const val KEY_GUIDE_CARD_STATUS: String = "key_guide_view_status"
const val KEY_SPARK_TIMER: String = "key_spark_timer"
const val KEY_GOT_IT: String = "key_got_it"
const val KEY_IS_USER_FIRST_TIME_IN: String = "key_is_first_time"
/**
 * An empty stored value here makes CommonApplication.initServiceConfig fetch the profile options
 * and store them as JSON.
 */
const val KEY_SERVER_CONFIG: String = "key_server_config"
const val KEY_LIVE_SUPPORT_UNREAD_COUNT: String = "live_support_unread_count"
const val KEY_LIVE_SUPPORT_USER_INFO = "KEY_LIVE_SUPPORT_USER_INFO"
const val KEY_AGREE_AGREEMENT = "key_agree_agreement"
/**
 * The key is this literal text, not the value of an install-referrer API constant.
 */
const val KEY_GOOGLE_INSTALL_REFERRER = "InstallReferrerClient.InstallReferrerResponse.OK"
const val KEY_IS_STAFF_INSTALL_REFERRER = "key_is_staff_install_referrer"
const val KEY_USER_MONET_TIP_CONFIG: String = "key_user_monet_tip_config_$KEY_USER_ID_SAVE"
const val KEY_LIVE_SUPPORT_RESTORE_ID: String = "live_support_restore_id_$KEY_USER_ID_SAVE"
const val KEY_SHOW_RATE_US: String = "KEY_SHOW_RATE_US"
const val KEY_SHOW_COMMENT_FEEDBACK_TIME: String = "KEY_SHOW_COMMENT_FEEDBACK_TIME"
const val KEY_WINK_COUNT_TODAY: String = "KEY_WINK_COUnT_TODAY"
const val KEY_OPEN_PAYMENT_PAGE_COUNT = "KEY_OPEN_PAYMENT_PAGE_COUNT"
const val KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT = "KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT"
const val KEY_OPEN_COINS_PAGE_COUNT = "KEY_OPEN_COINS_PAGE_COUNT"
const val KEY_OPEN_PAYMENT_COUNT: String = "key_open_payment_count_$KEY_USER_ID_SAVE"
const val KEY_IS_AB_TEST: String = "key_is_ab_test_open"
const val KEY_NEED_REFRESH_PROFILE_PHOTO: String = "need_refresh_profile_photo"
const val KEY_PAYMENT_HISTORY_AUTO_RENEW_TEST = "payment_history_auto_renew_test"
const val KEY_SHOW_RENEW_PAYMENT_DIALOG_ABOVE_7_DAY = "KEY_SHOW_RENEW_PAYMENT_DIALOG_ABOVE_7_DAY"
const val KEY_SHOW_RENEW_PAYMENT_DIALOG_BELOW_7_DAY_TIME = "KEY_SHOW_RENEW_PAYMENT_DIALOG_BELOW_7_DAY_TIME"
const val KEY_SHOW_RENEW_PAYMENT_DIALOG_BELOW_7_DAY_NOT_REMIND = "KEY_SHOW_RENEW_PAYMENT_DIALOG_BELOW_7_DAY_NOT_REMIND"

/**
 * A getter rather than a const; every read returns "(user_id)_KEY_WINK_SAVE_CANCEL", with the
 * marker at the front unlike the other keys.
 */
inline val KEY_WINK: String
    get() = "${KEY_USER_ID_SAVE}_KEY_WINK_SAVE_CANCEL"

// IM id
const val IM_CLIENT_ID: String = "client_id"
