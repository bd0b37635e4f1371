/*
 * Defines a large, flat set of fixed strings as compile-time constants on one companion object, so
 * callers can pass a shared name instead of retyping literal text. The file holds no state, logic
 * or required call order. Each member is a `const val` String, grouped under section comments by
 * screen or flow. Some values read like event names, others like parameter keys (KEY_FROM, TYPE)
 * or the values passed with those keys (OPEN_FROM_*, TYPE_*), but the code does not separate these
 * roles. Several constants share identical text, so anything that compares by string cannot tell
 * them apart.
 */
package com.ralrofen.common.analysis

/**
 * Has no constructor parameters, fields or methods of its own, so an instance carries nothing;
 * every value is reached through the companion as FlurryKey.NAME.
 */
class FlurryKey {
    /**
     * Each member is a `const val` in a companion, so Kotlin inlines the string at every use site
     * at compile time. Java sees each one as a static final field directly on FlurryKey, without
     * going through Companion. A changed value reaches a caller only when that caller is
     * recompiled.
     */
    companion object {

        //存储的key
        const val KEY_RESULT = "Result"


        /**
         * Lowercase "from" is its own text. "Page From" (ME_VERIFICATION_FROM) and
         * "Key_Page_Open_From" (KEY_PAGE_OPEN_FROM) are different strings, so these three names
         * cannot stand in for each other.
         */
        const val KEY_FROM = "from"
        /**
         * Holds exactly the same text as KEY_TYPE below, so both names yield "type". Changing only
         * one of them splits them into two different keys.
         */
        const val TYPE = "type"
        /**
         * These three values use title case. TYPE_VERIFIED has the same text as
         * ME_VERIFICATION_STATE_VERIFIED, so the two are equal strings at runtime.
         */
        const val TYPE_ONLINE = "Online"
        const val TYPE_PREMIUM = "Premium"
        const val TYPE_VERIFIED = "Verified"

        //key of chat_ice content
        const val CHAT_ICE = "Chat_ice"
        /**
         * The trailing colon is part of the value, so "Content" without it is a different string.
         */
        const val CHAT_ICE_CONTENT_KEY = "Content:"
        const val CHAT_ICE_CONTENT_TOUCH = "Chat_ice_Content_Touch"
        const val CHAT_ICE_VIEW = "Chat_ice_View"
        const val CHAT_ICE_TOUCH = "Chat_ice_Touch"

        const val KEY_SKIP = "skip"
        /**
         * Same text as TYPE above; both names give "type".
         */
        const val KEY_TYPE = "type"
        /**
         * "Key gold" contains a space and differs from KEY_GOLD's "gold". The space must stay for
         * the value to match.
         */
        const val KEY_KEY_GOLD = "Key gold"
        const val KEY_GOLD = "gold"

        //app Start
        const val KEY_APP_START = "App_Start"
        const val KEY_TIME = "time"
        /**
         * The value has a space between "Login" and "in". The PAY part of the name does not appear
         * in the text, so searching the values for "Pay" will not find this one.
         */
        const val KEY_PAY_APP_LOGIN_IN_SHOW = "App_Login in_Show"
        const val KEY_REGISTER_TIME = "register_time"

        //get result
        const val KEY_SUCCESSFUL = "Successful"
        /**
         * "Failed" here equals FAILED and ME_VERIFICATION_STATE_FAILED, so all three are one
         * string at runtime.
         */
        const val KEY_FAILED = "Failed"
        /**
         * "filled" is lowercase and compares unequal to "Failed".
         */
        const val KEY_FILLED = "filled"

        //findGirlFriend
        const val KEY_GENDER = "gender"
        /**
         * gender and age_range are lowercase snake case, unlike most values here, and must stay
         * that way to keep matching.
         */
        const val KEY_AGE_RANGE = "age_range"

        //key_name_edit_profile_success_type
        const val EDIT_PROFILE_NICKNAME = "Edit_Profile_Nickname"


        //edit prifile MY_PERSONALITY 类型
        const val EDIT_PROFILE_MY_PERSONALITY = "Edit_Profile_My_Edit_Profile_My_personality"


        /**
         * This pair has 50% counterparts, KEY_PAGE_50_PERCENT_CONTINUE_TYPE and
         * KEY_PAGE_50_PERCENT_PAGE_FROM, whose text inserts "50%_" after "Key_Page_".
         */
        const val KEY_PAGE_OPEN_FROM = "Key_Page_Open_From"
        const val KEY_PAGE_CONTINUE_TYPE = "Key_Page_Continue_Type"


        //flurry pay
        const val KEY_PAY_SUCCESSFUL_TYPE = "Key_Pay_Successful_Type"
        /**
         * The name spells PERCENT but the value holds a literal % sign, e.g.
         * "Key_Pay_50%_Successful_Type". A text search for the name's spelling "50_PERCENT" will
         * not find the value.
         */
        const val KEY_PAY_50_PERCENT_SUCCESSFUL_TYPE = "Key_Pay_50%_Successful_Type"
        const val KEY_PAY_50_PERCENT_FAILURE_TYPE = "Key_Pay_50%_Failure_Type"

        //moments tips
        const val MOMENT_ADVICE_GOLD = "Moment_Advice_Gold"
        /**
         * The moment, open-app and contacts sections share one pattern: a plain string, a Submit
         * string and an Ignore string for each variant. Moment and open-app each have both Gold
         * and Gust variants; contacts has only Gold.
         */
        const val MOMENT_ADVICE_GUST = "Moment_Advice_Gust"
        const val MOMENT_ADVICE_SUBMIT_GOLD = "Moment_Advice_Submit_Gold"
        const val MOMENT_ADVICE_SUBMIT_GUST = "Moment_Advice_Submit_Gust"
        const val MOMENT_ADVICE_IGNORE_GOLD = "Moment_Advice_Ignore_Gold"
        const val MOMENT_ADVICE_IGNORE_GUST = "Moment_Advice_Ignore_Gust"


        //open app tips
        const val OPEN_APP_ADVICE_GOLD = "OpenApp_Advice_Gold"
        const val OPEN_APP_ADVICE_GUST = "OpenApp_Advice_Gust"
        const val OPEN_APP_ADVICE_SUBMIT_GOLD = "OpenApp_Advice_Submit_Gold"
        const val OPEN_APP_ADVICE_SUBMIT_GUST = "OpenApp_Advice_Submit_Gust"
        const val OPEN_APP_ADVICE_IGNORE_GOLD = "OpenApp_Advice_Ignore_Gold"
        const val OPEN_APP_ADVICE_IGNORE_GUST = "OpenApp_Advice_Ignore_Gust"


        //contact tips
        const val CONTACTS_ADVICE_GOLD = "Contacts_Advice_Gold"
        /**
         * Contacts has only the Gold plain, Submit and Ignore strings; there is no Gust
         * counterpart.
         */
        const val CONTACTS_ADVICE_SUBMIT_GOLD = "Contacts_Advice_Submit_Gold"
        const val CONTACTS_ADVICE_IGNORE_GOLD = "Contacts_Advice_Ignore_Gold"


        //chat type
        const val CHAT_OPEN = "Chat_Open"
        /**
         * Premium and standard each have three values (send, send successful, take photo) of the
         * same shape. They differ only in "Premium" versus "Standard".
         */
        const val CHAT_SEND_PREMIUM = "Chat_Send_Premium"
        const val CHAT_SEND_PREMIUM_SUCCESSFUL = "Chat_Send_Premium_Successful"
        const val CHAT_TAKE_PHOTO_PREMIUM = "Chat_Take_Photo_Premium"


        const val CHAT_SEND_STANDARD = "Chat_Send_Standard"
        const val CHAT_SEND_STANDARD_SUCCESSFUL = "Chat_Send_Standard_Successful"
        const val CHAT_TAKE_PHOTO_STANDARD = "Chat_Take_Photo_Standard"

        /**
         * These three have no Premium or Standard part in their text.
         */
        const val CHAT_MESSAGE_SENT_SUCCESSFUL = "Chat_Message_Sent_Successful"
        const val CHAT_PICTURES_SENT_SUCCESSFUL = "Chat_Pictures_Sent_Successful"
        const val CHAT_UPGRADE_NOW_TOUCH = "Chat_Upgrade_Now_Touch"


        //chat video
        const val CHAT_VIDEO_CHAT_INCOMING_CALL_ACCEPT = "Chat_Video_Chat_Incoming_Call_Accept"
        /**
         * The value wraps onto the next source line, but it is still a single string literal with
         * no line break in it.
         */
        const val CHAT_VIDEO_CHAT_INCOMING_CALL_PAGE_VIEW =
            "Chat_Video_Chat_Incoming_Call_Page_View"
        /**
         * Every video chat value begins "Chat_Video_Chat_", so the word Chat appears twice in
         * each.
         */
        const val CHAT_VIDEO_CHAT_INCOMING_CALL_REFUSE = "Chat_Video_Chat_Incoming_Call_Refuse"
        const val CHAT_VIDEO_CHAT_SUCCESSFUL = "Chat_Video_Chat_Successful"
        const val CHAT_VIDEO_CHAT_TOUCH = "Chat_Video_Chat_Touch"
        const val CHAT_VIDEO_CHAT_WAIT_CANCEL = "Chat_Video_Chat_Wait_Cancel"
        const val CHAT_VIDEO_CHAT_WAIT_PAGE_VIEW = "Chat_Video_Chat_Wait_Page_View"


        // CHAT Send type
        const val CHAT_SENT_RELATIONSHIP_MATCHES = "Matches"
        /**
         * My_Likes and Likes_Me differ only in word order. They are separate strings and must not
         * be swapped.
         */
        const val CHAT_SENT_RELATIONSHIP_MY_LIKES = "My_Likes"
        const val CHAT_SENT_RELATIONSHIP_LIKES_ME = "Likes_Me"


        //offline push 发送
        const val WS_NOTIFICATION = "WS_NOTIFICATION"
        /**
         * "Message_Send" differs from CHAT_ROOM_MESSAGE_SEND ("CHAT_ROOM_Message_Send"), which
         * adds an uppercase prefix.
         */
        const val MESSAGE_SEND = "Message_Send"
        const val MESSAGE_SUPPORT_TOUCH = "Message_Support_Touch"
        /**
         * The UNPIN and PIN_TOP parts are uppercase in the value, so a case-sensitive match on
         * "Message_Unpin" would fail.
         */
        const val MESSAGE_UNPIN = "Message_UNPIN"
        const val MESSAGE_PIN_TOP = "Message_PIN_TOP"
        const val MESSAGE_VIDEO_CHAT = "Message_Video_Chat"
        const val MESSAGE_SUPPORT_UPGRADE = "Message_Support_Upgrade"


        /**
         * A fixed literal that reads like a class name. It is not derived from a class reference,
         * so renaming any class leaves this text unchanged.
         */
        const val OPEN_FROM_CHAT_BUBBLE_ACTIVITY = "ChatBubbleActivity"

        const val OPEN_FROM_BLOCKED_WINK = "Blocked_Wink"


        //message_chat
        const val MESSAGE_EMOJI_AGREE_CLICK = "Message_Emoji_Agree_Click"
        const val MESSAGE_EMOJI_HEART_CLICK = "Message_Emoji_Heart_Click"
        const val MESSAGE_EMOJI_WINK_CLICK = "Message_Emoji_Wink_Click"


        //聊天界面 聊天室type
        const val CHAT_ROOM_MESSAGE_SEND = "CHAT_ROOM_Message_Send"
        /**
         * These two sit in the chat room section but follow the OPEN_FROM_ naming used for other
         * origin values.
         */
        const val OPEN_FROM_SPARK_VIDEO = "Spark_Video"
        const val OPEN_FROM_CHAT_ROOM_ONLINE_LIST = "CHAT_ROOM_ONLINE_LIST"


        /**
         * Chat room emoji values use a "Chatroom_" prefix, while the message emoji values above
         * use "Message_", so the two sets never compare equal.
         */
        const val CHAT_ROOM_MESSAGE_EMOJI_AGREE_CLICK = "Chatroom_Emoji_Agree_Click"
        const val CHAT_ROOM_MESSAGE_EMOJI_WINK_CLICK = "Chatroom_Emoji_Wink_Click"
        const val CHAT_ROOM_MESSAGE_EMOJI_HEART_CLICK = "Chatroom_Emoji_Heart_Click"


        //Open From type
        const val OPEN_FROM_USER_PROFILE = "UserProfile"

        // sign up
        const val SIGN_UP_GENDER_PAGE_OPEN = "SignUp_1_Gender_Page_Open"
        const val SIGN_UP_INFORMATION_USERNAME = "Register_3_Username_Page_Open"
        /**
         * Uses a hyphen in "Information-Age" where its siblings use underscores. The exact
         * character is part of the string.
         */
        const val SIGN_UP_INFORMATION_AGE = "SignUp_2_Information-Age_Page_Open"
        const val SIGN_UP_INFORMATION_PASSWORD = "SignUp_3_Password_Page_Open"
        const val SIGN_UP_INFORMATION_HEIGHT = "SignUp_2_Information_Height_Page_Open"
        const val SIGN_UP_INFORMATION_HEADLINE = "SignUp_4_Information_Headline_Page_Open"
        const val SIGN_UP_INFORMATION_ETHNICITY = "SignUp_2_Information_Ethnicity_Page_Open"
        const val SIGN_UP_INFORMATION_ABOUT_ME = "SignUp_4_Information_About_Me_Page_Open"
        const val SIGN_UP_INFORMATION_ABOUT_MATCH = "SignUp_4_Information_About_My_Match_Page_Open"


        /**
         * The Spark origin values use title case. OPEN_FROM_CONTACT, OPEN_FROM_MOMENT and
         * OPEN_FROM_OPEN_APP use lowercase "open_from_" text. Both styles are kept as written.
         */
        const val OPEN_FROM_SPARK_MATCH = "Spark_Match"
        const val OPEN_FROM_SPARK_MATCH_LIST = "Spark_Match_LIST"
        const val OPEN_FROM_SPARK_LIKED_ME = "Spark_Liked_Me"
        const val OPEN_FROM_SPARK_MY_LIKE = "Spark_My_Like"
        const val OPEN_FROM_CONTACT = "open_from_contact"


        //页面打开分类
        const val OPEN_FROM_MOMENT = "open_from_moment"
        const val OPEN_FROM_OPEN_APP = "open_from_open_app"

        const val SIGN_UP_INFORMATION_CONTINUE = "SignUp_2_Information_Continue_Touch"
        const val SIGN_UP_INFORMATION_NAME_BACK = "SignUp_3_Back_Touch"


        //ME
        const val ME_VERIFY_VIDEO_PAGE_VIEW = "Verifications_video_page_view"
        /**
         * Several verification values contain spaces and mixed case, e.g. "Video help" and "Upload
         * Success_Page view". They must be kept character for character.
         */
        const val ME_VERIFY_VIDEO_HELP_PAGE_VIEW = "Verifications_Video help_Page_view"
        const val ME_VERIFY_VIDEO_HELP_CONTINUE = "Verifications_video help_continue"
        const val ME_VERIFY_VIDEO_UPLOAD_SUCCESS_PAGE_VIEW =
            "Verifications_Video_Upload Success_Page view"


        //verify id card back
        const val ME_VERIFICATION_VERIFY_TYPE = "Verified Type"
        /**
         * Contains spaces in "ID Card". ME_VERIFY_UPLOAD_ID_CARD_SUCCESSFUL further down uses the
         * same spacing.
         */
        const val ME_VERIFICATION_ID_CARD_PAGE_VIEW = "Verifications_ID Card_page_view"
        const val ME_VERIFICATION_EMAIl = "Verifications_Email_Verify"
        const val ME_VERIFICATION_FROM = "Page From"
        /**
         * The two type values, "ID Card" and "Video", pair by name with the key
         * ME_VERIFICATION_VERIFY_TYPE, whose text is "Verified Type".
         */
        const val ME_VERIFICATION_VERIFY_TYPE_ID_CARD = "ID Card"
        const val ME_VERIFICATION_VERIFY_TYPE_VIDEO = "Video"
        /**
         * "State" pairs by name with the two values below. "Failed" equals FAILED, and "Verified"
         * equals TYPE_VERIFIED.
         */
        const val ME_VERIFICATION_STATE = "State"
        const val ME_VERIFICATION_STATE_FAILED = "Failed"
        const val ME_VERIFICATION_STATE_VERIFIED = "Verified"
        const val ME_VERIFICATION_PAGE_VIEW = "Verifications_Page_View"
        const val ME_VERIFICATION_CHOOSE_TYPE = "Verifications_Choose_verify_type"


        //verify pop
        const val Verify_Pop_View = "Verify_Pop_View"
        /**
         * In this group, and in the Edit_Profile video group below, each constant's name matches
         * its text exactly, mixed case included.
         */
        const val Verify_Pop_Verify_Touch = "Verify_Pop_Verify_Touch"
        const val Verify_Pop_Verify_Result = "Verify_Pop_Verify_Result"


        const val ME_UPGRADE_PREMIUM = "Me_Upgrade_Premium"


        /**
         * "My_video" here has a lowercase v, while Edit_Profile_My_Video_Upload uses "My_Video". A
         * case-sensitive comparison treats them as different.
         */
        const val Edit_Profile_My_video_Take_page_view = "Edit_Profile_My_video_Take_page_view"
        const val Edit_Profile_Post_Video_Page_View = "Edit_Profile_Post_Video_Page_View"
        const val Edit_Profile_Post_Video_Page_Post = "Edit_Profile_Post_Video_Page_Post"
        const val Edit_Profile_My_video_Album_Page_View =
            "Edit_Profile_My_video_Album_Page_View"
        const val Edit_Profile_My_Video_Upload = "Edit_Profile_My_Video_Upload"


        //失败指数
        const val PAY_FAILURE = "Pay_Failure"
        /**
         * The 50% failure and success values carry a literal % sign at the end, e.g.
         * "Pay_Failure_50%". PAY_SUCCESSFUL_50_PERCENT follows the same form.
         */
        const val PAY_FAILURE_50_PERCENT = "Pay_Failure_50%"


        //充值成功 次数
        const val PAY_SUCCESSFUL = "Pay_Successful"
        const val PAY_SUCCESSFUL_50_PERCENT = "Pay_Successful_50%"


        //click number
        const val TEMPORARY_CLICK_IN_APP = "Temporary_Click——in app"
        /**
         * Contains two non-ASCII dash characters and spaces. The source file must keep its
         * encoding for the constant to hold this exact text, and retyping the dashes as ASCII
         * hyphens gives a different string.
         */
        const val TEMPORARY_CLICK_OUT_APP = "Temporary_Click——out app"


        /**
         * These values are lowercase with a "type_hidden_" prefix. HIDDEN_EXCEPT_LIKED_AND_PREMIUM
         * extends HIDDEN_EXCEPT_LIKED, so a startsWith test on "type_hidden_except_liked" matches
         * both.
         */
        const val HIDDEN_SAME_STD = "type_hidden_same_std"
        const val HIDDEN_EXCEPT_LIKED = "type_hidden_except_liked"
        const val HIDDEN_EXCEPT_LIKED_AND_PREMIUM = "type_hidden_except_liked_and_premium"


        //hide
        const val HIDE_FROM_ACTIVITY = "Hide_From_Activity"
        /**
         * The value is uppercase, while its neighbours use title case.
         */
        const val HIDE_FROM_ALL = "HIDE_FROM_ALL"
        const val HIDE_FROM_CURRENT_LOCATION = "Hide_From_Current_Location"
        const val HIDE_FROM_GENDER = "Hide_From_Gender"
        const val HIDE_FROM_LOGIN = "Hide_From_Login"
        const val HIDE_FROM_MAN = "Hide_From_Man"
        const val HIDE_FROM_WOMAN = "Hide_From_Woman"
        /**
         * Has no "From" part, unlike the other values in this group.
         */
        const val HIDE_ONLINE_STATUS = "Hide_Online_Status"


        //failed
        const val FAILED = "Failed"

        //Verify
        const val USER_VERIFY_INCOME = "user_verify_income"


        //see_more_like
        const val SEE_MORE_LIKES = "See_More_Likes"


        //see more view
        const val SEE_MORE_VIEWS = "See_More_Views"


        /**
         * Shares the "Edit_Profile_" prefix with the EDIT_PROFILE section further down, though it
         * is declared apart from it.
         */
        const val EDIT_PROFILE_PREVIEW = "Edit_Profile_Preview"


        //WELCOME_PAGE
        const val WELCOME_FB_LOGIN_TOUCH = "Welcome_FB_login_Touch"
        /**
         * The two provider login values spell "login" in lowercase, while the email entry uses
         * "Login". Case matters in any exact comparison.
         */
        const val WELCOME_GOOGLE_LOGIN_TOUCH = "Welcome_Google_login_Touch"
        const val WELCOME_EMAIL_LOGIN_TOUCH = "Welcome_Email_Login_Touch"
        const val WELCOME_PAGE_VIEW = "Welcome_Page_View"
        const val WELCOME_PAGE_WANDER_AROUND = "Welcome_Page_Wander_Around"
        const val WELCOME_REGISTER_TOUCH = "Welcome_Register_Touch"


        //open type
        const val OPEN_FROM_CONTACT_LIKED_ME = "Contact_Liked_Me"
        /**
         * Distinct from SPARK_LIKES_ME_LIKE and SPARK_LIKES_ME_DISLIKE, which use a "Spark_"
         * prefix instead of "Contacts_".
         */
        const val CONTACTS_LIKES_ME_DISLIKE = "Contacts_Likes_Me_Dislike"
        const val CONTACTS_LIKES_ME_LIKE = "Contacts_Likes_Me_Like"


        //WELCOME_PAGE_VIEW_NEW
        const val WELCOME_PAGE_VIEW_NEW = "Welcome_Page_View_New"

        /**
         * The value wraps to the next line and contains spaces in "Upload ID Card"; it is still
         * one literal.
         */
        const val ME_VERIFY_UPLOAD_ID_CARD_SUCCESSFUL =
            "Verifications_Upload ID Card_Upload_Successful"


        //WANDER
        const val REGISTER_WANDER_AROUND_CONFIRM_JOIN_TOUCH =
            "Register_Wander_Around_Confirm_Join_Touch"
        /**
         * These values share the "Register_Wander_Around_" prefix. REGISTER_WANDER_AROUND further
         * down is the bare "Wander_Around".
         */
        const val REGISTER_WANDER_AROUND_CONFIRM_SHOW = "Register_Wander_Around_Confirm_Show"
        const val REGISTER_WANDER_AROUND_JOIN_TOUCH = "Register_Wander_Around_Join_Touch"
        const val REGISTER_WANDER_AROUND_PAGE_OPEN = "Register_Wander_Around_Page_Open"
        const val REGISTER_WANDER_AROUND_PROFILE_OPEN = "Register_Wander_Around_Profile_Open"

        /**
         * The "Register_First_Email_" values are separate from the REGISTER_EMAIL_* values
         * ("Register_Email_"). Matching suffixes do not make them equal.
         */
        const val REGISTER_FIRST_EMAIL_CONTINUE_TOUCH = "Register_First_Email_Continue_Touch"
        const val REGISTER_FIRST_EMAIL_PAGE_OPEN = "Register_First_Email_Page_Open"
        const val REGISTER_FIRST_EMAIL_BACK_TOUCH = "Register_First_Email_Back_Touch"


        //DISCOVER_PAGE_VIEW
        const val DISCOVER_VISITED_ME_SEE_ALL = "Discover_Visited_me_See_all"
        /**
         * "Visited_me" keeps a lowercase m and an underscore. The Browse versions below spell it
         * "Visited me", with a space.
         */
        const val DISCOVER_VISITED_ME_VIEW = "Discover_Visited_me_View"
        const val DISCOVER_SPARK_UPLOAD_PHOTO = "Discover_Spark_Upload_Photo"
        const val DISCOVER_CERTIFIED_UPLOAD_PHOTO = "Discover_Certified_Upload_Photo"
        /**
         * "LivingWith" is camel case here, while FILTER_LIVING_WITH uses "Living_With"; they are
         * different strings.
         */
        const val DISCOVER_FILTERS_FOR_LIVINGWITH = "Discover_Filters_For_LivingWith"
        const val DISCOVER_FILTERS_FOR_ONLY_PHOTO_ONLY = "Discover_Filters_For_only_Photo_only"


        // CERTIFIED_FILTERS_FOR_UPGRADE
        const val CERTIFIED_FILTERS_FOR_UPGRADE = "certified_filters_for_upgrade"


        /**
         * These discover filter strings are separate from the FILTER_* strings further down, which
         * use a "Filter_" prefix with no "Discover_".
         */
        const val DISCOVER_SPARK = "Discover_Spark"
        const val DISCOVER_FILTERS_FOR_HEIGHT = "Discover_Filters_For_Height"
        const val DISCOVER_FILTERS_FOR_ETHNICITY = "Discover_Filters_For_Ethnicity"
        const val DISCOVER_FILTERS_FOR_SORT = "Discover_Filters_For_Sort"
        const val DISCOVER_FILTERS_FOR_INCOME = "Discover_Filters_For_Income"
        const val DISCOVER_FILTERS_FOR_SMOKING = "Discover_Filters_For_Smoking"
        const val DISCOVER_FILTERS_FOR_DRINKING = "Discover_Filters_For_Drinking"
        const val DISCOVER_FILTERS_FOR_RELIGION = "Discover_Filters_For_Religion"


        //photos
        const val PHOTO_ALLOW_REQUEST_PRIVATE = "Photo_Allow_Request_Private"
        /**
         * Public and private photo strings run in parallel (top upload touch, grid upload touch,
         * upload) and differ only in "Public" versus "Private".
         */
        const val PHOTO_PUBLIC_TOP_UPLOAD_TOUCH = "Photo_Public_Top_Upload_Touch"
        const val PHOTO_PUBLIC_GRID_UPLOAD_TOUCH = "Photo_Public_Grid_Upload_Touch"
        const val PHOTO_UPLOAD_PUBLIC_PHOTO = "Photo_Upload_Public_Photo"
        const val PHOTO_PRIVATE_TOP_UPLOAD_TOUCH = "Photo_Private_Top_Upload_Touch"
        const val PHOTO_PRIVATE_GRID_UPLOAD_TOUCH = "Photo_Private_Grid_Upload_Touch"
        const val PHOTO_UPLOAD_PRIVATE_PHOTO = "Photo_Upload_Private_Photo"


        //ME_BLOGS_MOMENTS_TOUCH
        const val ME_BLOGS_MOMENTS_TOUCH = "Me_Blogs_Moments_Touch"


        //register key
        const val REGISTER_FACEBOOK = "Facebook"
        /**
         * These two values are bare provider names rather than "Register_" text, like
         * "Wander_Around" and "Login_Page" below.
         */
        const val REGISTER_GOOGLE = "Google"
        /**
         * The register values are named with ordinal words (Second through Eighth) in both name
         * and text. Their order in this block does not follow those words.
         */
        const val REGISTER_FORTH_BIRTHDAY_BACK_TOUCH = "Register_Forth_Birthday_Back_Touch"
        const val REGISTER_FORTH_GENDER_BACK_TOUCH = "Register_Forth_Gender_Back_Touch"
        const val REGISTER_EIGHTH_INFORMATION_CONTINUE_TOUCH =
            "Register_Eighth_Information_Continue_Touch"
        const val REGISTER_WANDER_AROUND = "Wander_Around"
        const val REGISTER_LOGIN_PAGE = "Login_Page"
        const val REGISTER_GENDER_SEEKING_CONTINUE_TOUCH =
            "Register_Gender_Seeking_Continue_Touch"
        const val REGISTER_GENDER_SEEKING_PAGE_OPEN =
            "Register_Gender_Seeking_Page_Open"
        const val REGISTER_SIXTH_LOCATION_CONTINUE_TOUCH =
            "Register_Sixth_Location_Continue_Touch"
        const val REGISTER_SIXTH_LOCATION_BACK_TOUCH =
            "Register_Sixth_Location_Back_Touch"
        const val REGISTER_SEVENTH_UPLOAD_PHOTO_BACK_TOUCH =
            "Register_Seventh_Upload_photo_Back_Touch"
        const val REGISTER_SECOND_PASSWORD_PAGE_OPEN = "Register_Second_Password_Page_Open"
        const val REGISTER_SEVENTH_UPLOAD_PHOTO_PAGE_OPEN =
            "Register_Seventh_Upload_photo_Page_Open"
        const val REGISTER_INFORMATION_HEADLINE_PAGE_OPEN =
            "Register_Information_Headline_Page_Open"
        const val REGISTER_EIGHTH_INFORMATION_PAGE_OPEN =
            "Register_Eighth_Information_Page_Open"
        const val REGISTER_INFORMATION_ABOUT_ME_PAGE_OPEN =
            "Register_Information_About_Me_Page_Open"
        const val REGISTER_INFORMATION_ABOUT_MY_MATCH_PAGE_OPEN =
            "Register_Information_About_My_Match_Page_Open"
        const val REGISTER_FIVE_LOOKING_FOR_GENDER_PAGE_OPEN =
            "Register_Five_Looking_for_Gender_Page_Open"
        const val REGISTER_FIVE_LOOKING_FOR_GENDER_CONTINUE_TOUCH =
            "Register_Five_Looking_for_Gender_Continue_Touch"
        const val REGISTER_FIVE_LOOKING_FOR_GENDER_TOUCH =
            "Register_Five_Looking_for_Gender_Back_Touch"
        const val REGISTER_FORTH_BIRTHDAY_CONTINUE_TOUCH =
            "Register_Forth_Birthday_Continue_Touch"
        const val REGISTER_FORTH_BIRTHDAY_PAGE_OPEN = "Register_Forth_Birthday_Page_Open"
        const val REGISTER_FORTH_GENDER_CONTINUE_TOUCH = "Register_Forth_Gender_Continue_Touch"
        const val REGISTER_FORTH_GENDER_PAGE_OPEN = "Register_Forth_Gender_Page_Open"
        const val REGISTER_SIXTH_LOCATION_PAGE_OPEN = "Register_Sixth_Location_Page_Open"
        const val REGISTER_SEVENTH_UPLOAD_PHOTO_CONTINUE_TOUCH =
            "Register_Seventh_Upload_photo_Continue_Touch"
        const val REGISTER_SECOND_PASSWORD_CONTINUE_TOUCH =
            "Register_Second_Password_Continue_Touch"
        const val REGISTER_THIRD_NICKNAME_BACK_TOUCH = "Register_Third_Nickname_Back_Touch"
        /**
         * "successful" is lowercase here, as is "Reg_successful" in SIGN_UP_UPLOAD_REG_SUCCESSFUL
         * below.
         */
        const val REGISTER_SEVENTH_REG_SUCCESSFUL = "Register_Seventh_Reg_successful"
        const val REGISTER_THIRD_NICKNAME_PAGE_OPEN = "Register_Third_Nickname_Page_Open"
        const val REGISTER_THIRD_NICKNAME_CONTINUE_TOUCH =
            "Register_Third_Nickname_Continue_Touch"
        const val REGISTER_EMAIL_CONTINUE_TOUCH = "Register_Email_Continue_Touch"
        const val REGISTER_SECOND_PASSWORD_BACK_TOUCH =
            "Register_Second_Password_Back_Touch"
        const val REGISTER_EMAIL_BACK_TOUCH = "Register_Email_Back_Touch"
        const val REGISTER_EMAIL_PAGE_OPEN = "Register_Email_Page_Open"


        //SIGN UP
        const val SIGN_UP_LOOKING_FOR_BACK = "SignUp_1_Back_Touch"
        /**
         * Several names here do not repeat their value's wording; for example,
         * SIGN_UP_LOOKING_FOR_BACK is "SignUp_1_Back_Touch". Find a value by its text, not by its
         * name.
         */
        const val SIGN_UP_LOOKING_FOR_CONTINUE = "SignUp_1_Looking_for_Gender_Continue_Touch"
        const val SIGN_UP_LOOKING_FOR_AGE = "SignUp_1_LookingFor_Age_Page_Open"
        const val SIGN_UP_INFORMATION_BACK = "SignUp_2_Back_Touch"
        const val SIGN_UP_INFORMATION_LOCATION = "SignUp_2_Information_Country_Page_Open"
        const val SIGN_UP_INFORMATION_EMAIL = "SignUp_3_Email_Page_Open"
        const val SIGN_UP_INFORMATION_ABOUT_BACK = "SignUp_4_Information_Back_Touch"
        const val SIGN_UP_INFORMATION_ABOUT_CONTINUE = "SignUp_4_Information_Continue_Touch"
        const val SIGN_UP_UPLOAD_PHOTO_BACK = "SignUp_5_Upload_photo_Back_Touch"
        const val SIGN_UP_UPLOAD_PHOTO_CONTINUE = "SignUp_5_Upload_photo_Continue_Touch"
        const val SIGN_UP_UPLOAD_PHOTO_PAGE = "SignUp_5_Upload_photo_Page_Open"
        const val SIGN_UP_UPLOAD_REG_SUCCESSFUL = "SignUp_5_Reg_successful"


        //SETTINGS
        const val SETTINGS_DATING_ADVICE = "Settings_Dating_Advice"


        //FILTER STATE
        const val FILTER_RELIGION = "Filter_Religion"
        /**
         * FILTER_CHILDREN, FILTER_MILE and FILTER_CITY have no DISCOVER_FILTERS_FOR_ counterpart
         * in this file; the other filter names do.
         */
        const val FILTER_ETHNICITY = "Filter_Ethnicity"
        const val FILTER_HEIGHT = "Filter_Height"
        const val FILTER_CHILDREN = "Filter_Children"
        const val FILTER_MILE = "Filter_Mile"
        const val FILTER_CITY = "Filter_City"
        const val FILTER_PHOTO_ONLY = "Filter_Photo_Only"
        const val FILTER_LIVING_WITH = "Filter_Living_With"
        const val FILTER_SMOKING = "Filter_Smoking"
        const val FILTER_DRINKING = "Filter_Drinking"


        //discover spark
        const val DISCOVER_SPARK_LIKES_DISLIKES = "Discover_Spark_Likes_Dislikes"
        /**
         * "Mutual_matches" and "Likes_me" keep lowercase words, so they differ from values such as
         * "Likes_Me" elsewhere.
         */
        const val DISCOVER_SPARK_MUTUAL_MATCHES = "Discover_Spark_Mutual_matches"
        const val DISCOVER_SPARK_LIKES_ME_PURCHASE = "Discover_Spark_Likes_me_Purchase"
        const val DISCOVER_SPARK_LIKES_ME_VIEW = "Discover_Spark_Likes_me_View"
        const val DISCOVER_SPARK_PHOTO_USER_PROFILE = "Discover_Spark_Photo_User_profile"
        const val DISCOVER_SPARK_START = "Discover_Spark_Start"


        // match dialog
        const val MATCH_DIALOG_SEND = "MATCH_DIALOG_SEND"


        //EDIT_PROFILE
        const val EDIT_PROFILE = "EditProfile"
        /**
         * "EditProfile" has no underscore, unlike every other edit profile value, which starts
         * "Edit_Profile_".
         */
        const val EDIT_PROFILE_PAGE_VIEW = "Edit_Profile_Page_View"
        const val EDIT_PROFILE_GRID_UPLOAD_TOUCH = "Edit_Profile_Grid_Upload_Touch"
        const val EDIT_PROFILE_PUBLIC_PRIVATE_TOUCH = "Edit_Profile_Public_Private_Touch"
        const val EDIT_PROFILE_QUESTION_ANSWERED = "Edit_Profile_Question_Answered"
        const val EDIT_PROFILE_INS_CONNECT_TOUCH = "Edit_Profile_Ins_Connect_Touch"
        const val EDIT_PROFILE_INS_DISCONNECT_TOUCH = "Edit_Profile_Ins_Disconnect_Touch"
        const val EDIT_PROFILE_OPTION_VIEW = "Edit_Profile_Option_View"

        // about me
        const val EDIT_PROFILE_ABOUT_ME_EDIT = "Edit_Profile_About_Me_Edit"
        const val EDIT_PROFILE_HEADLINE_EDIT = "Edit_Profile_Headline_Edit"
        const val EDIT_PROFILE_MY_HOBBIES_EDIT = "Edit_Profile_My_Hobbies_Edit"
        const val EDIT_PROFILE_ABOUT_MY_MATCH_EDIT = "Edit_Profile_About_My_Match_Edit"


        /**
         * Income and net worth sit in separate sections but share the "Edit_Profile_" prefix.
         */
        const val EDIT_PROFILE_INCOME = "Edit_Profile_Income"


        //NET WORTH
        const val EDIT_PROFILE_NET_WORTH = "Edit_Profile_Net_Worth"


        // Email
        const val LOGIN_EMAIL_PAGE_VIEW = "Login_Email_Page_View"


        //successful & fail
        const val LOGIN_SUCCESSFUL = "Login_Successful"
        /**
         * "Login_Failure_errors" ends in lowercase. SUCCESS ("Success") differs from
         * KEY_SUCCESSFUL ("Successful").
         */
        const val LOGIN_FAILURE_ERRORS = "Login_Failure_errors"
        const val SUCCESS = "Success"


        //photo verify
        const val ME_VERIFICCATION_TOUCH = "Me_Verifications_Touch"


        //boost
        const val ME_BOOST_TOUCH = "Me_My_Boost_Touch"


        // settings
        const val UPLOAD_RESULT = "Upload Result"
        /**
         * Shares the "Verify_Pop_" prefix with the verify pop group near the top, though it is
         * declared here.
         */
        const val Verify_Pop_Submit_Success = "Verify_Pop_Submit_Success"


        //me_me
        const val IN7DAY_POPUP_SHOW = "IN7DAY_POPUP_SHOW"
        /**
         * IN7DAY_POPUP_SHOW has uppercase text while its neighbours use mixed case. A
         * case-sensitive match on "In7Day_Popup_Show" would not equal it.
         */
        const val IN7DAY_POPUP_CONTINUE_CLICK = "In7Day_Popup_Continue_Click"
        const val OVER7DAY_POPUP_SHOW = "Over7Day_Popup_Show"
        const val OVER7DAY_POPUP_CONTINUE_CLICK = "Over7Day_Popup_Continue_Click"
        /**
         * The text starts with uppercase "MY_", unlike the "My_Privilege_" values further down.
         */
        const val MY_PRIVILEGE_UPGRADE_NOW = "MY_Privilege_Upgrade_Now"


        //boost_page
        const val Boost_Result_Confirm = "Boost_Result_Confirm"


        /**
         * All matches values begin "Matches_". The icebreaker values keep "icebreaker" in
         * lowercase.
         */
        const val MATCHES_LIST_MESSAGE_TOUCH = "Matches_List_Message_Touch"
        const val MATCHES_LIST_PAGE_VIEW = "Matches_List_Page_View"
        const val MATCHES_LIST_WINK_TOUCH = "Matches_List_Wink_Touch"
        const val MATCHES_PAGE_ICEBREAKER_SEND_TOUCH = "Matches_Page_icebreaker_Send_Touch"
        const val MATCHES_PAGE_ICEBREAKER_TOUCH = "Matches_Page_icebreaker_Touch"
        const val MATCHES_PAGE_VIEW = "Matches_Page_View"


        //Flurry_USER_PROFILE_PAGE_VIEW
        const val USER_PROFILE_PAGE_VIEW = "User_Profile_Page_View"
        /**
         * Most of this group spells "User_profile" with a lowercase p. USER_PROFILE_PAGE_VIEW and
         * the video values use "User_Profile", and USER_PROFILE_INTERESTED is
         * "Userprofile_Interest".
         */
        const val USER_PROFILE_MATCHES = "User_profile_Matches"
        const val USER_PROFILE_WINK_SUCCESSFUL = "User_profile_Wink_Successful"
        const val USER_PROFILE_LIKE_SUCCESSFUL = "User_profile_Like_Successful"
        const val USER_PROFILE_REQUEST_PRIVATE_SUCCESSFUL = "User_profile_Request_Private_Successful"
        const val USER_PROFILE_SHARE_PRIVATE_SUCCESSFUL = "User_profile_Share_Private_Successful"
        const val USER_PROFILE_INS_PHOTO_VIEW = "User_profile_Ins_Photo_View"
        const val USER_PROFILE_MESSAGE_TYPE = "User_profile_Message_Type"
        /**
         * The value includes a space before "quick" and is kept exactly as written.
         */
        const val USRE_PROFILE_MESSAGE_QUICK = "Useprofile_Message quick"
        const val USER_PROFILE_VIDEO_VIEW = "User_Profile_Video_View"
        const val USER_PROFILE_VIDEO_VIEW_LARGE_MODE = "User_Profile_Video_View_Large_Mode"
        const val USER_PROFILE_INTERESTED = "Userprofile_Interest"
        const val ANONYMOUS_VIEW = "anonymous_view"


        //FLURRY_ME_PAGE_VIEW
        const val ME_ME_PAGE_VIEW = "Me_Me_Page_View"
        const val ME_MY_PRIVILEGE_TOUCH = "Me_My_Privilege_Touch"
        const val ME_UPLOAD_PHOTO_TOUCH = "Me_Upload_Photo_Touch"
        const val ME_EDIT_PROFILE_TOUCH = "Me_Edit_Profile_Touch"
        const val ME_SETTING_TOUCH = "Me_Settings_Touch"
        const val ME_PRIVILEGE_PAGE_VIEW = "My_Privilege_Page_View"
        /**
         * Each _NEW constant appends "_New" to its partner's text, e.g. "My_Privilege_Page_View"
         * becomes "My_Privilege_Page_View_New". Both exist as separate strings.
         */
        const val ME_PRIVILEGE_PAGE_VIEW_NEW = "My_Privilege_Page_View_New"
        const val ME_PRIVILEGE_PAGE_BUTTON_TOUCH = "My_Privilege_Button_Touch"
        const val ME_PRIVILEGE_PAGE_BUTTON_TOUCH_NEW = "My_Privilege_Button_Touch_New"


        //FLURRY_ME_PAGE_VIEW
        const val ME_PRIVILEGE_GOLD_STATUS_GRACE_PERIOD = "Grace period"
        /**
         * These status values are readable phrases with spaces and hyphens, e.g. "Premium
         * auto-off". ON HOLD is fully uppercase. Exact text is needed for any comparison.
         */
        const val ME_PRIVILEGE_GOLD_STATUS_EXPIRED = "Expired"
        const val ME_PRIVILEGE_GOLD_STATUS_PREMIUM_CANCELED = "Premium auto-off"
        const val ME_PRIVILEGE_GOLD_STATUS_PREMIUM_NOT_CANCEL = "Premium auto-on"
        const val ME_PRIVILEGE_GOLD_STATUS_NO_ANDROID_PREMIUM = "Premium non-android"
        const val ME_PRIVILEGE_GOLD_STATUS_NEVER_PREMIUM = "Never premium"
        const val ME_PRIVILEGE_GOLD_STATUS_ON_HOLD = "ON HOLD"


        //SPARK_PAGE_VIEW
        const val SPARK_PAGE_VIEW = "Spark_Page_View"
        /**
         * LIKES_ME_CARD_LEARN_MORE holds only "Likes_Me_Card"; the LEARN_MORE part appears only in
         * the name.
         */
        const val VISITED_ME_BUTTON = "Visited_Me_Button"
        const val VISITED_ME_CARD = "Visited_Me_Card"
        const val LIKES_ME_BUTTON = "Likes_Me_Button"
        const val LIKES_ME_CARD_LEARN_MORE = "Likes_Me_Card"
        const val WINK_UPGRADE_BUTTON = "Wink_Upgrade_Button"


        //FLURRY_MESSAGES_PAGE_VIEW
        const val MESSAGES_PAGE_VIEW = "Messages_Page_View"
        const val MESSAGES_LIST_TYPE = "Messages_List_Type"
        /**
         * The value equals its uppercase name, as does MESSAGE_CHAT_ROOM_REPLY_CLICK further down.
         */
        const val MESSAGE_REPLY_CLICK = "MESSAGE_REPLY_CLICK"


        //CHAT_ROOM_MESSAGES_PAGE_VIEW
        const val CHAT_ROOM_MESSAGES_PAGE_VIEW = "CHAT_ROOM_MESSAGES_PAGE_VIEW"
        const val OPEN_FROM_FEED_BACK_LIVE_SUPPORT = "OPEN_FROM_FEED_BACK_LIVE_SUPPORT"
        /**
         * These origin values do not follow their names: OPEN_FROM_CONVERSATION_LIST is
         * "Message_List". The three offline-push values all begin with "Offline_Push", so a
         * startsWith test on that text matches all three.
         */
        const val OPEN_FROM_CONVERSATION_LIST = "Message_List"
        const val OPEN_FROM_UNREAD_CONVERSATION_LIST = "Message_unread_List"
        const val OPEN_FROM_OFFLINE_PUSH = "Offline_Push"
        const val OPEN_FROM_OFFLINE_PUSH_BUBBLE = "Offline_Push_bubble"
        const val OPEN_FROM_OFFLINE_PUSH_BUBBLE_OUT_APP = "Offline_Push_bubble_out_app"

        //expiring
        const val EXPIRING_BROWSE_BANNER_CLICK = "Expiring_Browse_Banner_Click"
        /**
         * Each expiring value has the form "Expiring_<place>_..._Click" and differs from the
         * others only in the place.
         */
        const val EXPIRING_SETTINGS_BANNER_CLICK = "Expiring_Settings_Banner_Click"
        const val EXPIRING_ME_BANNER_CLICK = "Expiring_Me_Banner_Click"
        const val EXPIRING_PUSH_MESSAGE_CLICK = "Expiring_Push_Message_Click"


        //SPARK_REWIND_LIMITATION
        const val SPARK_REWIND = "Spark_rewind"
        /**
         * Lowercase snake case, declared inside the rewind section.
         */
        const val CONVERSATION_MODEL = "conversation_model"


        const val SPARK_UNLOCK_ROUND = "Spark_Unlock_Round"


        /**
         * Shares the "Spark_Unlock_" prefix with SPARK_UNLOCK_ROUND.
         */
        const val SPARK_UNLOCK_PAGE_VIEW = "Spark_Unlock_Page_View"


        const val MESSAGE_CHAT_ROOM_REPLY_CLICK = "MESSAGE_CHAT_ROOM_REPLY_CLICK"


        //upgrade
        const val ABANDON_MESSAGE = "Abandon_Message"
        /**
         * UPGRADE_ABANDON_MESSAGE_PAGE_SHOW contains the text of ABANDON_MESSAGE after "Upgrade_".
         */
        const val UPGRADE_ABANDON_MESSAGE_PAGE_SHOW = "Upgrade_Abandon_Message_Page_Show"
        const val UPGRADE_NOW_TOUCH = "Upgrade_Now_Touch"
        /**
         * The 50% variants add "_50%" to the end of the base text; for example,
         * "Upgrade_Page_Open" becomes "Upgrade_Page_Open_50%". Each base value is therefore a
         * prefix of its 50% partner.
         */
        const val Upgrade_Now_Touch_50_PERCENT = "Upgrade_Now_Touch_50%"
        const val UPGRADE_PAGE_OPEN = "Upgrade_Page_Open"
        const val UPGRADE_PAGE_OPEN_50_PERCENT = "Upgrade_Page_Open_50%"


        //KEY TIME
        const val Key_Pay_50_PERCENT_Successful_Time = "Key_Pay_50%_Successful_Time"
        /**
         * Same "Key_Pay_50%_" form as the pay type keys near the top, with From in place of Type.
         */
        const val KEY_PAY_50_PERCENT_SUCCESSFUL_FROM = "Key_Pay_50%_Successful_From"
        const val KEY_PAY_50_PERCENT_FAILURE_FROM = "Key_Pay_50%_Failure_From"

        //still pay
        const val UPGRADE_STILL_PAY_SHOW = "Upgrade_Still_Pay_Show"
        const val UPGRADE_STILL_PAY_CONTINUE_TOUCH = "Upgrade_Still_Pay_Continue_Touch"
        const val STILL_PAY = "Still_Pay"
        /**
         * The _NEW trio adds an uppercase "_NEW" to each base value, unlike the "_New" suffix used
         * by the privilege values.
         */
        const val UPGRADE_STILL_PAY_SHOW_NEW = "Upgrade_Still_Pay_Show_NEW"
        const val UPGRADE_STILL_PAY_CONTINUE_TOUCH_NEW = "Upgrade_Still_Pay_Continue_Touch_NEW"
        const val STILL_PAY_NEW = "Still_Pay_NEW"


        // CHRISTMAS
        const val ChristmasCard_22_24_Click_Close = "ChristmasCard_22-24_Click_Close"
        /**
         * The names use underscores where the values have a hyphen ("22-24"). The "22-24" set has
         * Finished1 and Finished2, while the "25" set has a plain Finished and Finished2.
         */
        const val ChristmasCard_22_24_Click_Unfinished = "ChristmasCard_22-24_Click_Unfinished"
        const val ChristmasCard_25_Click_Close = "ChristmasCard_25_Click_Close"
        const val ChristmasCard_25_Click_Unfinished = "ChristmasCard_25_Click_Unfinished"
        const val ChristmasCard_22_24_Click_Finished2 = "ChristmasCard_22-24_Click_Finished2"
        const val ChristmasCard_25_Click_Finished2 = "ChristmasCard_25_Click_Finished2"
        const val ChristmasCard_22_24_Click_Finished1 = "ChristmasCard_22-24_Click_Finished1"
        const val ChristmasCard_25_Click_Finished = "ChristmasCard_25_Click_Finished"


        // CONNECT_RESULT
        const val CONNECT_RESULT = "Connect Result"


        //BEGINNER GUIDE

        const val BEGINNER_BROWSE = "Beginner_guide_Browse_Touch"
        /**
         * Some names differ from their text; for example, BEGINNER_SCROLL_DOWN is
         * "Beginner_guide_Decline_Touch". Compare by value, not by name.
         */
        const val BEGINNER_SCROLL_DOWN = "Beginner_guide_Decline_Touch"
        const val BEGINNER_LIKE_CLICK = "Beginner_guide_Spark_Like"
        const val BEGINNER_DISLIKE_CLICK = "Beginner_guide_Spark_Dislike"
        const val BEGINNER_LIKED_ME = "Beginner_guide_My_Like_Touch"
        const val BEGINNER_CHAT = "Beginner_guide_Message_Touch"


        // FLURRY_SPARK_NEW
        const val SPARK_WHO_LIKES_ME = "Spark_who_likes_me"
        const val SPARK_VIDEO_BTN = "Spark_video_btn"
        /**
         * "missMatch" is camel case inside the value. The other Spark values here mix lowercase
         * words such as "btn" and "pop".
         */
        const val SPARK_MISS_MATCH_POP = "Spark_missMatch_pop"
        const val SPARK_MATCH_SEND = "Spark_Match_Send"
        const val SPARK_GET_BOOST_TOUCH = "Spark_Get_boost_Touch"
        const val SPARK_BOOSTS_BTN = "Spark_boosts_btn"
        const val SPARK_LIKES_ME_DISLIKE = "Spark_Likes_Me_Dislike"
        const val SPARK_LIKES_ME_LIKE = "Spark_Likes_Me_Like"
        const val SPARK_LIKES_ME_PAGE_VIEW = "Spark_Likes_Me_Page_View"
        const val SPARK_MY_LIKES_WINK = "Spark_My_Likes_Wink"
        const val SPARK_MY_LIKES_PAGE_VIEW = "Spark_My_Likes_Page_View"
        const val SPARK_MY_LIKES_MESSAGE = "Spark_My_Likes_Message"


        //contact boost
        const val CONTACTS_VIEWED_ME_PAGE_VIEW = "Contacts_Viewed_me_Page_View"
        const val CONTACTS_VIEWED_ME_CARD_TOUCH = "Contacts_Viewed_me_Card_Touch"
        const val CONTACTS_LIKES_ME_PAGE_VIEW = "Contacts_Likes_Me_Page_View"
        const val CONTACTS_LIKES_ME_CARD_TOUCH = "Contacts_Likes_me_Card_Touch"
        const val CONTACTS_GET_BOOST_PAGE_VIEW = "Contacts_Get_boost_Page_View"
        const val CONTACTS_GET_BOOST_TOUCH = "Contacts_Get_boost_Touch"
        /**
         * CONTACT_BOOST uses the singular "Contact_", while its neighbours start with "Contacts_".
         */
        const val CONTACT_BOOST = "Contact_Boost"


        //FLURRY_BROWSE_PAGE_VIEW
        const val BROWSE_PAGE_VIEW = "Browse_Page_View"
        const val BROWSE_FILTERS_PAGE_VIEW = "Browse_Filters_Page_View"
        const val BROWSE_DISTANCE_BANNER = "Browse_Distance_Banner"
        const val BROWSE_UNLIMITED_MESSAGE_VIEW = "Browse_Unlimited_Message_View"
        const val BROWSE_UNLIMITED_MESSAGE_BANNER = "Browse_Unlimited_Message_Banner"
        /**
         * The Visited me values contain spaces ("Visited me", "See all") and must keep them.
         */
        const val BROWSE_VISITED_ME_SEE_ALL = "Browse_Visited me_See all"
        const val BROWSE_VERIFIED_WOMAN = "Browse_Verified_WOMAN"
        const val BROWSE_VERIFIED_MAN = "Browse_Verified_MAN"
        const val BROWSE_ADVANCED_FILTERS_BANNER = "Browse_Advanced_Filters_Banner"
        const val BROWSE_VIDEO_CHAT_BANNER = "Browse_Video_Chat_Banner"
        const val BROWSE_UPGRADE_BANNER_VIEW = "Browse_Upgrade_Banner_View"
        const val BROWSE_VISITED_ME_CARD = "Browse_Visited me_Card"



        //FLURRY_MY LIST MESSAGE
        const val MESSAGES_INTERACTIVE_NOTIFICATION_PAGE_VIEW =
            "Messages_Interactive_notification_Page_View"


        //FLURRY_MY_BOOST_PAGE
        const val MY_MY_BOOST_PAGE_VIEW = "My_My_Boost_Page_View"
        const val BOOST_RESULT_SHOW = "Boost_Result_Show"
        const val BOOST_USE_SUCCESSFUL_GOT_IT = "Boost_use_successful_got_it"
        const val SETTINGS_UPGRADE = "Settings_Upgrade"
        /**
         * The name differs from its text "My_My_Boost_Use_Touch", which shares the "My_My_Boost_"
         * prefix with MY_MY_BOOST_PAGE_VIEW.
         */
        const val BOOST_USE_BOOST_BUTTON = "My_My_Boost_Use_Touch"
        const val BOOST_LIST_PAGE_VIEW = "Boost_list_page_view"


        //FLURRY_PAY_min_time
        const val KEY_PAGE_50_PERCENT_CONTINUE_TYPE = "Key_Page_50%_Continue_Type"
        const val KEY_PAGE_50_PERCENT_PAGE_FROM = "Key_Page_50%_Page_From"


        //rights
        const val RIGHTS_GET_MORE_PRIVILEGE_SEE_ALL = "Rights_Get_More_Privilege_See_All"
        /**
         * The three rights values share the "Rights_Get_More_Privilege_" prefix and differ only in
         * their last word.
         */
        const val RIGHTS_GET_MORE_PRIVILEGE_UPGRADE = "Rights_Get_More_Privilege_Upgrade"
        const val RIGHTS_GET_MORE_PRIVILEGE_SHOW = "Rights_Get_More_Privilege_Show"


        //FLURRY_TEMROVERY PAY
        const val TEMPORARY_SENT_SUCCESSFUL = "Temporary_Sent_Successful"
        const val TEMPORARY_UPGRADE_CLICK_PAY_SUCCESSFUL = "Temporary_Upgrade_Click_Pay_Successful"


        // appsFlyer
        const val APPS_FLYER_NOTIFICATION = "APPS_FLYER_NOTIFICATION"
        /**
         * This value extends APPS_FLYER_NOTIFICATION's text, so a startsWith test on the shorter
         * string matches both.
         */
        const val APPS_FLYER_NOTIFICATION_TID_CHANGE = "APPS_FLYER_NOTIFICATION_TID_CHANGE"

    }
}
