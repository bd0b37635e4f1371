/*
 * Declares a single interface whose only members are String constants, with no methods, types or
 * state to coordinate. Each value is a fixed label, mostly built as underscore-joined words ending
 * in an action such as Page_View, Touch, Open or Successful, plus shorter labels like "From",
 * "Result" or "Man". Because interface fields are implicitly public, static and final and are
 * initialized from literals, every constant here is a compile-time constant that javac copies into
 * each class that reads it, so editing a value only takes effect in callers once they are
 * recompiled. Several names hold identical strings, so anything comparing the resulting labels
 * cannot tell those names apart.
 */
package com.norrovel.dating.lib.constant;

/**
 * F库打点参数
 */

public interface NewFlurryConstant {

    //---------------邮件登录 邮箱 | 邮箱
    public static final String EVENT_WELCOME_EMAIL_LOGIN_TOUCH = "Welcome_Email_Login_Touch";
    /**
     * The two welcome-screen login touches differ in case ("Email_Login" against "FB_login"); the
     * values are compared as exact, case-sensitive strings, so changing case here produces a new
     * label rather than merging with the other.
     */
    public static final String EVENT_WELCOME_FB_LOGIN_TOUCH = "Welcome_FB_login_Touch";
    /**
     * Page-view label for the welcome screen; it shares no string with any other constant in this
     * interface.
     */
    public static final String EVENT_WELCOME_PAGE_VIEW = "Welcome_Page_View";
    /**
     * Touch label for the register button on the same welcome screen as the two login touches
     * above.
     */
    public static final String EVENT_WELCOME_REGISTER_TOUCH = "Welcome_Register_Touch";
    /**
     * Success label for login; it carries no channel of its own, and the "Email" and "FB" values
     * declared further down are separate constants.
     */
    public static final String EVENT_LOGIN_SUCCESSFUL = "Login_Successful";
    /**
     * The lower-case "errors" suffix is part of the exact string, so any rename must keep it
     * byte-for-byte to stay the same label.
     */
    public static final String EVENT_LOGIN_FAILURE_ERRORS = "Login_Failure_errors";



    //-----------------主页参数--------------
    public static final String EVENT_MY_PROFILE_PAGE_VIEW = "Me_My_profile_Page_View";

    //----------------设置页面-------------
    public static final String EVENT_SETTING_PAGE_VIEW = "Me_Settings_Page_View";

    //--------------------注册参数---------------
    public static final String EVENT_REGISTER_FIRST_EMAIL_PAGE_OPEN = "Register_First_Email_Page_Open";

    /**
     * Each registration step below uses a fixed triple of labels, Page_Open, Continue_Touch and
     * Back_Touch, built from "Register_", an ordinal word and the step name.
     */
    public static final String EVENT_REGISTER_FIRST_EMAIL_CONTINUE_TOUCH = "Register_First_Email_Continue_Touch";
    /**
     * Back label for the first (email) step; it mirrors the continue label above apart from the
     * final action word.
     */
    public static final String EVENT_REGISTER_FIRST_EMAIL_BACK_TOUCH = "Register_First_Email_Back_Touch";

    /**
     * Second step follows the same triple: "Register_Second_Password_" plus the action word.
     */
    public static final String EVENT_REGISTER_SECOND_PASSWORD_PAGE_OPEN = "Register_Second_Password_Page_Open";
    /**
     * Continue label for the password step.
     */
    public static final String EVENT_REGISTER_SECOND_PASSWORD_CONTINUE_TOUCH = "Register_Second_Password_Continue_Touch";
    /**
     * Back label for the password step.
     */
    public static final String EVENT_REGISTER_SECOND_PASSWORD_BACK_TOUCH = "Register_Second_Password_Back_Touch";

    /**
     * Third step repeats the pattern with "Nickname" as the step word.
     */
    public static final String EVENT_REGISTER_THIRD_NICKNAME_PAGE_OPEN = "Register_Third_Nickname_Page_Open";
    /**
     * Continue label for the nickname step.
     */
    public static final String EVENT_REGISTER_THIRD_NICKNAME_CONTINUE_TOUCH = "Register_Third_Nickname_Continue_Touch";
    /**
     * Back label for the nickname step.
     */
    public static final String EVENT_REGISTER_THIRD_NICKNAME_BACK_TOUCH = "Register_Third_Nickname_Back_Touch";


    /**
     * Both the birthday group and the gender group below carry the ordinal "Forth", so the ordinal
     * word alone does not single out one step; the step name after it does.
     */
    public static final String EVENT_REGISTER_FORTH_BIRTHDAY_PAGE_OPEN = "Register_Forth_Birthday_Page_Open";
    /**
     * Continue label for the birthday step, sharing the "Forth" ordinal with the gender step.
     */
    public static final String EVENT_REGISTER_FORTH_BIRTHDAY_CONTINUE_TOUCH = "Register_Forth_Birthday_Continue_Touch";
    /**
     * Back label for the birthday step.
     */
    public static final String EVENT_REGISTER_FORTH_BIRTHDAY_BACK_TOUCH = "Register_Forth_Birthday_Back_Touch";


    /**
     * Gender step, second group to use "Forth"; its strings differ from the birthday group only in
     * the step word.
     */
    public static final String EVENT_REGISTER_FORTH_GENDER_PAGE_OPEN = "Register_Forth_Gender_Page_Open";
    /**
     * Continue label for the gender step.
     */
    public static final String EVENT_REGISTER_FORTH_GENDER_CONTINUE_TOUCH = "Register_Forth_Gender_Continue_Touch";
    /**
     * Back label for the gender step.
     */
    public static final String EVENT_REGISTER_FORTH_GENDER_BACK_TOUCH = "Register_Forth_Gender_Back_Touch";

    /**
     * Income and Living_With both use the ordinal "Five", the same way birthday and gender share
     * "Forth".
     */
    public static final String EVENT_REGISTER_FIVE_INCOME_PAGE_OPEN = "Register_Five_Income_Page_Open";
    /**
     * Continue label for the income step.
     */
    public static final String EVENT_REGISTER_FIVE_INCOME_CONTINUE_TOUCH = "Register_Five_Income_Continue_Touch";
    /**
     * Back label for the income step.
     */
    public static final String EVENT_REGISTER_FIVE_INCOME_BACK_TOUCH = "Register_Five_Income_Back_Touch";

    /**
     * "Living_With" keeps its internal underscore, so its strings have one more
     * underscore-separated part than the other steps.
     */
    public static final String EVENT_REGISTER_FIVE_LIVING_WITH_PAGE_OPEN = "Register_Five_Living_With_Page_Open";
    /**
     * Continue label for the living-with step.
     */
    public static final String EVENT_REGISTER_FIVE_LIVING_WITH_CONTINUE_TOUCH = "Register_Five_Living_With_Continue_Touch";
    /**
     * Back label for the living-with step.
     */
    public static final String EVENT_REGISTER_FIVE_LIVING_WITH_BACK_TOUCH = "Register_Five_Living_With_Back_Touch";

    /**
     * The location step has the usual triple plus three further labels below, one per way of
     * choosing a location.
     */
    public static final String EVENT_REGISTER_SIXTH_LOCATION_PAGE_OPEN = "Register_Sixth_Location_Page_Open";
    /**
     * Continue label for the location step.
     */
    public static final String EVENT_REGISTER_SIXTH_LOCATION_CONTINUE_TOUCH = "Register_Sixth_Location_Continue_Touch";
    /**
     * Back label for the location step.
     */
    public static final String EVENT_REGISTER_SIXTH_LOCATION_BACK_TOUCH = "Register_Sixth_Location_Back_Touch";
    /**
     * Extra label on the location step for the permission stage; it sits beside the open, continue
     * and back labels rather than replacing them.
     */
    public static final String EVENT_REGISTER_SIXTH_LOCATION_PERMISSION = "Register_Sixth_Location_Permission";
    /**
     * Extra label for the GPS choice on the location step.
     */
    public static final String EVENT_REGISTER_SIXTH_LOCATION_GPS = "Register_Sixth_Location_GPS";
    /**
     * Extra label for the manual choice on the location step.
     */
    public static final String EVENT_REGISTER_SIXTH_LOCATION_MANUAL = "Register_Sixth_Location_Manual";

    /**
     * "Upload_photo" uses a lower-case "photo" inside the value even though the constant name is
     * all upper case.
     */
    public static final String EVENT_REGISTER_SEVENTH_UPLOAD_PHOTO_PAGE_OPEN = "Register_Seventh_Upload_photo_Page_Open";
    /**
     * Continue label for the photo-upload step, with the same lower-case "photo".
     */
    public static final String EVENT_REGISTER_SEVENTH_UPLOAD_PHOTO_CONTINUE_TOUCH = "Register_Seventh_Upload_photo_Continue_Touch";
    /**
     * Back label for the photo-upload step.
     */
    public static final String EVENT_REGISTER_SEVENTH_UPLOAD_PHOTO_BACK_TOUCH = "Register_Seventh_Upload_photo_Back_Touch";

    /**
     * Eighth and last numbered registration step, again with the standard open, continue and back
     * triple.
     */
    public static final String EVENT_REGISTER_EIGHTH_INFORMATION_PAGE_OPEN = "Register_Eighth_Information_Page_Open";
    /**
     * Continue label for the information step.
     */
    public static final String EVENT_REGISTER_EIGHTH_INFORMATION_CONTINUE_TOUCH = "Register_Eighth_Information_Continue_Touch";
    /**
     * Back label for the information step.
     */
    public static final String EVENT_REGISTER_EIGHTH_INFORMATION_BACK_TOUCH = "Register_Eighth_Information_Back_Touch";

    //----------------------me 页面-----------------
    //===========我的数据页面 Me_My_Coins_ =======
    public static final String Me_My_Coins_Redeem_Touch = "Me_My_Coins_Redeem_Touch";
    /**
     * In this group each constant name matches its value except that spaces in the value become
     * underscores in the name, e.g. "Go Verify" below.
     */
    public static final String Me_My_Coins_Page_View = "Me_My_Coins_Page_View";
    /**
     * Value holds a space ("Go Verify"), so the name-to-value mapping here is not a plain
     * identity.
     */
    public static final String Me_My_Coins_Go_Verify_Touch = "Me_My_Coins_Go Verify_Touch";
    /**
     * Value holds a space in "Daily Coins".
     */
    public static final String Me_My_Coins_Daily_Coins_Touch = "Me_My_Coins_Daily Coins_Touch";
    /**
     * Consume touch label; no space in this one, so name and value match exactly.
     */
    public static final String Me_My_Coins_Consume_Touch = "Me_My_Coins_Consume_Touch";
    /**
     * "Purse full" keeps its space and lower-case "full" inside the value.
     */
    public static final String Me_My_Coins_Purse_full_Touch = "Me_My_Coins_Purse full_Touch";


    //------------Me首页---------
    public static final String ME_ME_PAGE_VIEW = "Me_Me_Page_View";
    /**
     * Preview page-view label, distinct from the bare "Me_Preview" declared just below.
     */
    public static final String ME_PREVIEW_PAGE_VIEW = "Me_Preview_Page_View";
    /**
     * Holds the same string as EVENT_MY_PROFILE_PAGE_VIEW near the top, so either name produces an
     * identical label.
     */
    public static final String ME_MY_PROFILE_PAGE_VIEW = "Me_My_profile_Page_View";

    /**
     * Bare "Me_Preview" without an action suffix; it is a different string from the preview
     * page-view label above.
     */
    public static final String ME_PREVIEW = "Me_Preview";
    /**
     * Touch label on the Me page for the blogs and moments entry.
     */
    public static final String ME_BLOGS_MOMENTS_TOUCH = "Me_Blogs_Moments_Touch";
    /**
     * Touch label on the Me page for the edit-profile entry.
     */
    public static final String ME_EDIT_PROFILE_TOUCH = "Me_Edit_Profile_Touch";
    /**
     * Touch label on the Me page for the faved-you entry.
     */
    public static final String ME_FAVED_YOU_TOUCH = "Me_Faved_You_Touch";
    /**
     * Touch label on the Me page for the privilege entry.
     */
    public static final String ME_MY_PRIVILEGE_TOUCH = "Me_My_Privilege_Touch";
    /**
     * Starts with lower-case "me_my_coins" while its show and next-time siblings start with
     * "Me_My_Coins", so under case-sensitive comparison these are distinct label families.
     */
    public static final String ME_MY_COINS_LACK_OF_COINS_TOUCH = "me_my_coins_lack of_Coins_Touch";
    /**
     * Show label for the same lack-of-coins case, capitalized differently from the touch label
     * above.
     */
    public static final String ME_MY_COINS_LACK_OF_COINS_SHOW = "Me_My_Coins_Lack of_Coins_Show";
    /**
     * "Next Time" contains a space, as do "Lack of" and "Coins" in this group.
     */
    public static final String ME_MY_COINS_LACK_OF_COINS_NEXT_TIME_TOUCH = "Me_My_Coins_Lack of_Coins_Next Time_Touch";
    /**
     * The apostrophe in "Can't" needs no escaping inside a Java string literal.
     */
    public static final String ME_MY_COINS_CAN_NOT_FIT_TOUCH = "Me_My_Coins_Can't fit_Touch";

    //------------me 再次 设置part--------------------
    public static final String ME_SETTING_TOUCH = "Me_Settings_Touch";
    /**
     * Holds the same string as EVENT_SETTING_PAGE_VIEW, so both names yield one identical label.
     */
    public static final String ME_SETTINGS_PAGE_VIEW = "Me_Settings_Page_View";
    /**
     * Touch label on the Me page for uploading a photo.
     */
    public static final String ME_UPLOAD_PHOTO_TOUCH = "Me_Upload_Photo_Touch";
    /**
     * The "Setings" spelling is part of the exact string and is repeated in SETINGS_DATING_ADVICE
     * below.
     */
    public static final String SETINGS_UPGRADE = "Setings_Upgrade";
    /**
     * Lower-case words with spaces ("hide all", "next time") are part of the literal label.
     */
    public static final String SETTING_HIDE_ALL_NEXT_TIME = "Setting_hide all_next time";
    /**
     * Shares the "Setting_hide all_" prefix with the next-time value; only the last word differs.
     */
    public static final String SETTING_HIDE_ALL_UNLOCK = "Setting_hide all_unlock";

    //me  my Privilege 页面part-----------------------
    public static final String ME_MY_PREMIUM_VIEW = "Me_My_Premium_View";
    /**
     * Upgrade label on the Me premium area, paired with the premium view label above.
     */
    public static final String ME_UPGRADE_PREMIUM = "Me_Upgrade_Premium";
    //我的特权页面打点:
    public static final String ME_PRIVILEGE_PAGE_VIEW = "My_Privilege_Page_View";
    /**
     * Although these names start with ME_, the values begin with "My_Privilege", not "Me_".
     */
    public static final String ME_PRIVILEGE_PAGE_BUTTON_TOUCH = "My_Privilege_Button_Touch";
    /**
     * Upgrade label on the privilege page, with the same "My_Privilege" prefix.
     */
    public static final String MY_PRIVILEGE_UPGRADE_NOW = "My_Privilege_Upgrade_Now";

    //me  My  Verifications 认证页面打点
    public static final String ME_VERIFICCATION_TOUCH = "Me_Verifications_Touch";
    /**
     * The touch label above begins "Me_Verifications" while this page view and the three verify
     * labels begin with plain "Verifications".
     */
    public static final String ME_VERIFICATION_PAGE_VIEW = "Verifications_Page_View";
    /**
     * Email verify label on the verifications page.
     */
    public static final String ME_VERIFICATION_EMAIl = "Verifications_Email_Verify";
    /**
     * The INCOME name maps to a value containing "Wealth", so search by value, not by name, when
     * tracing this label.
     */
    public static final String ME_VERIFICATION_INCOME = "Verifications_Wealth_Verify";
    /**
     * Photo verify label on the verifications page.
     */
    public static final String ME_VERIFICATION_PHOTO = "Verifications_Photo_Verify";
    /**
     * From here through STATE the values are short labels ("Verified Type", "Failed Type", "FROM",
     * "State") rather than page-action strings; "FROM" is all caps and so differs from the "From"
     * values declared later.
     */
    public static final String ME_VERIFICATION_VERIFY_TYPE = "Verified Type";
    /**
     * "Failed Type" keeps its space and capital letters.
     */
    public static final String ME_VERIFICATION_FAILED_TYPE = "Failed Type";
    /**
     * All-caps "FROM", not equal to "From" or "from" elsewhere in this interface.
     */
    public static final String ME_VERIFICATION_FROM = "FROM";
    /**
     * "State" is distinct from the lower-case "key_state" declared further down.
     */
    public static final String ME_VERIFICATION_STATE = "State";
    /**
     * Mixed case and spaces ("ID Card", "page_view") are kept exactly as written.
     */
    public static final String ME_VERIFICATION_ID_CARD_PAGE_VIEW = "Verifications_ID Card_page_view";

    //me verification video
    public static final String ME_VERIFY_VIDEO_PAGE_VIEW = "Verifications_video_page_view";
    /**
     * Upload label for the video verification page.
     */
    public static final String ME_VERIFY_VIDEO_UPLOAD = "Verifications_video_Upload";

    /**
     * Help page view for video verification; note "Video help" with a space.
     */
    public static final String ME_VERIFY_VIDEO_HELP_PAGE_VIEW = "Verifications_Video help_Page_view";
    /**
     * Continue label on the video help page, with lower-case "video help".
     */
    public static final String ME_VERIFY_VIDEO_HELP_CONTINUE = "Verifications_video help_continue";

    /**
     * Value mixes spaces and underscores ("Upload Success_Page view").
     */
    public static final String ME_VERIFY_VIDEO_UPLOAD_SUCCESS_PAGE_VIEW = "Verifications_Video_Upload Success_Page view";

    /**
     * Success label for uploading an ID card during verification.
     */
    public static final String ME_VERIFY_UPLOAD_ID_CARD_SUCCESSFUL = "Verifications_Upload ID Card_Upload_Successful";

    //Me  发表页面打点;upload friendly photo
    public static final String ME_UPLOAD_PRIVATE_PHOTO = "Photo_Upload_Private_Photo";
    /**
     * Holds the same string as PHOTO_UPLOAD_PUBLIC_PHOTO, just as the private constant above
     * equals PHOTO_UPLOAD_PRIVATE_PHOTO, so the ME_ and PHOTO_ names are interchangeable.
     */
    public static final String ME_UPLOAD_PUBLIC_PHOTO = "Photo_Upload_Public_Photo";
    /**
     * Same value as ME_UPLOAD_PRIVATE_PHOTO.
     */
    public static final String PHOTO_UPLOAD_PRIVATE_PHOTO = "Photo_Upload_Private_Photo";
    /**
     * Same value as ME_UPLOAD_PUBLIC_PHOTO.
     */
    public static final String PHOTO_UPLOAD_PUBLIC_PHOTO = "Photo_Upload_Public_Photo";
    /**
     * Label for allowing requests for private photos.
     */
    public static final String PHOTO_ALLOW_REQUEST_PRIVATE = "Photo_Allow_Request_Private";
    /**
     * Top and Grid variants below split the same upload action into separate labels for private
     * and public photos.
     */
    public static final String PHOTO_PRIVATE_TOP_UPLOAD_TOUCH = "Photo_Private_Top_Upload_Touch";
    /**
     * Public counterpart of the top upload touch.
     */
    public static final String PHOTO_PUBLIC_TOP_UPLOAD_TOUCH = "Photo_Public_Top_Upload_Touch";
    /**
     * Private upload touch from the grid.
     */
    public static final String PHOTO_PRIVATE_GRID_UPLOAD_TOUCH = "Photo_Private_Grid_Upload_Touch";
    /**
     * Public upload touch from the grid.
     */
    public static final String PHOTO_PUBLIC_GRID_UPLOAD_TOUCH = "Photo_Public_Grid_Upload_Touch";


    //---------------Moments 动态
    public static final String FULL_48_HOUR = "Full_48_Hour";
    /**
     * These two values equal VALUE_FULL_48_HOUR and VALUE_LESS_48_HOUR declared later, so either
     * pair gives identical strings.
     */
    public static final String LESS_48_HOUR = "Less_48_Hour";
    /**
     * Success label for posting a moment.
     */
    public static final String MOMENTS_POST_SUCCESSFUL = "Moments_Post_Successful";

    //---------------Blogs
    public static final String BLOGS_PAGE_VIEW = "Blogs_Page_View";
    /**
     * Page view for a blog's description page.
     */
    public static final String BLOGS_DESCRIPTION_PAGE_VIEW = "Blogs_Description_Page_View";
    /**
     * Page view for the blog notifications page.
     */
    public static final String BLOGS_NOTIFICATIONS_PAGE_VIEW = "Blogs_Notifications_Page_View";
    /**
     * Each Blogs_ label from here has a Blogs_Moments_ counterpart below that differs only by the
     * inserted "Moments_", e.g. Content_More, Content_Photo, User_avatar.
     */
    public static final String BLOGS_CONTENT_MORE = "Blogs_Content_More";
    /**
     * Photo touch label for blog content.
     */
    public static final String BLOGS_CONTENT_PHOTO = "Blogs_Content_Photo";
    /**
     * Lower-case "avatar" is part of the literal.
     */
    public static final String BLOGS_USER_AVATAR = "Blogs_User_avatar";
    /**
     * Like label for blogs; the moments counterpart below ends in "Like" without "_Successful".
     */
    public static final String BLOGS_LIKE_SUCCESSFUL = "Blogs_Like_Successful";
    /**
     * Combined like-comment success label for blogs.
     */
    public static final String BLOGS_LIKE_COMMENT_SUCCESSFUL = "Blogs_Like_Comment_Successful";
    /**
     * Post success label for blogs.
     */
    public static final String BLOGS_POST_SUCCESSFUL = "Blogs_Post_Successful";
    /**
     * Report success label for blogs.
     */
    public static final String BLOGS_REPORT_SUCCESSFUL = "Blogs_Report_Successful";
    /**
     * Bare "Blogs_Moments" without an action suffix.
     */
    public static final String BLOGS_MOMENTS = "Blogs_Moments";
    /**
     * Moments counterpart of the blog content-more label.
     */
    public static final String BLOGS_MOMENTS_CONTENT_MORE = "Blogs_Moments_Content_More";
    /**
     * Moments counterpart of the blog content-photo label.
     */
    public static final String BLOGS_MOMENTS_CONTENT_PHOTO = "Blogs_Moments_Content_Photo";
    /**
     * Moments counterpart of the blog avatar label.
     */
    public static final String BLOGS_MOMENTS_USER_AVATAR = "Blogs_Moments_User_avatar";
    /**
     * Ends in "Like" rather than "Like_Successful", unlike BLOGS_LIKE_SUCCESSFUL.
     */
    public static final String BLOGS_MOMENTS_LIKE = "Blogs_Moments_Like";
    /**
     * Comment success label for moments.
     */
    public static final String BLOGS_MOMENTS_COMMENT_SUCCESSFUL = "Blogs_Moments_Comment_Successful";
    /**
     * Report success label for moments.
     */
    public static final String BLOGS_MOMENTS_REPORT_SUCCESSFUL = "Blogs_Moments_Report_Successful";


    /**
     * BROWSE_FILTERS_PAGE_VIEW and EVENT_BROWSE_FILTERS_PAGE_VIEW hold the same string.
     */
    public static final String BROWSE_FILTERS_PAGE_VIEW = "Browse_Filters_Page_View";
    /**
     * Second name for the browse filters page-view string.
     */
    public static final String EVENT_BROWSE_FILTERS_PAGE_VIEW = "Browse_Filters_Page_View";


    /**
     * KEY_PAGE_FROM and USER_PROFILE_PAGE_VIEW_FROM both hold "Page From";
     * USER_PROFILE_SUCCESSFUL_USER_FROM and KEY_USER_FROM both hold "User From".
     */
    public static final String KEY_PAGE_FROM = "Page From";
    /**
     * Same value as KEY_USER_FROM.
     */
    public static final String USER_PROFILE_SUCCESSFUL_USER_FROM = "User From";
    /**
     * Page-view label for the user profile page.
     */
    public static final String USER_PROFILE_PAGE_VIEW = "User Profile_Page_View";
    /**
     * Same value as KEY_PAGE_FROM.
     */
    public static final String USER_PROFILE_PAGE_VIEW_FROM = "Page From";
    /**
     * Message-type label on the user profile page.
     */
    public static final String USER_PROFILE_MESSAGE_TYPE = "User profile_Message_Type";
    /**
     * Wink success label; USER_PROFILE_WINK_SUCCESSFUL_TYPE below appends "_TYPE" to this exact
     * string.
     */
    public static final String USER_PROFILE_WINK_SUCCESSFUL = "User profile_Wink_Successful";

    /**
     * "Page Type" pairs naturally with the Pending, Delete, Hidden and Normal values declared
     * under the profile section, though nothing here links them.
     */
    public static final String USER_PROFILE_PAGE_TYPE = "Page Type";
    /**
     * Like success label on the user profile page.
     */
    public static final String USER_PROFILE_LIKE_SUCCESFUL = "User profile_Like_Successful";
    /**
     * Matches label on the user profile page.
     */
    public static final String USER_PROFILE_MATCH = "User profile_Matches";

    /**
     * "presonal" is spelled that way in the literal, and comparisons must match it exactly.
     */
    public static final String USER_PROFILE_VIEW_PRESONAL_MOMENTS = "User profile_View presonal moments";
    /**
     * Underscore-only "User_Profile_" prefix, whereas USER_PROFILE_PUBLIC_PHOTO_VIEW below uses
     * "User profile_", so the two are different strings despite similar names.
     */
    public static final String User_Profile_Public_Photo_View = "User_Profile_Public_Photo_View";
    /**
     * Same prefix difference applies to the large-mode variant.
     */
    public static final String User_Profile_Public_Photo_View_Large_Mode = "User_Profile_Public_Photo_View_Large_Mode";

    /**
     * Instagram-photo view label on the user profile page.
     */
    public static final String USER_PROFILE_INS_PHOTO_VIEW = "User profile_Ins_Photo_View";

    //-----发送icebreaker打点
    public static final String SEND_LCEBREAKER_MSG = "Send_Lcebreaker_Msg";


    //------------User_Profile 页面-------------
    public static final String USERPROFILE_INTEREST = "Userprofile_Interest";
    /**
     * Shares "Result" with DISCOVER_SPARK_LIKES_DISLIKES_RESULT and KEY_RESULT further down.
     */
    public static final String USERPROFILE_POPVIEW_RESULT = "Result"; // 结果 弹窗 用户选择“补充”则上报“Filled”；用户选择“跳过”则上报“Skip”
    /**
     * The "Filled" result value for the pop-up.
     */
    public static final String USERPROFILE_POPVIEW_RESULT_FILLED = "Filled";
    /**
     * The "Skip" result value for the pop-up.
     */
    public static final String USERPROFILE_POPVIEW_RESULT_SKIP = "Skip";
    /**
     * The four page-type values below are single capitalized words: Pending, Delete, Hidden,
     * Normal.
     */
    public static final String USERPROFILE_PAGETYPE_PENDING = "Pending";
    /**
     * "Delete" here differs from VALUE_DELETED ("Deleted") declared later.
     */
    public static final String USERPROFILE_PAGETYPE_Delete = "Delete";
    /**
     * Page-type value "Hidden".
     */
    public static final String USERPROFILE_PAGETYPE_HIDDENL = "Hidden";
    /**
     * Page-type value "Normal", capitalized, unlike VALUE_NORMAL which is "normal".
     */
    public static final String USERPROFILE_PAGETYPE_NOMAL = "Normal";
    /**
     * Rematch label on the user profile page.
     */
    public static final String USERPROFILE_REMATCH = "Userprofile_Rematch";
    /**
     * Value begins "Useprofile_" and is used as written.
     */
    public static final String UPGRADE_USER_PROFILE_MESSAGE_QUICK = "Useprofile_Message quick";
    /**
     * Extends the wink success string with "_TYPE".
     */
    public static final String USER_PROFILE_WINK_SUCCESSFUL_TYPE = "User profile_Wink_Successful_TYPE";
    /**
     * Success label for requesting private photos.
     */
    public static final String USER_PROFILE_REQUEST_PRIVATE_SUCCESSFUL = "User profile_Request_Private_Successful";
    /**
     * Success label for sharing private photos.
     */
    public static final String USER_PROFILE_SHARE_PRIVATE_SUCCESSFUL = "User profile_Share_Private_Successful";
    /**
     * Fave success label on the user profile page.
     */
    public static final String USER_PROFILE_FAVE_SUCCESSFUL = "User profile_Fave_Successful";
    /**
     * Post-comments success label, with lower-case "successful".
     */
    public static final String USER_PROFILE_POST_COMMENTS_SUCCESSFUL = "User profile_Post comments successful";
    /**
     * Space-separated "User profile_" prefix, the variant distinct from
     * User_Profile_Public_Photo_View above.
     */
    public static final String USER_PROFILE_PUBLIC_PHOTO_VIEW = "User profile_Public_Photo_View"; //照片
    /**
     * Large-mode variant with the spaced prefix.
     */
    public static final String USER_PROFILE_PUBLIC_PHOTO_VIEW_LARGE_MODE = "User profile_Public_Photo_View_Large_Mode"; //照片
    /**
     * Private photo large-mode label with the spaced prefix.
     */
    public static final String USER_PROFILE_PRIVATE_PHOTO_VIEW_LARGE_MODE = "User profile_Private_Photo_View_Large_Mode"; //照片
    /**
     * Private photo view label with the spaced prefix.
     */
    public static final String USER_PROFILE_PRIVATE_PHOTO_VIEW = "User profile_Private_Photo_View"; //照片
    /**
     * Blogs-moments label on the user profile page.
     */
    public static final String USER_PROFILE_BLOGS_MOMENTS = "User profile_Blogs_Moments";
    /**
     * These three guideline constants use mixed-case names but the same spaced "User profile_"
     * value prefix.
     */
    public static final String User_Profile_Guideline_View = "User profile_Guideline_View";
    /**
     * Upload touch label on the guideline.
     */
    public static final String User_Profile_Guideline_Upload_Touch = "User profile_Guideline_Upload_Touch";
    /**
     * Upload success label on the guideline.
     */
    public static final String User_Profile_Guideline_Upload_Success = "User profile_Guideline_Upload_Success";

    //Chatroom Message参数-ChatList
    public static final String KEY_CONTENT = "Content";
    /**
     * Same "Man" value as VALUE_MAN.
     */
    public static final String VALUE_GENDER = "Man";

    //---------Session 打点
    public static final String EVENT_IM_CONNECT_SUCCESS = "IM_CONNECT_SUCCESS";
    /**
     * Adds "_TIME" to the connect-success string.
     */
    public static final String EVENT_IM_CONNECT_SUCCESS_TIME = "IM_CONNECT_SUCCESS_TIME";

    //Matches  页面-----matches--------
    public static final String MATCHES_PAGE_ICEBREAKER_TOUCH = "Matches_Page_icebreaker_Touch";
    /**
     * Icebreaker send touch on the matches page.
     */
    public static final String MATCHES_PAGE_ICEBREAKER_SEND_TOUCH = "Matches_Page_icebreaker_Send_Touch";
    /**
     * Matches page view, separate from the matches list page view below.
     */
    public static final String MATCHES_PAGE_VIEW = "Matches_Page_View";
    /**
     * Page view for the matches list.
     */
    public static final String MATCHES_LIST_PAGE_VIEW = "Matches_List_Page_View";
    /**
     * Message touch on the matches list.
     */
    public static final String MATCHES_LIST_MESSAGE_TOUCH = "Matches_List_Message_Touch";
    /**
     * Wink touch on the matches list.
     */
    public static final String MATCHES_LIST_WINK_TOUCH = "Matches_List_Wink_Touch";

    //myfaves part
    public static final String CONTACTS_MY_FAVES_PAGE_VIEW = "Contacts_My faves_Page_View";
    /**
     * Value reads "Fave'd_Me_Page_Open", ending in Page_Open rather than the Page_View the
     * constant name implies.
     */
    public static final String CONTACTS_FAVED_ME_PAGE_VIEW = "Fave'd_Me_Page_Open";
    /**
     * "Viewedme" without a space here, while CONTACTS_VIEWED_ME_PAGE_VIEW below uses "Viewed me";
     * they are separate strings.
     */
    public static final String CONTACTS_VIEW_ME_PAGE_VIEW = "Contacts_Viewedme_Page_View";
    /**
     * Entirely lower-case value.
     */
    public static final String CONTACTS_FAVE_ME_HEAD_TIP_UPGRADE_TOUCH = "contacts_fave_me_head_tip_upgrade_touch";

    /**
     * Page view for the likes-me contacts list.
     */
    public static final String CONTACTS_LIKE_ME_PAGE_VIEW = "Contacts_Likes_Me_Page_View";
    /**
     * Same string as CONTACTS_LIKES_ME_COINS_TOUCH, including the lower-case "coins".
     */
    public static final String CONTACTS_LIKE_ME_COINS_TOUCH = "Contacts_Likes_Me_coins_Touch";
    /**
     * Like action in the likes-me list.
     */
    public static final String CONTACTS_LIKE_ME_LIKE = "Contacts_Likes_Me_Like";
    /**
     * Dislike action in the likes-me list.
     */
    public static final String CONTACTS_LIKES_ME_DISLIKE = "Contacts_Likes_Me_Dislike";
    /**
     * Same string as CONTACTS_LIKE_ME_COINS_TOUCH.
     */
    public static final String CONTACTS_LIKES_ME_COINS_TOUCH = "Contacts_Likes_Me_coins_Touch";
    /**
     * "Likes_me" in lower case on this card label.
     */
    public static final String CONTACTS_LIKES_ME_CARD_TOUCH = "Contacts_Likes_me_Card_Touch";
    /**
     * Page view for the winked-at-me list.
     */
    public static final String CONTACTS_WINKED_AT_ME_PAGE_VIEW = "Contacts_Winked at me_Page_View";
    /**
     * Message action in the winked-at-me list.
     */
    public static final String CONTACTS_WINKED_AT_ME_MESSAGE = "Contacts_Winked at me_Message";
    /**
     * Page view for the viewed-me list, with a space in "Viewed me".
     */
    public static final String CONTACTS_VIEWED_ME_PAGE_VIEW = "Contacts_Viewed me_Page_View";
    /**
     * Card touch in the viewed-me list.
     */
    public static final String CONTACTS_VIEWED_ME_CARD_TOUCH = "Contacts_Viewed me_Card_Touch";
    /**
     * CONTACTS_VIEWED_ME_COINS_TOUCH and CONTACTS_VIEWED_ME__COINS_TOUCH hold the same string,
     * including the space after "Viewedme_".
     */
    public static final String CONTACTS_VIEWED_ME_COINS_TOUCH = "Contacts_Viewedme_ coins_Touch";
    /**
     * Second name for the viewed-me coins touch string.
     */
    public static final String CONTACTS_VIEWED_ME__COINS_TOUCH = "Contacts_Viewedme_ coins_Touch";
    /**
     * All-caps "SHOW" is part of the value.
     */
    public static final String CONTACTS_COINS_CONFIRM_SHOW = "Contacts_Coins Confirm_SHOW";
    /**
     * Spend touch inside the coins confirmation.
     */
    public static final String CONTACTS_COINS_SPEND_TOUCH = "Contacts_Coins Spend_Touch";
    /**
     * A short value with a space, in the style of the other plain labels rather than an action
     * string.
     */
    public static final String DAILY_COINS_PARAM = "Daily coins";
    /**
     * Boost touch in contacts.
     */
    public static final String CONTACTS_GET_BOOST_TOUCH = "Contacts_Get boost_Touch";

    /**
     * Page view for the messages page.
     */
    public static final String MESSAGES_PAGE_VIEW = "Messages_Page_View";
    //--------------------Spark----------------------------------
    public static final String SPARK = "Spark";
    /**
     * SPARK and VALUE_SPARK both hold "Spark".
     */
    public static final String SPARK_PAGE_VIEW = "Spark_Page_View";
    /**
     * Page view for the spark unlock page.
     */
    public static final String SPARK_UNLOCK_PAGE_VIEW = "Spark_Unlock_Page_View";
    /**
     * "_Old" and SPARK_UNLOCK_ROUND_NEW's "_New" make two separate labels for the unlock round.
     */
    public static final String SPARK_UNLOCK_ROUND = "Spark_Unlock_Round_Old";

    /**
     * Rewind label in spark.
     */
    public static final String SPARK_REWIND = "Spark_rewind";
    /**
     * Plain values "Likes" and "Dislikes", not prefixed like the action strings.
     */
    public static final String VALUE_LIKES = "Likes";
    /**
     * Plain value "Dislikes".
     */
    public static final String VALUE_DISLIKES = "Dislikes";
    /**
     * Page view for spark mutual matches.
     */
    public static final String SPARK_MUTUAL_MATCHES_PAGE_VIEW = "Spark_Mutual_Matches_Page_View";
    /**
     * Send label after a spark match.
     */
    public static final String SPARK_MATCH_SEND = "Spark_Match_Send";
    /**
     * Page view for spark my-likes.
     */
    public static final String SPARK_MY_LIKES_PAGE_VIEW = "Spark_My_Likes_Page_View";
    /**
     * Wink action in spark my-likes.
     */
    public static final String Spark_MY_LIKES_WINK = "Spark_My_Likes_Wink";
    /**
     * Message action in spark my-likes.
     */
    public static final String Spark_MY_LIKES_MESSAGE = "Spark_My_Likes_Message";
    /**
     * Like action in spark likes-me.
     */
    public static final String Spark_LIKES_ME_LIKE = "Spark_Likes_Me_Like";
    /**
     * Dislike action in spark likes-me.
     */
    public static final String SPARK_LIKES_ME_DISLIKE = "Spark_Likes_Me_Dislike";
    /**
     * Lower-case "me" in "Likes_me".
     */
    public static final String SPARK_LIKES_ME_PAGE_VIEW = "Spark_Likes_me_Page_View";
    /**
     * Pairs with SPARK_UNLOCK_ROUND ("_Old").
     */
    public static final String SPARK_UNLOCK_ROUND_NEW = "Spark_Unlock_Round_New";

    //------BROWSE部分---------------------
    public static final String BROWSE_PAGE_VIEW = "Browse_Page_View";
    /**
     * Value is all caps and equal to the constant name, unlike the mixed-case Browse_ values
     * around it.
     */
    public static final String BROWSE_NEARBY = "BROWSE_NEARBY";
    /**
     * Newcomer see-all label on the browse page.
     */
    public static final String BROWSE_NEWCOMER_SEE_ALL = "Browse_Newcomer_See all";
    /**
     * Visited-me card label on the browse page.
     */
    public static final String BROWSE_VISITED_ME_CARD = "Browse_Visited me_Card";
    /**
     * Visited-me see-all label on the browse page.
     */
    public static final String BROWSE_VISITED_ME_SEE_ALL = "Browse_Visited me_See all";
    /**
     * Great-chance label on the browse page.
     */
    public static final String BROWSE_GREAT_CHANCE = "Browse_Great_Chance";
    /**
     * The "+" is a literal character in the label.
     */
    public static final String BROWSE_20_TIMES = "Browse_20+_Times";
    /**
     * Boost banner label on the browse page.
     */
    public static final String BROWSE_BOOST_BANNER = "Browse_Boost_banner";
    /**
     * Distance banner label on the browse page.
     */
    public static final String BROWSE_DISTANCE_BANNER = "Browse_Distance_Banner";
    /**
     * Advanced filters banner label on the browse page.
     */
    public static final String BROWSE_ADVANCED_FILTERS_BANNER = "Browse_Advanced_Filters_Banner";
    /**
     * The three pull values are all lower case; "all" and "only" distinguish the two browse-list
     * variants.
     */
    public static final String BROWSE_PULL_BROWSE_LIST_ALL = "browse_pull_browse_list_all";
    /**
     * The "only" variant of the browse-list pull.
     */
    public static final String BROWSE_PULL_BROWSE_LIST_ONLY = "browse_pull_browse_list_only";
    /**
     * Pull label for the newest list.
     */
    public static final String BROWSE_PULL_NEWEST_LIST = "browse_pull_newest_list";

    //=====================BOOST BUTTON   ===================
    public static final String EVENT_BOOST_PURCHASE_PAGE_VIEW = "Boost purchase_page_view";
    /**
     * Appends "_from" to the purchase page-view string.
     */
    public static final String EVENT_BOOST_PURCHASE_PAGE_VIEW_FROM = "Boost purchase_page_view_from";
    /**
     * Stay-time label on the boost purchase page.
     */
    public static final String EVENT_BOOST_PURCHASE_STAY_TIME = "Boost purchase_Stay time";
    /**
     * "1_time" is singular while the 5 and 10 values use "times".
     */
    public static final String EVENT_BOOST_1_TIME = "Boost_1_time";
    /**
     * Five-boost option label.
     */
    public static final String EVENT_BOOST_5_TIME = "Boost_5_times";
    /**
     * Ten-boost option label.
     */
    public static final String EVENT_BOOST_10_TIME = "Boost_10_times";
    /**
     * Same "User From" as USER_PROFILE_SUCCESSFUL_USER_FROM.
     */
    public static final String KEY_USER_FROM = "User From";
    /**
     * User state label, with a space.
     */
    public static final String KEY_USER_STATE = "User State";
    /**
     * Open, continue, successful and failure keys below each come in Type/From forms.
     */
    public static final String KEY_PAGE_OPEN_FROM = "Key_Page_Open_From";
    /**
     * Continue-type key.
     */
    public static final String KEY_PAGE_CONTINUE_TYPE = "Key_Page_Continue_Type";
    /**
     * Pay successful type key.
     */
    public static final String KEY_PAY_SUCCESSFUL_TYPE = "Key_Pay_Successful_Type";
    /**
     * Pay successful from key.
     */
    public static final String KEY_PAY_SUCCESSFUL_FROM = "Key_Pay_Successful_From";
    /**
     * Pay failure type key.
     */
    public static final String KEY_PAY_FAILURE_TYPE = "Key_Pay_Failure_Type";
    /**
     * Pay failure from key.
     */
    public static final String KEY_PAY_FAILURE_FROM = "Key_Pay_Failure_From";
    // 50%
    public static final String KEY_PAGE_50_PAGE_FROM = "Key_Page_50%_Page_From";
    /**
     * 50% continue-type key.
     */
    public static final String KEY_PAGE_50_CONTINUE_TYPE = "Key_Page_50%_Continue_Type";
    /**
     * Ends with a trailing "%", so it differs from KEY_PAY_SUCCESSFUL_NEW_HALF_TYPE, which has no
     * trailing percent.
     */
    public static final String KEY_PAY_50_SUCCESSFUL_TYPE = "Key_Pay_50%_Successful_Type%";
    /**
     * Same string as KEY_PAY_SUCCESSFUL_NEW_HALF_FROM.
     */
    public static final String KEY_PAY_50_SUCCESSFUL_FROM = "Key_Pay_50%_Successful_From";
    /**
     * Same string as KEY_PAY_FAILURE_NEW_HALF_TYPE.
     */
    public static final String KEY_PAY_50_FAILURE_TYPE = "Key_Pay_50%_Failure_Type";
    /**
     * Same string as KEY_PAY_FAILURE_New_HALF_FROM.
     */
    public static final String KEY_PAY_50_FAILURE_FROM = "Key_Pay_50%_Failure_From";

    //New_HALF
    public static final String KEY_PAGE_OPEN_NEW_HALF_FROM = "Key_Page_Open_NEW_HALF_From";
    /**
     * All-caps value equal to the constant name.
     */
    public static final String KEY_PAGE_CONTINUE_NEW_HALF_TYPE = "KEY_PAGE_CONTINUE_NEW_HALF_TYPE";
    /**
     * Equals KEY_PAY_50_SUCCESSFUL_FROM, so the two are indistinguishable by value.
     */
    public static final String KEY_PAY_SUCCESSFUL_NEW_HALF_FROM = "Key_Pay_50%_Successful_From";
    /**
     * Lacks the trailing "%" that KEY_PAY_50_SUCCESSFUL_TYPE has, so these two differ by one
     * character.
     */
    public static final String KEY_PAY_SUCCESSFUL_NEW_HALF_TYPE = "Key_Pay_50%_Successful_Type";
    /**
     * Equals KEY_PAY_50_FAILURE_TYPE.
     */
    public static final String KEY_PAY_FAILURE_NEW_HALF_TYPE = "Key_Pay_50%_Failure_Type";
    /**
     * Equals KEY_PAY_50_FAILURE_FROM.
     */
    public static final String KEY_PAY_FAILURE_New_HALF_FROM = "Key_Pay_50%_Failure_From";

    /**
     * "Libary" is the literal spelling, shared with CHAT_LIBARY_PREMIUM.
     */
    public static final String CHAT_LIBARY_STANDARD = "Chat_Libary_Standard";
    /**
     * CHAT_ICE_MSG and Chat_ice hold the same "Chat_ice" string.
     */
    public static final String CHAT_ICE_MSG = "Chat_ice";
    /**
     * "buttom" is the literal spelling; spark boost labels use mixed case across these three.
     */
    public static final String SPARK_BUTTOM_BOOST = "Spark_buttom_boost";
    /**
     * Fully lower-case value.
     */
    public static final String SPARK_BANNER_BOOST = "spark_banner_boost";
    /**
     * Spark my-likes boost label.
     */
    public static final String SPARK_MY_LIKES_BOOST = "Spark_My_likes_boost";

    /**
     * Plain values for screens and ranges; Less_20 and Between_20_50 name numeric buckets only by
     * text.
     */
    public static final String VALUE_MATCHES = "Matches";
    /**
     * Same "Spark" as SPARK.
     */
    public static final String VALUE_SPARK = "Spark";
    /**
     * Bucket label "Less_20".
     */
    public static final String VALUE_LESS_20 = "Less_20";
    /**
     * Bucket label "Between_20_50".
     */
    public static final String VALUE_BETWEEN_20_50 = "Between_20_50";
    /**
     * Lower-case "normal", unlike USERPROFILE_PAGETYPE_NOMAL's "Normal".
     */
    public static final String VALUE_NORMAL = "normal";
    /**
     * Lower-case "half".
     */
    public static final String VALUE_HALF = "half";
    /**
     * Bucket label "Full_50".
     */
    public static final String VALUE_FULL_50 = "Full_50";

    /**
     * Fun-questions label on the user profile page.
     */
    public static final String USER_PROFILE_FUN_QUESTIONS = "User profile_Fun questions";
    /**
     * USER_PROFILE_FUN_QUESTIONS_ANSWERED and USER_PROFILE_ANSWERED_QUESTION hold the same string.
     */
    public static final String USER_PROFILE_FUN_QUESTIONS_ANSWERED = "User profile_Fun questions_Answered";
    /**
     * Second name for the answered-questions string.
     */
    public static final String USER_PROFILE_ANSWERED_QUESTION = "User profile_Fun questions_Answered";
    /**
     * Plain "Gender" label.
     */
    public static final String KEY_GENDER = "Gender";
    /**
     * Same as DISCOVER_SPARK_LIKES_DISLIKES_GENDER_ORGANIZER.
     */
    public static final String KEY_GENDER_ORGANIZER = "Gender_Organizer";
    /**
     * Same as DISCOVER_SPARK_LIKES_DISLIKES_GENDER_RECEIVER.
     */
    public static final String KEY_GENDER_RECEIVER = "Gender_Receiver";
    /**
     * Plain channel value "Email".
     */
    public static final String VALUE_EMAIL = "Email";
    /**
     * Plain channel value "FB", separate from VALUE_FACEBOOK's "Facebook".
     */
    public static final String VALUE_FB = "FB";
    /**
     * Error value for a wrong password.
     */
    public static final String VALUE_PASSWORD_ERROR = "Password_error";
    /**
     * Error value for wrong length, with a space.
     */
    public static final String VALUE_WRONG_LENGTH = "Wrong length";
    /**
     * Error value for input error, with a space.
     */
    public static final String VALUE_INPUT_ERROR = "Input error";
    /**
     * Two separate labels, "Failed" and "Failure".
     */
    public static final String KEY_Failed = "Failed";
    /**
     * Plain "Failure" label.
     */
    public static final String KEY_Failure = "Failure";
    /**
     * Capitalized "From", equal to DISCOVER_SPARK_UPLOAD_PHOTO_FROM and different from
     * UPLOADPHOTOFROM's "from".
     */
    public static final String KEY_FROM = "From";
    /**
     * Value for an email that already exists.
     */
    public static final String VALUE_EMAIL_EXISTS = "Email exists";
    /**
     * Lower-case boost-time key.
     */
    public static final String KEY_BOOST_TIME = "boost_time";
    /**
     * Boost buy success time key.
     */
    public static final String KEY_BUY_BOOST_SUCCESS_TIME = "Boost_buy_boost_Successful_time";
    /**
     * Boost buy success from key.
     */
    public static final String KEY_BUY_BOOST_SUCCESS_FROM = "Boost_buy_boost_Successful_from";
    /**
     * The space before "_Successful" is part of the string.
     */
    public static final String KEY_BUY_BOOST_SUCCESS = "Boost_pay _Successful";
    /**
     * Show label for the system boost result.
     */
    public static final String SYSTEM_BOOST_RESULT_SHOW = "System_Boost_Result_Show";
    /**
     * Confirm label for the system boost result.
     */
    public static final String SYSTEM_BOOST_RESULT_CONFIRM = "System_Boost_Result_Confirm";
    /**
     * Next-time label on the boost hide-all prompt.
     */
    public static final String BOOST_HIDE_ALL_NEXT_TIME = "Boost_hide all_next time";
    /**
     * Refresh label on the boost list page.
     */
    public static final String BOOST_LIST_PAGE_REFRESH = "Boost list_page_refresh";
    /**
     * Got-it label for a good boost result.
     */
    public static final String BOOST_RESULT_GOOD_RESULT_GOT_IT = "Boost_Result_good result_got it";
    /**
     * Bad-result counterpart of the good-result label.
     */
    public static final String BOOST_RESULT_BAD_RESULT_GOT_IT = "Boost_Result_bad result_got it";
    /**
     * Stay-time label on the boost list.
     */
    public static final String BOOST_LIST_STAY_TIME = "Boost list_Stay time";
    /**
     * Hide label on the boost hide-all prompt.
     */
    public static final String BOOST_HIDE_ALL_HIDE = "Boost_hide all_hide";
    /**
     * Page view for the boost list.
     */
    public static final String BOOST_LIST_PAGE_VIEW = "Boost list_page_view";
    /**
     * Purchase-now label on the boost purchase page.
     */
    public static final String BOOST_PUSRCGASE_NOW = "Boost purchase_Purchase_Now";
    /**
     * Lower-case keys from here differ in case from similarly named labels, e.g. "key_state"
     * against "State".
     */
    public static final String KEY_GOLD = "key_gold";
    /**
     * Lower-case age key.
     */
    public static final String KEY_AGE = "key_age";
    /**
     * Lower-case state key.
     */
    public static final String KEY_STATE = "key_state";
    /**
     * Lower-case type key, distinct from TYPE's "Type".
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * Lower-case banner type key.
     */
    public static final String KEY_BANNER_TYPE = "banner_type";
    /**
     * Lower-case top-up show key.
     */
    public static final String KEY_TOP_UP_SHOW_PARAM = "key_top_up_show";

    /**
     * "Boost again" keeps its space.
     */
    public static final String BOOST_MY_PROFILE_BOOST_AGAIN = "Boost_my_Profile_Boost again";
    /**
     * Lower-case click boost time key.
     */
    public static final String KEY_CLICK_BOOST_TIME = "click_boost_time";
    /**
     * Plain "Error" label.
     */
    public static final String KEY_ERROR = "Error";
    /**
     * Lower-case discount banner upgrade label.
     */
    public static final String DISCOUNT_BANNER_VIEW_UPGRADE = "discount_banner_view_upgrade";
    /**
     * Plain value "Couple".
     */
    public static final String VALUE_COUPLE = "Couple";
    /**
     * Pop view label on the user profile page.
     */
    public static final String USER_PROFILE_POP_VIEW = "User_Profile_Pop_View";
    /**
     * Plain value "Blocked".
     */
    public static final String VALUE_BLOCKED = "Blocked";
    /**
     * See-all label for the boost feature in discover.
     */
    public static final String DISCOVER_BOOST_FEATURE_SEE_ALL = "Discover_Boost Feature_See all";
    /**
     * User-profile label from the boost panel in discover.
     */
    public static final String DISCOVER_BOOST_PANEL_USER_PROFILE = "Discover_boost panel_user profile";


    /**
     * Visited-me button label.
     */
    public static final String VISITED_ME_BUTTON = "Visited_Me_Button";
    /**
     * Apostrophes in "Fave'd" are part of these strings.
     */
    public static final String MY_FAVE_WINK = "My_Fave'd_Wink";
    /**
     * Message label for my fave'd.
     */
    public static final String MY_FAVE_MESSAGE = "My_Fave'd_Message";
    /**
     * Wink label for fave'd me.
     */
    public static final String FAVE_ME_WINK = "Fave'd_Me_Wink";
    /**
     * Message label for fave'd me.
     */
    public static final String FAVE_ME_MESSAGE = "Fave'd_Me_Message";
    /**
     * "Fave_Me_Button" has no apostrophe, unlike the surrounding values.
     */
    public static final String FAVE_ME_BUTTON = "Fave_Me_Button";
    /**
     * FAVE_ME_CARD and FAVE_ME_CARD_TOUCH hold the same string.
     */
    public static final String FAVE_ME_CARD = "My_Fave'd me_Card_Touch";
    /**
     * Second name for the fave'd-me card touch string.
     */
    public static final String FAVE_ME_CARD_TOUCH = "My_Fave'd me_Card_Touch";
    /**
     * Likes-me button label.
     */
    public static final String LIKES_ME_BUTTON = "Likes_Me_Button";
    /**
     * The name mentions LEARN_MORE but the value is just "Likes_Me_Card".
     */
    public static final String LIKES_ME_CARD_LEARN_MORE = "Likes_Me_Card";
    /**
     * Visited-me card label.
     */
    public static final String VISITED_ME_CARD = "Visited_Me_Card";
    /**
     * Lower-case "view me" inside the value.
     */
    public static final String VIEW_ME_CARD_TOUCH = "My_view me_Card_Touch";
    /**
     * Lower-case "like me" inside the value.
     */
    public static final String LIKE_ME_CARD_TOUCH = "My_like me_Card_Touch";

    /**
     * List-name values; VALUE_FAVED_ME equals OPEN_FROM_FAVED_ME ("Faved_Me").
     */
    public static final String VALUE_MY_FAVED = "My_Faved";
    /**
     * Same "Faved_Me" as OPEN_FROM_FAVED_ME.
     */
    public static final String VALUE_FAVED_ME = "Faved_Me";
    /**
     * List-name value "Viewed_Me".
     */
    public static final String VALUE_VIEWED_ME = "Viewed_Me";
    /**
     * List-name value "Winked_Me".
     */
    public static final String VALUE_WINKED_ME = "Winked_Me";
    /**
     * List-name value "Likes_Me".
     */
    public static final String VALUE_LIKES_ME = "Likes_Me";
    /**
     * List-name value "My_Likes".
     */
    public static final String VALUE_MY_LIKES = "My_Likes";
    /**
     * Error/Successful pairs for profile text fields; the headline success value spells "Headline"
     * while its name spells HEADERLINE.
     */
    public static final String KEY_Error_About_Me = "Error_About_Me";
    /**
     * Success label for About Me.
     */
    public static final String KEY_SUCCESSFUL_ABOUT_ME = "Successful_About_Me";
    /**
     * Error label for About My Match.
     */
    public static final String KEY_Error_About_My_Match = "Error_About_My_Match";
    /**
     * Success label for About My Match.
     */
    public static final String KEY_SUCCESSFUL_ABOUT_MY_MATCH = "Successful_About_My_Match";
    /**
     * Error label for Headline.
     */
    public static final String KEY_Error_Headline = "Error_Headline";
    /**
     * Success label for Headline.
     */
    public static final String KEY_SUCCESSFUL_HEADERLINE = "Successful_Headline";
    /**
     * Plain "Successful" label.
     */
    public static final String KEY_SUCCESSFUL = "Successful";
    /**
     * Photo-source value for taking a photo.
     */
    public static final String VALUE_TAKE_PHOTO = "Take_Photo";
    /**
     * "Libray" is the literal value.
     */
    public static final String VALUE_LIBRAY = "Libray";
    /**
     * Photo-source value "Facebook".
     */
    public static final String VALUE_FACEBOOK = "Facebook";
    /**
     * Photo-source value "Ins".
     */
    public static final String VALUE_INS = "Ins";


    /**
     * Cancel label on the boost rating prompt.
     */
    public static final String BOOST_RATING_CANCEL = "Boost rating_cancel";
    /**
     * Next-time label on the boost rating prompt.
     */
    public static final String BOOST_RATING_NEXT_TIME = "Boost rating_Next time";
    /**
     * Submit label on the boost rating prompt.
     */
    public static final String BOOST_RATING_SUBMIT = "Boost rating_submit";
    /**
     * Score label on the boost rating prompt.
     */
    public static final String BOOST_RATING_SCORE = "Boost rating_score";

    /**
     * Hide-from-city option label.
     */
    public static final String HIDE_FROM_CITY = "Hide_From_City";
    /**
     * Hide-from-gender option label.
     */
    public static final String HIDE_FROM_GENDER = "Hide_From_Gender";
    /**
     * Hide-from-man option label.
     */
    public static final String HIDE_FROM_MAN = "Hide_From_Man";
    /**
     * Hide-from-woman option label.
     */
    public static final String HIDE_FROM_WOMAN = "Hide_From_Woman";
    /**
     * Hide-online-status option label.
     */
    public static final String HIDE_ONLINE_STATUS = "Hide_Online_Status";
    /**
     * Plain value "Moments".
     */
    public static final String VALUE_MOMENTS = "Moments";
    /**
     * Plain value "Blogs".
     */
    public static final String VALUE_BLOGS = "Blogs";

    /**
     * Allow-request-private label on the Me page.
     */
    public static final String ME_ALLOW_REQUEST_PRIVATE = "Me_Allow_Request_Private";
    /**
     * Invite-photo label on the user profile page.
     */
    public static final String USER_PROFILE_INVITE_PHOTO = "User_Profile_Invite_Photo";
    /**
     * Same value as FULL_48_HOUR.
     */
    public static final String VALUE_FULL_48_HOUR = "Full_48_Hour";
    /**
     * Same value as LESS_48_HOUR.
     */
    public static final String VALUE_LESS_48_HOUR = "Less_48_Hour";
    /**
     * Lower-case "verified".
     */
    public static final String VERIFIED_PARAM = "verified";

    /**
     * Send labels come in plain and "_New" forms, and the guide labels below follow the same
     * split.
     */
    public static final String MESSAGE_SEND = "Message_Send";
    /**
     * Send-back label.
     */
    public static final String MESSAGE_SEND_BACK = "Message_Send_Back";
    /**
     * "_New" variant of the send label.
     */
    public static final String MESSAGE_SEND_NEW = "Message_Send_New";
    /**
     * "_New" variant of the send-back label.
     */
    public static final String MESSAGE_SEND_BACK_NEW = "Message_Send_Back_New";
    /**
     * MESSAGE_CHAT_BOTTOM's value says "Pop_Guide", so name and value do not line up.
     */
    public static final String MESSAGE_CHAT_BOTTOM = "Message_Pop_Guide";
    /**
     * Top guide label.
     */
    public static final String MESSAGE_TOP_GUIDE = "Message_Top_Guide";
    /**
     * "_New" variant of the pop guide label.
     */
    public static final String MESSAGE_CHAT_BOTTOM_NEW = "Message_Pop_Guide_New";
    /**
     * "_New" variant of the top guide label.
     */
    public static final String MESSAGE_TOP_GUIDE_NEW = "Message_Top_Guide_New";
    /**
     * Support touch label in messages.
     */
    public static final String MESSAGE_SUPPORT_TOUCH = "Message_Support_Touch";
    /**
     * Support upgrade label in messages.
     */
    public static final String MESSAGE_SUPPORT_UPGRADE = "Message_Support_Upgrade";
    /**
     * "_New" variant of the support upgrade label.
     */
    public static final String MESSAGE_SUPPORT_UPGRADE_NEW = "Message_Support_Upgrade_New";
    /**
     * Chat open label; the values drop the "Message_" prefix the names carry.
     */
    public static final String MESSAGE_CHAT_OPEN = "Chat_Open";
    /**
     * "Succesful" is the literal spelling in both chat sent values.
     */
    public static final String MESSAGE_CHAT_MESSAGE_SENT_SUCCESSFUL = "Chat_Message_Sent_Succesful";
    /**
     * Picture-sent label with the same "Succesful" spelling.
     */
    public static final String MESSAGE_CHAT_PICTURES_SENT_SUCCESSFUL = "Chat_Pictures_Sent_Succesful";
    /**
     * The OPEN_FROM_ values are plain source labels with no action suffix.
     */
    public static final String OPEN_FROM_MESSAGE_CHAT = "Message_chat";
    /**
     * Same "Faved_Me" as VALUE_FAVED_ME.
     */
    public static final String OPEN_FROM_FAVED_ME = "Faved_Me";
    /**
     * Source label "My_Fave".
     */
    public static final String OPEN_FROM_MY_FAVE = "My_Fave";
    /**
     * Source label "UserProfile", in camel case.
     */
    public static final String OPEN_FROM_USERPROFILE = "UserProfile";
    /**
     * Source label for a blocked wink.
     */
    public static final String OPEN_FROM_BLOCKED_WINK = "Blocked_Wink";
    /**
     * Source label for the message list.
     */
    public static final String OPEN_FROM_MESSAGE_LIST = "Message_List";
    /**
     * "LIST" is upper case inside this value.
     */
    public static final String OPEN_FROM_SPARK_MATCH_LIST = "Spark_Match_LIST";
    /**
     * Source label for spark my-like.
     */
    public static final String OPEN_FROM_SPARK_MY_LIKE = "Spark_My_Like";
    /**
     * Source label for a spark match.
     */
    public static final String OPEN_FROM_SPARK_MATCH = "Spark_Match";
    /**
     * Source label for chat room options.
     */
    public static final String OPEN_FROM_CHATROOM_OPTIONS = "ChatRoom_Options";
    /**
     * Source label for an offline push.
     */
    public static final String OPEN_FROM_OFFLINE_PUSH = "Offline_Push";

    /**
     * Discover newcomer see-all label.
     */
    public static final String DISCOVER_NEWCOMER_SEE_ALL = "Discover_Newcomer_See all";
    /**
     * Discover newcomer view label.
     */
    public static final String DISCOVER_NEWCOMER_VIEW = "Discover_Newcomer_View";
    /**
     * Discover visited-me see-all label.
     */
    public static final String DISCOVER_VISITED_ME_SEE_ALL = "Discover_Visited me_See all";
    /**
     * Discover visited-me view label.
     */
    public static final String DISCOVER_VISITED_ME_VIEW = "Discover_Visited me_View";
    /**
     * Verify-now label for photo verification in discover.
     */
    public static final String DISCOVER_VERIFY_PHOTO_VERIFY_NOW = "Discover_Verify photo_verify now";
    /**
     * Filter_ values here differ from the DISCOVER_FILTERS_FOR_ values further down, which cover
     * similar filters under another prefix.
     */
    public static final String FILTER_HEIGHT = "Filter_Height";
    /**
     * Religion filter label.
     */
    public static final String FILTER_RELIGION = "Filter_Religion";
    /**
     * Ethnicity filter label.
     */
    public static final String FILTER_ETHNICITY = "Filter_Ethnicity";
    /**
     * Smoking filter label.
     */
    public static final String FILTER_SMOKING = "Filter_Smoking";
    /**
     * Living-with filter label.
     */
    public static final String FILTER_LIVING_WITH = "Filter_Living_With";
    /**
     * Income filter label.
     */
    public static final String FILTER_INCOME = "Filter_Income";
    /**
     * Photo-only filter label.
     */
    public static final String FILTER_PHOTO_ONLY = "Filter_Photo_Only";
    /**
     * Show-my-fave option label.
     */
    public static final String SHOW_MY_FAVE = "Show_My_Fave";
    /**
     * Show-premium-fave option label.
     */
    public static final String SHOW_PREMIUM_FAVE = "Show_Premium_Fave";

    /**
     * "Sort By" contains a space in both sort values.
     */
    public static final String FILTER_SORT_BY_NEWEST = "Filter_Sort By_Newest";
    /**
     * Mixed-case name for the distance sort label.
     */
    public static final String Filter_Sort_By_Distance = "Filter_Sort By_Distance";

    /**
     * The 25-mile and unknown-mile values are all caps while the 50 and 100 values are mixed case.
     */
    public static final String FILTER_25_MILE = "FILTER_25_MILE";
    /**
     * Mixed-case 50-mile filter label.
     */
    public static final String FILTER_50_MILE = "Filter_50_Mile";
    /**
     * Mixed-case 100-mile filter label.
     */
    public static final String FILTER_100_MILE = "Filter_100_Mile";
    /**
     * "UNKOWN" is the literal spelling.
     */
    public static final String FILTER_UNKOWN_MILE = "FILTER_UNKOWN_MILE";
    /**
     * Upgrade label on the get-more-privilege rights view.
     */
    public static final String RIGHTS_GET_MORE_PRIVILEGE_UPGRADE = "Rights_Get More_Privilege_Upgrade";
    /**
     * See-all label on the get-more-privilege rights view.
     */
    public static final String RIGHTS_GET_MORE_PRIVILEGE_SEE_ALL = "Rights_Get More_Privilege_See All";

    /**
     * Base upgrade labels; "_50%" and "_Coins" variants appear at the end of the interface.
     */
    public static final String UPGRADE_PAGE_OPEN = "Upgrade_Page_Open";
    /**
     * Base upgrade-now touch label.
     */
    public static final String UPGRADE_NOW_TOUCH = "Upgrade_Now_Touch";

    /**
     * Show-country-only option label.
     */
    public static final String SHOW_COUNTRY_ONLY = "Show_Country_Only";
    /**
     * Same "Chat_ice" as CHAT_ICE_MSG.
     */
    public static final String Chat_ice = "Chat_ice";
    /**
     * The name mentions the out-of-wink dialog while the value is "Wink_Upgrade_Button".
     */
    public static final String PAY_FROM_OUT_OF_WINK_DIALOG = "Wink_Upgrade_Button";

    /**
     * Spaces in "App Start".
     */
    public static final String UPGRADE_APP_START = "App Start_Upgrade";
    /**
     * Spaces in "Login in".
     */
    public static final String UPGRADE_APP_LOGIN_IN_SHOW = "App_Login in_Show";
    /**
     * Base pay success label; "_Coins", "_50%" and "_50%_Test" variants follow later.
     */
    public static final String PAY_SUCCESSFUL = "Pay_Successful";
    /**
     * Base pay failure label.
     */
    public static final String PAY_FAILURE = "Pay_Failure";

    /**
     * Browse boost banner label.
     */
    public static final String BROWSE_BANNER_BOOST = "Browse_banner_Boost";
    /**
     * Unlimited message view label on browse.
     */
    public static final String BROWSE_UNLIMITED_MESSAGE_VIEW = "Browse_Unlimited_Message_View";
    /**
     * Unlimited message banner label on browse.
     */
    public static final String BROWSE_UNLIMITED_MESSAGE_BANNER = "Browse_Unlimited_Message_Banner";
    /**
     * Plain banner value.
     */
    public static final String VALUE_Unlimited_Message = "Unlimited_Message";
    /**
     * Plain banner value.
     */
    public static final String VALUE_Distance_Banner = "Distance_Banner";
    /**
     * Plain banner value.
     */
    public static final String VALUE_Advanced_Filters = "Advanced_Filters";
    /**
     * View label for the chat icebreaker.
     */
    public static final String MESSAGE_CHAT_ICE_VIEW = "Chat_ice_View";
    /**
     * Content touch label for the chat icebreaker.
     */
    public static final String MESSAGE_CHAT_ICE_CONTENT_TOUCH = "Chat_ice_Content_Touch";
    /**
     * Touch label for the chat icebreaker.
     */
    public static final String MESSAGE_CHAT_ICE_TOUCH = "Chat_ice_Touch";

    /**
     * Standard and Premium variants of each chat action form parallel pairs.
     */
    public static final String CHAT_SEND_STANDARD = "Chat_Send_Standard";
    /**
     * Successful variant of the standard send.
     */
    public static final String CHAT_SEND_STANDARD_SUCCESSFUL = "Chat_Send_Standard_Successful";
    /**
     * Premium send label.
     */
    public static final String CHAT_SEND_PREMIUM = "Chat_Send_Premium";
    /**
     * Successful variant of the premium send.
     */
    public static final String CHAT_SEND_PREMIUM_SUCCESSFUL = "Chat_Send_Premium_Successful";
    /**
     * Standard take-photo label.
     */
    public static final String CHAT_TAKE_PHOTO_STANDARD = "Chat_Take_Photo_Standard";
    /**
     * Premium take-photo label.
     */
    public static final String CHAT_TAKE_PHOTO_PREMIUM = "Chat_Take_Photo_Premium";
    /**
     * Premium counterpart of CHAT_LIBARY_STANDARD, same spelling.
     */
    public static final String CHAT_LIBARY_PREMIUM = "Chat_Libary_Premium";
    /**
     * Upgrade-now touch label in chat.
     */
    public static final String CHAT_UPGRADE_NOW_TOUCH = "Chat_Upgrade_Now_Touch";
    /**
     * Plain value "Standard".
     */
    public static final String VALUE_STANDARD = "Standard";
    /**
     * Plain value "Premium".
     */
    public static final String VALUE_PREMIUM = "Premium";
    /**
     * Plain value "Message".
     */
    public static final String VALUE_MESSAGE = "Message";
    /**
     * Upgrade-from-other label.
     */
    public static final String UPGRADE_FROM_OTHER = "Upgrade_From_Other";
    /**
     * Hidden label in the chat room.
     */
    public static final String CHATROOM_HIDDEN = "Chatroom_Hidden";
    /**
     * Send label in the chat room.
     */
    public static final String CHATROOM_SEND = "Chatroom_Send";
    /**
     * Lower-case block-user upgrade label.
     */
    public static final String BLOCK_USER_UPGRADE = "block_user_upgrade";

    //---------------------UPLOAD----------------------
    public static final String KEY_VERIFY_TYPE = "key_verify_type";
    /**
     * Click-upload key for the picture chooser.
     */
    public static final String KEY_PIC_CHOOSE_CLICK_UPLOAD = "key_pic_choose_click_upload";
    /**
     * Photo option click in the picture chooser.
     */
    public static final String V_PIC_CHOOSE_CLICK_PHOTO = "v_pic_choose_click_photo";
    /**
     * Instagram option click in the picture chooser.
     */
    public static final String V_PIC_CHOOSE_CLICK_INSTAGRAM = "v_pic_choose_click_instagram";
    /**
     * Facebook option click in the picture chooser.
     */
    public static final String V_PIC_CHOOSE_CLICK_FACEBOOK = "v_pic_choose_click_facebook";
    /**
     * Show label for the picture chooser.
     */
    public static final String V_PIC_CHOOSE_SHOW = "v_pic_choose_show";
    /**
     * Upload click with the "v_" prefix.
     */
    public static final String V_PIC_CHOOSE_CLICK_UPLOAD = "v_pic_choose_click_upload";
    /**
     * Plain value "Disabled".
     */
    public static final String VALUE_DISABLED = "Disabled";
    /**
     * "Deleted" here versus "Delete" for USERPROFILE_PAGETYPE_Delete.
     */
    public static final String VALUE_DELETED = "Deleted";
    /**
     * Coins variant of PAY_SUCCESSFUL.
     */
    public static final String PAY_SUCCESSFUL_COINS = "Pay_Successful_Coins";
    /**
     * New-half upgrade touch label.
     */
    public static final String Upgrade_NOW_NEW_HALF_TOUCH = "Upgrade_Now_NEW_HALF_Touch";

    /**
     * All-caps promo code values equal their names.
     */
    public static final String ME_PROMO_CODE_BTN_TOUCH = "ME_PROMO_CODE_BTN_TOUCH";
    /**
     * Save-button touch label for the promo code.
     */
    public static final String PROMO_CODE_SAVE_BTN_TOUCH = "PROMO_CODE_SAVE_BTN_TOUCH";
    /**
     * Discover spark label.
     */
    public static final String DISCOVER_SPARK = "Discover_Spark";
    /**
     * DISCOVER_SPARK_UPLOAD_PHOTO and EVENT_DISCOVER_SPARK_UPLOAD_PHOTO hold the same string.
     */
    public static final String DISCOVER_SPARK_UPLOAD_PHOTO = "Discover_Spark_Upload_Photo";
    /**
     * Second name for the discover spark upload-photo string.
     */
    public static final String EVENT_DISCOVER_SPARK_UPLOAD_PHOTO = "Discover_Spark_Upload_Photo";


    /**
     * Likes/dislikes label in discover spark.
     */
    public static final String DISCOVER_SPARK_LIKES_DISLIKES = "Discover_Spark_Likes_Dislikes";
    /**
     * Same as KEY_GENDER_ORGANIZER.
     */
    public static final String DISCOVER_SPARK_LIKES_DISLIKES_GENDER_ORGANIZER = "Gender_Organizer";
    /**
     * Same as KEY_GENDER_RECEIVER.
     */
    public static final String DISCOVER_SPARK_LIKES_DISLIKES_GENDER_RECEIVER = "Gender_Receiver";
    /**
     * Same "Result" as KEY_RESULT and USERPROFILE_POPVIEW_RESULT.
     */
    public static final String DISCOVER_SPARK_LIKES_DISLIKES_RESULT = "Result";
    /**
     * Start label for discover spark.
     */
    public static final String DISCOVER_SPARK_START = "Discover_Spark_Start";
    /**
     * Space in "User profile" inside this value.
     */
    public static final String DISCOVER_SPARK_PHOTO_USER_PROFILE = "Discover_Spark_Photo_User profile";
    /**
     * Likes-me view label in discover spark.
     */
    public static final String DISCOVER_SPARK_LIKES_ME_VIEW = "Discover_Spark_Likes_me_View";
    /**
     * Likes-me purchase label in discover spark.
     */
    public static final String DISCOVER_SPARK_LIKES_ME_PURCHASE = "Discover_Spark_Likes_me_Purchase";
    /**
     * Lower-case "from" differs under case-sensitive comparison from
     * DISCOVER_SPARK_UPLOAD_PHOTO_FROM's "From".
     */
    public static final String UPLOADPHOTOFROM = "from";
    /**
     * Same "From" as KEY_FROM.
     */
    public static final String DISCOVER_SPARK_UPLOAD_PHOTO_FROM = "From";

    /**
     * The value reads "Spark_boost buttom", not the order the name suggests.
     */
    public static final String BOOST_SPARK_BOTTOM_BUTTON = "Spark_boost buttom";
    /**
     * Next-time label on the spark boost card.
     */
    public static final String BOOST_SPARK_CARD_NEXT_TIME = "Spark_boost_Next time";
    /**
     * The CARD_BUG name maps to "Spark_boost_Be seen more"; the BUY constants below use the same
     * "Be seen more" ending.
     */
    public static final String BOOST_SPARK_CARD_BUG = "Spark_boost_Be seen more";
    /**
     * Next-time label on discover spark mutual matches.
     */
    public static final String BOOST_SPARK_MATCHES_NEXT_TIME = "Discover_Spark_Mutual_matches_Next time";
    /**
     * Be-seen-more label on discover spark mutual matches.
     */
    public static final String BOOST_SPARK_MATCHES_BUY = "Discover_Spark_Mutual_matches_Be seen more";
    /**
     * Next-time label on discover spark my-likes.
     */
    public static final String BOOST_SPARK_MY_LIKES_NEXT_TIME = "Discover_Spark_My_likes_Next time";
    /**
     * Be-seen-more label on discover spark my-likes.
     */
    public static final String BOOST_SPARK_MY_LIKES_BUY = "Discover_Spark_My_likes_Be seen more";

    /**
     * Shares the "Setings" spelling with SETINGS_UPGRADE.
     */
    public static final String SETINGS_DATING_ADVICE = "Setings_Dating_Advice";
    /**
     * Browse verified label.
     */
    public static final String BROWSE_VERIFIED_MM = "Browse_Verified_MM";

    /**
     * Discover spark mutual matches label.
     */
    public static final String DISCOVER_SPARK_MUTUAL_MATCHES = "Discover_Spark_Mutual_matches";
    /**
     * The Verify_ constants use mixed-case names matching their values.
     */
    public static final String Verify_Pop_View = "Verify_Pop_View";
    /**
     * Verify touch label on the verify pop.
     */
    public static final String Verify_Pop_Verify_Touch = "Verify_Pop_Verify_Touch";
    /**
     * Verify result label on the verify pop.
     */
    public static final String Verify_Pop_Verify_Result = "Verify_Pop_Verify_Result";
    /**
     * "Sccess" is the literal spelling.
     */
    public static final String Verify_Pop_Submit_Sccess = "Verify_Pop_Submit_Sccess";
    /**
     * Lower-case open-from label.
     */
    public static final String Verify_Open_From = "verify_open_from";
    /**
     * Value "Verify_Pop" omits the "Param" of the name.
     */
    public static final String Verify_Param_Pop = "Verify_Pop";
    /**
     * Value says "Done" while the name says DOWN.
     */
    public static final String USER_PROFILE_DAILY_COINS_DOWN_PAGE_SHOW = "User profile_Daily Coins_Done_Page_Show";
    /**
     * Discover certified millionaires label.
     */
    public static final String DISCOVER_CERTIFIED_MILLIONAIRES = "Discover_Certified millionaires";
    /**
     * Learn-more label for certified millionaires.
     */
    public static final String DISCOVER_CERTIFIED_MILLIONAIRES_LEARN_MORE = "Discover_Certified millionaires_Learn_more";
    /**
     * Page view for the certified millionaires page.
     */
    public static final String CERTIFIED_MILLIONAIRES_PAGE_VIEW = "Certified_Millionaires_Page_View";

    /**
     * "Type" differs from KEY_TYPE's "key_type".
     */
    public static final String TYPE = "Type";
    /**
     * Plain value "Upgrade".
     */
    public static final String UPGRADE = "Upgrade";

    /**
     * Discover filter labels mirroring the Filter_ set above under a "Discover_Filters_For_"
     * prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_ONLY_PHOTO_ONLY = "Discover_Filters_For_only_Photo_only";
    /**
     * Smoking filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_SMOKING = "Discover_Filters_For_Smoking";
    /**
     * Ethnicity filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_ETHNICITY = "Discover_Filters_For_Ethnicity";
    /**
     * Income filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_INCOME = "Discover_Filters_For_Income";
    /**
     * Living-with filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_LIVINGWITH = "Discover_Filters_For_LivingWith";
    /**
     * Height filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_HEIGHT = "Discover_Filters_For_Height";
    /**
     * Religion filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_RELIGION = "Discover_Filters_For_Religion";
    /**
     * Sort filter under the discover prefix.
     */
    public static final String DISCOVER_FILTERS_FOR_SORT = "Discover_Filters_For_Sort";
    /**
     * Show label for the get-more-privilege rights view.
     */
    public static final String RIGHTS_GET_MORE_PRIVILEGE_SHOW = "Rights_Get More_Privilege_Show";
    /**
     * Plain value "Browse".
     */
    public static final String VALUE_BROWSE = "Browse";

    /**
     * Each edit-profile constant below maps to its name in mixed case, except where noted.
     */
    public static final String EDIT_PROFILE_PAGE_VIEW = "Edit_Profile_Page_View";
    /**
     * Preview label on edit profile.
     */
    public static final String EDIT_PROFILE_PREVIEW = "Edit_Profile_Preview";
    /**
     * Nickname label on edit profile.
     */
    public static final String EDIT_PROFILE_NICKNAME = "Edit_Profile_Nickname";
    /**
     * Upgrade label on edit profile.
     */
    public static final String EDIT_PROFILE_UPGRADE = "Edit_Profile_Upgrade";
    /**
     * Grid upload touch on edit profile.
     */
    public static final String EDIT_PROFILE_GRID_UPLOAD_TOUCH = "Edit_Profile_Grid_Upload_Touch";
    /**
     * Headline edit on edit profile.
     */
    public static final String EDIT_PROFILE_HEADLINE_EDIT = "Edit_Profile_Headline_Edit";
    /**
     * About-me edit on edit profile.
     */
    public static final String EDIT_PROFILE_ABOUT_ME_EDIT = "Edit_Profile_About_Me_Edit";
    /**
     * Option view on edit profile.
     */
    public static final String EDIT_PROFILE_OPTION_VIEW = "Edit_Profile_Option_View";
    /**
     * Public/private touch on edit profile.
     */
    public static final String EDIT_PROFILE_PUBLIC_PRIVATE_TOUCH = "Edit_Profile_Public_Private_Touch";
    /**
     * Instagram disconnect touch on edit profile.
     */
    public static final String EDIT_PROFILE_INS_DISCONNECT_TOUCH = "Edit_Profile_Ins_Disconnect_Touch";
    /**
     * Instagram connect touch on edit profile.
     */
    public static final String EDIT_PROFILE_INS_CONNECT_TOUCH = "Edit_Profile_Ins_Connect_Touch";
    /**
     * The value repeats "Edit_Profile_My_" twice before "personality", and matching must use it as
     * written.
     */
    public static final String EDIT_PROFILE_MY_PERSONALITY = "Edit_Profile_My_Edit_Profile_My_personality";
    /**
     * Hobbies edit on edit profile.
     */
    public static final String EDIT_PROFILE_MY_HOBBIES_EDIT = "Edit_Profile_My_Hobbies_Edit";
    /**
     * Income on edit profile.
     */
    public static final String EDIT_PROFILE_INCOME = "Edit_Profile_Income";
    /**
     * "NET_WORTH" is upper case in the value.
     */
    public static final String EDIT_PROFILE_NET_WORTH = "Edit_Profile_NET_WORTH";
    /**
     * About-my-match edit on edit profile.
     */
    public static final String EDIT_PROFILE_ABOUT_MY_MATCH_EDIT = "Edit_Profile_About_My_Match_Edit";
    /**
     * Question answered on edit profile.
     */
    public static final String EDIT_PROFILE_QUESTION_ANSWERED = "Edit_Profile_Question_Answered";

    /**
     * Edit-success labels with spaces and lower-case "successful".
     */
    public static final String ME_DETAILS_EDIT_SUCCESSFUL = "Me_Details_Edit successful";
    /**
     * Headline edit success on the Me page.
     */
    public static final String ME_HEADLINE_EDIT_SUCCESSFUL = "Me_Headline_Edit successful";
    /**
     * About-me edit success on the Me page.
     */
    public static final String ME_ABOUT_ME_EDIT_SUCCESSFUL = "Me_About me_Edit successful";
    /**
     * About-my-match edit success on the Me page.
     */
    public static final String ME_ABOUT_MY_MATCH_EDIT_SUCCESSFUL = "Me_About my match_Edit successful";
    /**
     * First-date-idea edit success on the Me page.
     */
    public static final String ME_MY_FIRST_DATE_IDEA_EDIT_SUCCESSFUL = "Me_My first date idea_Edit successful";

    /**
     * Lower-case anonymous view label.
     */
    public static final String ANONYMOUS_VIEW = "anonymous_view";
    /**
     * City filter label.
     */
    public static final String FILTER_CITY = "Filter_City";

    /**
     * Same "Result" as USERPROFILE_POPVIEW_RESULT.
     */
    public static final String KEY_RESULT = "Result";

    /**
     * "Tpye" is the literal spelling in both name and value.
     */
    public static final String MESSAGES_LIST_TPYE = "Messages_List_Tpye";
    /**
     * Show-state-only option label.
     */
    public static final String SHOW_STATE_ONLY = "Show_State_Only";
    /**
     * Same "Man" as VALUE_GENDER.
     */
    public static final String VALUE_MAN = "Man";
    /**
     * Plain value "Women".
     */
    public static final String VALUE_WOMEN = "Women";

    /**
     * The value is "Key_Page_Open_Type" though the name mentions pay success with coins.
     */
    public static final String PAY_SUCCESSFUL_COINS_TYPE = "Key_Page_Open_Type";
    /**
     * Three tier values: "First gear", "Second gear", "Third gear".
     */
    public static final String PAY_SUCCESSFUL_COINS_TYPE_FIRST = "First gear";
    /**
     * The name spells SENCOND; the value is "Second gear".
     */
    public static final String PAY_SUCCESSFUL_COINS_TYPE_SENCOND = "Second gear";
    /**
     * Third tier value.
     */
    public static final String PAY_SUCCESSFUL_COINS_TYPE_THIRD = "Third gear";
    /**
     * The 50% set appends "_50%" to PAY_SUCCESSFUL, PAY_FAILURE, UPGRADE_PAGE_OPEN and
     * UPGRADE_NOW_TOUCH.
     */
    public static final String PAY_SUCCESSFUL_50 = "Pay_Successful_50%";
    /**
     * 50% variant of pay failure.
     */
    public static final String PAY_FAILURE_50 = "Pay_Failure_50%";
    /**
     * 50% variant of the upgrade page open.
     */
    public static final String UPGRADE_PAGE_OPEN_50 = "Upgrade_Page_Open_50%";
    /**
     * 50% variant of the upgrade-now touch.
     */
    public static final String UPGRADE_NOW_TOUCH_50 = "Upgrade_Now_Touch_50%";
    /**
     * New-half pay labels add "_Test" after "50%", keeping them distinct from the plain 50%
     * labels.
     */
    public static final String PAY_SUCCESSFUL_NEW_HALF = "Pay_Successful_50%_Test";
    /**
     * "_Test" variant of the 50% pay failure.
     */
    public static final String PAY_FAILURE_NEW_HALF = "Pay_Failure_50%_Test";
    /**
     * Coins variants append "_Coins" to the base upgrade labels.
     */
    public static final String UPGRADE_PAGE_OPEN_COINS = "Upgrade_Page_Open_Coins";
    /**
     * Coins variant of the upgrade-now touch.
     */
    public static final String UPGRADE_NOW_TOUCH_COINS = "Upgrade_Now_Touch_Coins";
}
