/*
 * Collects ACache key strings as interface constants, which are implicitly public static final and
 * are used as ACacheKeyConfig.NAME. A key only names an entry inside the cache file it is used
 * with. The per-user stores shown here pair these keys with file names built from the user id, so
 * the same key kept under different users does not collide. Two constants repeat key strings that
 * other classes also define privately.
 */
package com.norrovel.dating.lib.config;

public interface ACacheKeyConfig {
    /**
     * Entries stay on disk between runs, so renaming a constant is harmless. Changing its string
     * value, however, leaves data written under the old text unreachable.
     */
    String CACHE_KEY_FIRE_BASE_TOKEN = "FireBaseToken";

    String CACHE_KEY_SHOW_RATE_TIME = "show_rate_time";
    String CACHE_KEY_INSTAGRAM_ACCESS_TOKEN = "InstagramAccessToken";

    String LOCK_IS_SHOW = "SetLockPatternActivity_is_show";
    String ACACHE_INVALID_PATTERN_ACHIEVE_MAX_TIME = "invalid_pattern_achieve_max_time";
    String ACACHE_USER_NAME = "acache_user_name";
    String ACACHE_PASS_WORD = "acache_pass_word";

    String ACACHE_KEY_ENV = "mason_env";

    String ACACHE_KEY_VERSION_CODE = "acache_key_version_code";
    String ACACHE_KEY_FIRST_IN_TIME = "first_in_time";
    String ACACHE_KEY_FIRST_LOGIN_TOAST = "first_login_toast";
    String ACACHE_KEY_IS_CONTACT_SYNCHRONIZED = "acache_key_is_contact_synchronized";
    String ACACHE_KEY_REGISTER_BEAN = "acache_key_register_bean";

    String ACACHE_MUTUAL_FOLLOW_TIP = "ACACHE_MUTUAL_FOLLOW_TIP";
    String SHOW_ADD_PHOTO_NOTIFICATION = "show_add_photo_notification";

    /**
     * Keys only have to be distinct inside the file they are written to, and short values such as
     * "filter" rely on that.
     */
    String ACACHE_KEY_FILTERBEAN = "filter";
    String ACACHE_KEY_HOBBY_FILTERBEAN = "hobby_filter";
    String ACACHE_KEY_NEARBY_SORT = "nearby_sort";
    String ACACHE_KEY_SEARCH_HISTORY = "search_history";
    // 检测联系人时，记下遍历到第几个
    String ACACHE_KEY_Contact_MessageID = "ACACHE_KEY_Contact_MessageID";
    String ACACHE_KEY_SDM_PROTOCOL = "acache_key_sdm_protocol";
    String ACACHE_KEY_MOMENTS_FILTER = "moments_filter";

    String ACACHE_SET_DEFAULT_DISTANCE = "ACACHE_SET_DEFAULT_DISTANCE";
    String CACHE_KEY_IS_FOLLOWED_GUIDELINES = "is_followed_guidelines";
    String ACACHE_KEY_IS_TODAY_STATE = "acache_key_is_todays_state";
    String ACACHE_KEY_IS_TODAY_GUIDE = "acache_key_is_todays_guide";
    String ACACHE_KEY_COINS_TASK_COMPLETE = "ACACHE_KEY_COINS_TASK_COMPLETE";
    // 是否跳过了头像上传
    String CACHE_KEY_IS_SKIP_UPLOAD_PHOTO = "cache_key_is_skip_upload_photo";
    String ACACHE_KEY_LETSMEET_STATUS = "lets_meet_status";
    String ACACHE_KEY_LETSMEET_KEY_FAILED_DATA = "letsmeet_failed_data";
    /**
     * This is the same text as the private key in LetsMeetMatchListBoostPreferences, which also
     * uses it to build that class's file name.
     */
    String ACACHE_KEY_LETSMEET_MATCH_LIST_BOOST = "acache_key_letsmeet_match_list_boost";
    String ACACHE_KEY_LETSMEET_CARD_BOOST = "acache_key_letsmeet_card_boost";
    String ACACHE_KEY_LETSMEET_KEY_LIKE_DATA = "letsmeet_like_data";

    String ACACHE_KEY_LIKE_TASK_COUNT = "ACACHE_KEY_LIKE_TASK_COUNT";
    String ACACHE_KEY_WINK_TASK_COUNT = "ACACHE_KEY_WINK_TASK_COUNT";
    String ACACHE_KEY_LOCATION_HISTORY = "acache_key_location_history";


    //图片验证提示弹窗提示
    String ACACHE_KEY_VERIFY_TIP = "acache_key_verify_tip";
    //是否弹窗提示
    String ACACHE_KEY_VERIFY_TIP_DIALOG_TIME = "ACACHE_KEY_VERIFY_TIP_DIALOG_TIME";
    /**
     * VisitProfileCountStore keeps its integer counter under this key. VerifyTipStore keeps its
     * show time under the key just above. Both are written into per-user files.
     */
    String ACACHE_KEY_VERIFY_PROFILE_COUNT = "ACACHE_KEY_VERIFY_PROFILE_COUNT";

    /**
     * This is the same text as WinkPreferences' private key, which that class also appends to the
     * user id to form its file name.
     */
    String ACACHE_KEY_WINK = "acache_key_wink_type2content";

    //自己的资料点击了哪个条目的 举报
    String ACACHE_KEY_USER_PROFILE_REPORT = "REPORT";



    /**
     * 升级提示
     */
    String ACACHE_KEY_UPDATE_SHOW = "ACACHE_KEY_UPDATE_SHOW";


    //需要显示的资料
    String ACACHE_KEY_USERPROFILE_DATAS = "ACACHE_KEY_USERPROFILE_DATAS";

    //登录界面缓存提示的话
    String ACACHE_CHAT_WITH_ONE_TIP = "ACACHE_CHAT_WITH_ONE_TIP";
    //首次登陆
    String ACACHE_FIRST_USER_PEOPLE_NEARBY = "ACACHE_FIRST_USER_PEOPLE_NEARBY";
    //首次
    String ACACHE_KEY_FIRST_START_APP = "ACACHE_KEY_FIRST_START_APP";
    String ACACHE_KEY_UPLOAD_PHOTO_TIP = "ACACHE_KEY_UPLOAD_PHOTO_TIP";

    String ACACHE_KEY_FIRST_QUALITE = "acache_key_first_qualite";

    String ACACHE_KEY_FIRST_REQUEST_CAMERA_PERMISSION = "acache_key_first_request_camera_permission";

    String ACACHE_KEY_FIRST_REQUEST_LOCATION_PERMISSION = "acache_key_first_request_location_permission";

    String ACACHE_KEY_FIRST_REQUEST_STORAGE_PERMISSION = "acache_key_first_request_storage_permission";

    String ACACHE_KEY_BROWSE_PERMISSION_REQUEST = "acache_key_browse_permission_request";

    //设置VIP广告倒计时时间
    String ACACHE_KEY_COUNTDOWN_TIME = "ACACHE_KEY_COUNTDOWN_TIME";

    String ACACHE_KEY_IS_IM_STATE = "acache_key_is_im_state";

    //　是否已扣款
    String ACACHE_KEY_DEDUCT_PAYMENT = "ACACHE_KEY_DEDUCT_PAYMENT";
    //　是否已显示过对半付款页面
    String ACACHE_KEY_PAY_HALF_PRICE = "ACACHE_KEY_PAY_HALF_PRICE";

    String ACACHE_KEY_PROFIILE_COMPLETION_TIME = "profile_completion_time";
    String ACACHE_KEY_PAY_PROMO_CACHE = "ACACHE_KEY_PAY_PROMO_CACHE";
    String ACACHE_KEY_SA = "cache_key_sa";

    String CACHE_KEY_LAST_UPDATE_COMMENT_TIME = "_last_update_commment_time";
    String CACHE_KEY_LAST_UPDATE_LIKE_TIME = "_last_update_like_time";
    String ACACHE_KEY_VERIFY_PHOTO_GET_COINS = "ACACHE_KEY_VERIFY_PHOTO_GET_COINS";
    //记录只要有喜欢就弹出的评星界面
    String CACHE_KEY_IS_ALWAYS_SHOW_RATE_WHEN_FOLLOWS = "is_allway_show_rate_when_follows";
    //记录只要是match就弹出的评星界面
    String CACHE_KEY_IS_ALWAYS_SHOW_RATE_WHEN_MATCH = "is_allway_show_rate_when_match";
    //记录只要是免费连麦就弹出的评星界面
    String CACHE_KEY_IS_ALWAYS_SHOW_RATE_WHEN_FREE = "is_allway_show_rate_when_free";
    //记录只要是随机连麦就弹出的评星界面
    String CACHE_KEY_IS_ALWAYS_SHOW_RATE_WHEN_RANDOM = "is_allway_show_rate_when_random";
    String ACACHE_KEY_RETA_US_AFTER_30 = "reta_us_after_30";
    /**
     * "reta_us_version_code" is a different value from ACACHE_KEY_VERSION_CODE's
     * "acache_key_version_code", so the two name separate entries.
     */
    String ACACHE_KEY_RETA_US_VERSION_CODE = "reta_us_version_code";
    String ACACHE_KEY_RETA_US_10_MESSAGES = "reta_us_10_message";
    String ACACHE_KEY_RETA_US_TIME = "reta_us_time";
    String ACACHE_KEY_OUT_OF_WINK_TIP = "acache_key_out_of_wink_tip";

    String ACACHE_KEY_INS_PHOTOS_DATA = "acache_key_ins_photos_data";
    String ACACHE_KEY_CHATROOM_ONLINE_STATE = "chatroom_online_state";
    String ACACHE_DEVICE_UUID = "acache_device_uuid";


}
