/*
 * Holds the string names under which screens store and read values in each other's launch data, so
 * the sender and the receiver use the same key. Every field is implicitly public, static and
 * final, and being a compile-time constant it is copied into the classes that use it, so changing
 * a value means recompiling those classes. Many values differ from their constant names
 * (EXTRA_FORGET_PASSWORD_FORM is "EXTRA_RESET_PASSWORD_FORM", EXTRA_PROFILE_FROM holds spaces), so
 * code should refer to the constant, not retype the string. A few entries are not keys at all but
 * values stored under keys, such as LOGIN_TYPE_NORMAL, the EXTRA_OPEN_FROM_* choices, the
 * VERIFY_TYPE_* integers and PLAY_STORE_SUBSCRIPTION_URL.
 */
package com.norrovel.dating.lib.config;

/**
 * 传递数据key统一管理
 */
public interface IntentExtraDataKeyConfig {

    //activity_id
    String EXTRA_ACTIVITY_ID = "activity_id";
    //username
    String EXTRA_USERNAME = "username";
    //activity_title
    String EXTRA_ACTIVITY_TITLE = "activity_title";
    //activity_type
    String EXTRA_ACTIVITY_TYPE = "activity_type";
    //activity_time
    String EXTRA_ACTIVITY_TIME = "activity_time";
    //activity_offset
    String EXTRA_ACTIVITY_OFFSET = "activity_offset";
    //activity_match_gender
    String EXTRA_ACTIVITY_MATCH_GENDER = "activity_match_gender";
    //needFooter
    String EXTRA_NEED_FOOTER = "need_footer";
    //is from login
    String ACTIVITY_INTENT_IS_FROM_LOGIN = "is_from_login";
    //is from register
    String EXTRA_OPEN_IS_FROM_REGISTER = "is_from_register";
    //messageRateUs
    String EXTRA_MESSAGE_RATE_US = "messageRateUs";
    //follows_each_other
    String EXTRA_MESSAGE_FOLLOWS_EACH_OTHER = "follows_each_other";
    //messageUserID
    String EXTRA_MESSAGE_USER_BEAN_ID = "messageUserID";
    //messageAdminUserId
    String EXTRA_MESSAGE_USER_BEAN_ADMIN_ID = "messageAdminUserId";
    //messageUserIsBlock
    String EXTRA_MESSAGE_USER_IS_BLOCK = "messageUserIsBlock";
    //messageUserProfile
    String EXTRA_MESSAGE_USER_PROFILE_BEAN = "messageUserProfile";
    //messageUser
    String EXTRA_MESSAGE_USER_BEAN = "messageUser";
    //groupChatList
    String EXTRA_MESSAGE_GROUP_CHAT_LIST = "groupChatList";
    //groupChatBean
    String EXTRA_MESSAGE_GROUP_CHAT_BEAN = "groupChatBean";
    //EXTRA_MESSAGE_GROUP_CHAT_IS_OWNER
    String EXTRA_MESSAGE_GROUP_CHAT_IS_OWNER = "EXTRA_MESSAGE_GROUP_CHAT_IS_OWNER";
    //groupChatName
    String EXTRA_MESSAGE_GROUP_CHAT_NAME = "groupChatName";
    //groupChatNaturalName
    String EXTRA_MESSAGE_GROUP_CHAT_NATURAL_NAME = "groupChatNaturalName";
    //extra_need_open_main
    String EXTRA_NEED_OPEN_MAIN = "extra_need_open_main";
    //message_body
    String EXTRA_MESSAGE_BODY = "message_body";
    //sent_status
    String EXTRA_MESSAGE_SENT_STATUS = "sent_status";
    //message_id
    String EXTRA_MESSAGE_ID = "message_id";
    //notification_id
    String EXTRA_NOTIFICATION_ID = "notification_id";
    //notification_like_userId
    String EXTRA_NOTIFICATION_LIKE_USERID = "notification_like_userId";
    //参数user_id
    final String EXTRA_USER_ID = "extra_user_id";
    //参数EXTRA_FROM
    final String EXTRA_FROM = "EXTRA_FROM";
    //参数profile_id
    String EXTRA_USER_PROFILE_ID = "user_profile_id";
    //参数profile_bean
    String EXTRA_USER_PROFILE_BEAN = "user_profile";
    //参数photo_urls
    String EXTRA_IMPORT_PHOTO_URLS = "EXTRA_IMPORT_PHOTO_URLS";
    //参数EXTRA_IMPORT_PHOTO_RETURNURL
    String EXTRA_IMPORT_PHOTO_RETURNURL = "EXTRA_IMPORT_PHOTO_RETURNURL";
    //参数EXTRA_IMPORT_PHOTO_ALBUMS
    String EXTRA_IMPORT_PHOTO_ALBUMS = "EXTRA_IMPORT_PHOTO_ALBUMS";
    //参数EXTRA_IMPORT_PHOTO_MOMENTSPISCES
    String EXTRA_IMPORT_PHOTO_MOMENTSPISCES = "EXTRA_IMPORT_PHOTO_MOMENTSPISCES";
    //参数EXTRA_IMPORT_PHOTO_INSTAGRAM
    String EXTRA_IMPORT_PHOTO_INSTAGRAM = "EXTRA_IMPORT_PHOTO_INSTAGRAM";
    //参数EXTRA_IMPORT_PHOTO_LUXURYSCOPIO
    String EXTRA_IMPORT_PHOTO_LUXURYSCOPIO = "EXTRA_IMPORT_PHOTO_LUXURYSCOPIO";
    //参数EXTRA_IMPORT_PHOTO_ALBUMS_MAXNUMBER
    String EXTRA_IMPORT_PHOTO_ALBUMS_MAXNUMBER = "EXTRA_IMPORT_PHOTO_ALBUMS_MAXNUMBER";
    //参数EXTRA_IMPORT_PHOTO_ALBUMS_ALREADYNUMBER
    String EXTRA_IMPORT_PHOTO_ALBUMS_ALREADYNUMBER = "EXTRA_IMPORT_PHOTO_ALBUMS_ALREADYNUMBER";
    //参数EXTRA_IMPORT_PHOTO_TYPE
    String EXTRA_IMPORT_PHOTO_TYPE = "ImageSelectorCallFrom";
    //EXTRA_MY_PROFILE_NEED_SCROLL
    String EXTRA_MY_PROFILE_NEED_SCROLL = "EXTRA_MY_PROFILE_NEED_SCROLL";
    //EXTRA_MY_PROFILE_NEED_SCROLL_TO_PHOTO_VERIFY
    String EXTRA_MY_PROFILE_NEED_SCROLL_TO_PHOTO_VERIFY = "EXTRA_MY_PROFILE_NEED_SCROLL_TO_PHOTO_VERIFY";
    //EXTRA_CLEAR_BACK_STACK
    String EXTRA_CLEAR_BACK_STACK = "clear_back_stack";
    //EXTRA_IS_COMMENT
    String EXTRA_IS_COMMENT = "extra_is_comment";
    //EXTRA_ENTER_DETAILS
    String EXTRA_ENTER_DETAILS = "extra_enter_details";
    //EXTRA_IS_PREVIEW_MY_MROFILE
    String EXTRA_IS_PREVIEW_MY_MROFILE = "extra_is_preview_my_profile";
    //EXTRA_IS_FROM_FACEBOOK_RE
    String EXTRA_IS_FROM_FACEBOOK_RE = "extra_is_from_facebook_re";
    //EXTRA_IS_AVATAR
    String EXTRA_IS_AVATAR = "extra_is_avatar";
    //EXTRA_USER_ON_HOLD
    String EXTRA_USER_ON_HOLD = "extra_user_on_hold";
    //EXTRA_USER_IS_DELETE
    String EXTRA_USER_IS_DELETE = "extra_user_is_delete";
    //EXTRA_LOGIN_TYPE
    String EXTRA_LOGIN_TYPE = "login_type";
    //LOGIN_TYPE_NORMAL
    String LOGIN_TYPE_NORMAL = "login_type_normal";
    //EXTRA_FACEBOOK_LOGIN_ERROR_CODE
    String EXTRA_FACEBOOK_LOGIN_ERROR_CODE = "extra_facebook_login_error_code";
    //EXTRA_INSTAGRAM_LOGIN_ERROR_CODE
    String EXTRA_INSTAGRAM_LOGIN_ERROR_CODE = "extra_instagram_login_error_code";
    //EXTRA_TARGET_PAGE
    String EXTRA_TARGET_PAGE = "extra_target_page";
    //EXTRA_URL
    String EXTRA_URL = "extra_url";
    //EXTRA_FAQ_ITEM
    String EXTRA_FAQ_ITEM = "extra_faq_item";
    //EXTRA_USER_NAME
    String EXTRA_USER_NAME = "extra_user_name";
    //EXTRA_USER_GENDER
    String EXTRA_USER_GENDER = "extra_user_gender";
    //EXTRA_IS_VERIFY_PHOTO
    String EXTRA_IS_VERIFY_PHOTO = "is_verify_photo";
    //EXTRA_IS_ALSO_VERIFY_PHOTO
    String EXTRA_IS_ALSO_VERIFY_PHOTO = "is_also_verify_photo";
    //EXTRA_IS_VERIFY_ID
    String EXTRA_IS_VERIFY_ID = "is_verify_id";
    //EXTRA_IS_VERIFY_INCOME_STEP1
    String EXTRA_IS_VERIFY_INCOME_STEP1 = "is_step1";
    //EXTRA_IS_VERIFY_INCOME_STEP2
    String EXTRA_IS_VERIFY_INCOME_STEP2 = "is_step2";
    //EXTRA_IS_NEED_SHOW_USERNAME
    String EXTRA_IS_NEED_SHOW_USERNAME = "EXTRA_IS_NEED_SHOW_USERNAME";
    //EXTRA_VERIFY_PHOTO_FULL_NAME
    String EXTRA_VERIFY_PHOTO_FULL_NAME = "EXTRA_VERIFY_PHOTO_FULL_NAME";
    //EXTRA_PAGE_TITLE
    String EXTRA_PAGE_TITLE = "extra_page_title";
    //EXTRA_MENU
    String EXTRA_MENU = "extra_menu";
    //EXTRA_TAEGET_MENU_ITEM
    String EXTRA_TAEGET_MENU_ITEM = "extra_taeget_menu_item";
    //EXTRA_DOWNLOADURL_MD5
    String EXTRA_DOWNLOADURL_MD5 = "EXTRA_DOWNLOADURL_MD5";
    //EXTRA_DOWNLOADURL
    String EXTRA_DOWNLOADURL = "EXTRA_DOWNLOADURL";
    //EXTRA_DOWNLOADURL_APPNAME
    String EXTRA_DOWNLOADURL_APPNAME = "EXTRA_DOWNLOADURL_APPNAME";
    //EXTRA_INTENT_LOCATION_MUSTACACHE
    String EXTRA_INTENT_LOCATION_MUSTACACHE = "extra_intent_location_mustacache";
    //EXTRA_INTENT_LOCATION_CHOOSEIDORNAME
    String EXTRA_INTENT_LOCATION_CHOOSEIDORNAME = "extra_intent_location_chooseidorname";
    //EXTRA_INTENT_LOCATION_LEVEL
    String EXTRA_INTENT_LOCATION_LEVEL = "extra_intent_location_level";
    //EXTRA_ENTER_FROM_NOTIFICATION
    String EXTRA_ENTER_FROM_NOTIFICATION = "enter_from_notification";
    //EXTRA_INTENT_CONNECTION_UPGRADE_TITLE
    String EXTRA_INTENT_CONNECTION_UPGRADE_TITLE = "EXTRA_INTENT_CONNECTION_UPGRADE_TITLE";
    //EXTRA_INTENT_CONNECTION_UPGRADE_TIP
    String EXTRA_INTENT_CONNECTION_UPGRADE_TIP = "EXTRA_INTENT_CONNECTION_UPGRADE_TIP";
    //EXTRA_INTENT_CONNECTION_UPGRADE_SWITCH_STR1
    String EXTRA_INTENT_CONNECTION_UPGRADE_SWITCH_STR1 = "EXTRA_INTENT_CONNECTION_UPGRADE_SWITCH_STR1";
    //EXTRA_INTENT_CONNECTION_UPGRADE_SWITCH_STR2
    String EXTRA_INTENT_CONNECTION_UPGRADE_SWITCH_STR2 = "EXTRA_INTENT_CONNECTION_UPGRADE_SWITCH_STR2";
    //EXTRA_INTENT_CONNECTION_UPGRADE_PAY_FORM
    String EXTRA_INTENT_CONNECTION_UPGRADE_PAY_FORM = "EXTRA_INTENT_CONNECTION_UPGRADE_PAY_FORM";
    //EXTRA_INTENT_CONNECTION_UPGRADE_LOG_EVENT
    String EXTRA_INTENT_CONNECTION_UPGRADE_LOG_EVENT = "EXTRA_INTENT_CONNECTION_UPGRADE_LOG_EVENT";
    //EXTRA_INTENT_CONNECTION_UPGRADE_DATA
    String EXTRA_INTENT_CONNECTION_UPGRADE_DATA = "EXTRA_INTENT_CONNECTION_UPGRADE_DATA";
    //EXTRA_MAP_LAT
    String EXTRA_MAP_LAT = "EXTRA_MAP_LAT";
    //EXTRA_MAP_LON
    String EXTRA_MAP_LON = "EXTRA_MAP_LON";
    //EXTRA_COMMON_ARRAY_BEAN_ID
    String EXTRA_COMMON_ARRAY_BEAN_ID = "common_array_bean_id";
    //EXTRA_BROWSE_PAGE
    String EXTRA_BROWSE_PAGE = "EXTRA_BROWSE_PAGE";
    //EXTRA_BROWSE_NEED_SET_TOOLBAR
    String EXTRA_BROWSE_NEED_SET_TOOLBAR = "EXTRA_BROWSE_NEED_SET_TOOLBAR";
    //EXTRA_ACTIVITY_IS_NEED_NOTIC
    String EXTRA_ACTIVITY_IS_NEED_NOTIC = "EXTRA_ACTIVITY_IS_NEED_NOTIC";
    //EXTRA_ACTIVITY_IS_NEED_MENU
    String EXTRA_ACTIVITY_IS_NEED_MENU = "activity_need_menu";
    //EXTRA_ACTIVITY_IS_NEED_TITLE
    String EXTRA_ACTIVITY_IS_NEED_TITLE = "activity_need_title";
    //EXTRA_VOTED
    String EXTRA_VOTED = "extra_voted";
    //EXTRA_USER_PROFILE_ITEM_BEAN
    String EXTRA_USER_PROFILE_ITEM_BEAN = "user_profile_item";
    //EXTRA_BLOG_BEAN
    String EXTRA_BLOG_BEAN = "extra_blog_bean";
    //EXTRA_BLOG_IMGPATH
    String EXTRA_BLOG_IMGPATH = "extra_blog_imgpath";
    //EXTRA_BLOG_ID
    String EXTRA_BLOG_ID = "extra_blog_id";
    //EXTRA_USER_PRIFILE_BEAN
    String EXTRA_USER_PRIFILE_BEAN = "USER_PRIFILE_BEAN";
    //EXTRA_BLOG_OUT
    String EXTRA_BLOG_OUT = "EXTRA_BLOG_OUT";
    //EXTRA_MOMENTS_OUT
    String EXTRA_MOMENTS_OUT = "EXTRA_MOMENTS_OUT";
    //EXTRA_FORGET_PASSWORD_FORM
    String EXTRA_FORGET_PASSWORD_FORM = "EXTRA_RESET_PASSWORD_FORM";
    //EXTRA_FORGET_PASSWORD_FORM_SIGN_IN
    String EXTRA_FORGET_PASSWORD_FORM_SIGN_IN = "EXTRA_FORGET_PASSWORD_FORM_SIGN_IN";
    //EXTRA_MAIN_FORM_REGISTER
    String EXTRA_MAIN_FORM_REGISTER = "EXTRA_MAIN_FORM_REGISTER";
    //EXTRA_COMMENT_COUNT
    String EXTRA_COMMENT_COUNT = "extra_comment_cnt";
    //EXTRA_LIKE_COUNT
    String EXTRA_LIKE_COUNT = "extra_like_cnt";
    //EXTRA_BLOG_STATE
    String EXTRA_BLOG_STATE = "extra_blog_state";
    //EXTRA_IS_FROM_USER_PROFILE
    String EXTRA_IS_FROM_USER_PROFILE = "EXTRA_IS_FROM_USER_PROFILE";
    //EXTRA_IS_MY_BLOG
    String EXTRA_IS_MY_BLOG = "EXTRA_IS_MY_BLOG";
    //EXTRA_IS_CAN_REFRESH
    String EXTRA_IS_CAN_REFRESH = "EXTRA_IS_CAN_REFRESH";
    //EXTRA_CAN_PUBLISH_BLOG
    String EXTRA_CAN_PUBLISH_BLOG = "EXTRA_CAN_PUBLISH_BLOG";
    //EXTRA_SHOW_PRIVATE_PHOTO_INDEX
    String EXTRA_SHOW_PRIVATE_PHOTO_INDEX = "show_private_photo_index";
    //EXTRA_IS_CAN_EDIT_BLOG_DESCRIPTION
    String EXTRA_IS_CAN_EDIT_BLOG_DESCRIPTION = "EXTRA_IS_CAN_EDIT_BLOG_DESCRIPTION";
    //EXTRA_FROM_PROFILE
    String EXTRA_FROM_PROFILE = "extra_from_profile";
    //EXTRA_FROM_EDITBLOG
    String EXTRA_FROM_EDITBLOG = "extra_from_editblog";
    //EXTRA_FROM_EDITBLOGCACHE
    String EXTRA_FROM_EDITBLOGCACHE = "extra_from_editblogcache";
    //EXTRA_OPEN_PAY_IS_FROM_NEARBY
    String EXTRA_OPEN_PAY_IS_FROM_NEARBY = "open_pay_is_from_nearby";
    //EXTRA_IS_SELF_CAN_EDIT
    String EXTRA_IS_SELF_CAN_EDIT = "EXTRA_IS_SELF_CAN_EDIT";
    //EXTRA_FROM_VERIFY_EMAIL_ACTIVITY
    String EXTRA_FROM_VERIFY_EMAIL_ACTIVITY = "EXTRA_FROM_VERIFY_EMAIL_ACTIVITY";
    //EXTRA_IS_SOME_QUESTION_ANSWERED
    String EXTRA_IS_SOME_QUESTION_ANSWERED = "is_some_question_answered";
    //EXTRA_OPEN_LOCK_FROM_DISPATHER
    String EXTRA_OPEN_LOCK_FROM_DISPATHER = "open_validate_lock_from_disppatch";
    //EXTRA_SET_LOCK_PATTERN_HELP
    String EXTRA_SET_LOCK_PATTERN_HELP = "SetLockPattern_EXTRA_SET_LOCK_PATTERN_HELP";
    //EXTRA_IS_BACK_TO_PATTERN_PAGE
    String EXTRA_IS_BACK_TO_PATTERN_PAGE = "is_back_to_pattern_page";
    //EXTRA_IS_FROM_CHAT_PAGE
    String EXTRA_IS_FROM_CHAT_PAGE = "is_from_chat_page";
    //EXTRA_FROM_ME
    String EXTRA_FROM_ME = "EXTRA_FROM_ME";
    //EXTRA_VERIFY_FROM_ME
    String EXTRA_VERIFY_FROM_ME = "EXTRA_VERIFY_FROM_ME";
    //EXTRA_VERIFY_FROM_VERIFY_POP
    String EXTRA_VERIFY_FROM_VERIFY_POP = "EXTRA_VERIFY_FROM_VERIFY_POP";
    //EXTRA_USER_PROFILE_BEANS
    String EXTRA_USER_PROFILE_BEANS = "user_profiles";
    //EXTRA_OLD_PHOTO_PATH
    String EXTRA_OLD_PHOTO_PATH = "oldPhotoUri";
    //EXTRA_PHOTO_PATH
    String EXTRA_PHOTO_PATH = "photoUri";
    //EXTRA_PHOTO_IS_CAPTURE
    String EXTRA_PHOTO_IS_CAPTURE = "photoIsCapture";
    //PHTOT_UPLOAD_FROM_ADDPHOTOACTIVITY
    String PHTOT_UPLOAD_FROM_ADDPHOTOACTIVITY = "phtot_upload_from_addphotoactivity";
    //PHOTO_UPLOAD_FROM_ADD_PHOTO_ACTIVITY
    String PHOTO_UPLOAD_FROM_ADD_PHOTO_ACTIVITY = "photo_upload_from_add_photo_activity";
    //EXTRA_OPEN_FROM
    String EXTRA_OPEN_FROM = "extra_open_from";
    //EXTRA_OPEN_FROM_NOTIFICATION
    String EXTRA_OPEN_FROM_NOTIFICATION = "notification";
    //EXTRA_OPEN_FROM_ALL
    String EXTRA_OPEN_FROM_ALL = "all";
    //EXTRA_OPEN_FROM_MY_BLOG
    String EXTRA_OPEN_FROM_MY_BLOG = "my_blog";
    //EXTRA_VERIFY_TYPE
    String EXTRA_VERIFY_TYPE = "verify_type";
    //VERIFY_TYPE_PHOTO
    int VERIFY_TYPE_PHOTO = 0;
    //VERIFY_TYPE_INCOME
    int VERIFY_TYPE_INCOME = 1;
    //EXTRA_ACTIVITY_PROFILE_ID
    String EXTRA_ACTIVITY_PROFILE_ID = "activity_profile_id";
    //EXTRA_OPEN_LIKE_ME_IS_FROM_MAIN
    String EXTRA_OPEN_LIKE_ME_IS_FROM_MAIN = "EXTRA_OPEN_LIKE_ME_IS_FROM_MAIN";
    //EXTRA_NEED_OPEN_YEAR_PAGE
    String EXTRA_NEED_OPEN_YEAR_PAGE = "is_from_random";
    //EXTRA_IS_FROM_RANDOM
    String EXTRA_IS_FROM_RANDOM = "is_from_random";
    //EXTRA_PROFILE_BLOCKED
    String EXTRA_PROFILE_BLOCKED = "profile_blocked";
    //EXTRA_PROFILE_FROM
    String EXTRA_PROFILE_FROM = "User profile_Page_View";
    //EXTRA_IS_IGNORE_PROFILE_HIDDEN
    String EXTRA_IS_IGNORE_PROFILE_HIDDEN = "is_ignore_profile_hidden";
    //EXTRA_START_LOGIN_SERVICE_TYPE
    String EXTRA_START_LOGIN_SERVICE_TYPE = "EXTRA_START_LOGIN_SERVICE_TYPE";
    //EXTRA_REPORT_TYPE
    String EXTRA_REPORT_TYPE = "reportType";
    //EXTRA_REPORT_LIST
    String EXTRA_REPORT_LIST = "reportList";
    //is report
    String ACTIVITY_INTENT_IS_REPORT = "is_report";
    //user_profile_about_bean
    String ARG_USER_PROFILE_ABOUT_BEAN = "arg_user_profile_about_bean";
    //extra_profile_about_bean
    String EXTRA_PROFILE_ABOUT_BEAN = "extra_profile_about_bean";
    //extra_is_completed_profile
    String EXTRA_IS_COMPLETED_PROFILE = "extra_is_completed_profile";
    //play store subscription url
    String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    //EXTRA_SPARK_LIKE_ME_PAGE
    String EXTRA_SPARK_LIKE_ME_PAGE = "EXTRA_SPARK_LIKE_ME_PAGE";
    //EXTRA_USER_PROFILE_SHOW_PRIVATE_PHOTO
    String EXTRA_USER_PROFILE_SHOW_PRIVATE_PHOTO = "EXTRA_USER_PROFILE_SHOW_PRIVATE_PHOTO";
    //USER_PROFILE_BASIC_ID
    String USER_PROFILE_BASIC_ID = "USER_PROFILE_BASIC_ID";
    //EXTRA_FROM_VERIFY_SUSPENDED_USER
    String EXTRA_FROM_VERIFY_SUSPENDED_USER = "verify_suspended_user";
    //EXTRA_CHANGE_NAV_BY_OPTION
    String EXTRA_CHANGE_NAV_BY_OPTION = "change_nav_by_option";
    //EXTRA_TARGET_TAB
    String EXTRA_TARGET_TAB = "target_tab";
    //EXTRA_NEED_SHOW_PROMO_CODE_DIALOG
    String EXTRA_NEED_SHOW_PROMO_CODE_DIALOG = "EXTRA_NEED_SHOW_PROMO_CODE_DIALOG";
    //EXTRA_NEED_SHOW_FEATURED_CONTENT
    String EXTRA_NEED_SHOW_FEATURED_CONTENT = "EXTRA_NEED_SHOW_FEATURED_CONTENT";
    /**
     * Its string differs from the EXTRA_NEED_SHOW_PROMO_CODE_DIALOG string just above, so the two
     * name separate entries, and a value put under one is not found by a lookup with the other.
     */
    String EXTRA_SHOW_PROMO_CODE_DIALOG = "EXTRA_SHOW_PROMO_CODE_DIALOG";
    //EXTRA_SHOW_TYPE_GUIDE
    String EXTRA_SHOW_TYPE_GUIDE = "extra_show_type_guide";
    //moments_commentId
    String EXTRA_MOMENTS_COMMENT_ID = "moments_comment_id";
    //extra_reply_user_name
    String EXTRA_REPLY_USER_NAME = "extra_reply_user_name";
    //extra_comment_authorId
    String EXTRA_COMMENT_AUTHOR_ID = "extra_comment_author_id";
    // is_approve_access
    String EXTRA_IS_APPROVE_ACCESS = "is_approve_access";
    // momentsId
    String EXTRA_MOMENT_ID = "momentId";
    // block_status
    String EXTRA_BLOCK_STATUS = "block_status";
    // extra_target_open_page
    String EXTRA_TARGET_OPEN_PAGE = "extra_target_open_page";
    // is_only_take_photo
    String EXTRA_IS_ONLY_TAKE_PHOTO = "is_only_take_photo";
    //EXTRA_CONNECTION_SHOW_PAGE
    String EXTRA_CONNECTION_SHOW_PAGE = "EXTRA_CONNECTION_SHOW_PAGE";
    //EXTRA_ENTER_PASSWORD
    String EXTRA_ENTER_PASSWORD = "EXTRA_ENTER_PASSWORD";
    //EXTRA_FROM_MY_PROFILE_FRAGMENT
    String EXTRA_FROM_MY_PROFILE_FRAGMENT = "EXTRA_FROM_MY_PROFILE_FRAGMENT";
    //EXTRA_HOBBY_NEED_OPEN_SEARCH
    String EXTRA_HOBBY_NEED_OPEN_SEARCH = "EXTRA_HOBBY_NEED_OPEN_SEARCH";
    //EXTRA_HOBBY_SELECTED_KEY
    String EXTRA_HOBBY_SELECTED_KEY = "EXTRA_HOBBY_SELECTED_KEY";
}
