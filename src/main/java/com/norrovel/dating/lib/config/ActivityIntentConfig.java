/*
 * Defines activity route keys as interface string constants. Most values are activity class names
 * or short labels, with a few lowercase values such as "intent_username" and "filter_bean" among
 * them. The values are compared as plain text, so the string matters, not the constant name. Two
 * constants with the same value cannot be told apart by any lookup keyed on that value.
 */
package com.norrovel.dating.lib.config;

/**
 * Activity路由的Key值
 */

public interface ActivityIntentConfig {
    String VERIFY_ACTIVITY = "VerifyActivity";
    String ACTIVITY_INTENT_SHOW_YEAR = "ShowYear";
    String ACTIVITY_INTENT_OTHER_USER_BLOG_ACTIVITY = "OtherUserBlogActivity";
    String ACTIVITY_INTENT_MY_PROFILE = "MeProfileActivity";
    String ACTIVITY_INTENT_PUBLISHBLOG = "PublishBlog";
    String ACTIVITY_INTENT_MOMENTS_ACTIVITY = "MomentsActivity";
    String ACTIVITY_INTENT_USER_PROFILE = "TransparentUserProfileActivity";
    String ACTIVITY_INTENT_LOGIN = "Login";
    String ACTIVITY_INTENT_SPLASH = "Splash";
    String ACTIVITY_INTENT_MAIN_INTERFACE = "Main";
    String ACTIVITY_INTENT_CELEBRITY_INTERVIEWS = "CelebrityInterviews";
    String ACTIVITY_INTENT_REGISTER = "Register";
    String ACTIVITY_INTENT_INIT_USER_PROFILE = "InitUserProfile";
    String ACTIVITY_INTENT_CERTIFIED_MILLIONAIRES = "CertifiedMillionaires";
    String ACTIVITY_INTENT_MOMENT_DETAILS = "MomentDetails";
    String ACTIVITY_INTENT_FORGOT_PSW = "ForgotPsw";
    /**
     * ACTIVITY_INTENT_CHAT and ACTIVITY_MESSAGE_CHAT both hold "Chat", so they resolve to the same
     * key. The two "ActivityCommentList" constants below work the same way.
     */
    String ACTIVITY_INTENT_CHAT = "Chat";
    String ACTIVITY_MESSAGE_CHAT = "Chat";
    String ACTIVITY_INTENT_IMAGE_SELECTOR = "ImageSelector";
    String ACTIVITY_INTENT_BLOG_DETAILS = "BlogDetailsActivity";
    String ACTIVITY_INTENT_PROFILE_COMMENTS = "ActivityCommentList";
    String ACTIVITY_INTENT_COMMENTS = "ActivityCommentList";
    /**
     * FragmentPageConfig also has a "Settings" value. The two interfaces are separate sets of
     * constants, so the shared text only matters where a single lookup mixes both.
     */
    String ACTIVITY_INTENT_SETTINGS = "Settings";
    String ACTIVITY_INTENT_PROFILE_QUESTION = "ProfileQuestion";
    String ACTIVITY_INTENT_QUESTION = "Question";
    /**
     * From here, several values are lowercase with underscores, unlike the class-style names
     * around them. Like every value here, each must stay unique wherever it is looked up.
     */
    String ACTIVITY_INTENT_USERNAME = "intent_username";
    String ACTIVITY_MESSAGE_CONVERSATION = "Conversation";
    String ACTIVITY_INTENT_FEEDBACK = "Feedback";
    String ACTIVITY_INTENT_FEEDBACK_TOPIC = "feedback_topic";
    String ACTIVITY_INTENT_UPGRADE_WEB = "UpgradeWeb";
    String ACTIVITY_INTENT_UPGRADE = "Upgrade";
    String ACTIVITY_MY_HOBBIEW_INTERESTS = "MyHobbiesInterestsActivity";
    String ACTIVITY_VERIFY = "VerificationsActivity";
    String ACTIVITY_INTENT_IS_EMAIL_REQUESTED = "is_email_requested";
    String ACTIVITY_INTENT_IS_AGREED_USE_FACEBOOK_LOGIN = "is_use_facebook_login";
    String ACTIVITY_INTENT_ISBELONG_ADVICE = "isbelong_advice";


    String ACTIVITY_INTENT_WINKED_AT_ME = "WinkedAtMe";
    String ACTIVITY_INTENT_MY_HOBBIES = "MyHobbiesActivity";
    String ACTIVITY_INTENT_ACTIVITY_CHATROOMSETTING = "ChatroomSettingActivity";
    String ACTIVITY_INTENT_ACTIVITY_NOTIFICATIONS = "NotificationActivity";
    String ACTIVITY_INTENT_MEETUP = "Meetup";
    String ACTIVITY_INTENT_CONNECTION_ACTIVITY = "ConnectionActivity";
    String ACTIVITY_INTENT_CONNECTION_LIKE_AND_MATCH_ACTIVITY = "LikeAndMatchActivity";
    String ACTIVITY_INTENT_START_PAGE = "StartPage";

    String ACTIVITY_INTENT_VALIDATE_LOCK_PATTERN = "ValidateLockPattern";
    String ACTIVITY_INTENT_SET_LOCK_PATTERN = "SetLockPattern";
    String ACTIVITY_INTENT_PURCHASE =  "Purchase";
    String ACTIVITY_INTENT_IMAGE_PICKER = "ImageGridActivity";

    String ACTIVITY_BUY_BOOST =  "BuyBoostActivity";
    String ACTIVITY_BUY_ICON = "BuyIconActivity";
    String ACTIVITY_DISPLAY_AUTHORITY = "AuthorityDisplayActivity";
    String ACTIVITY_DISPLAY_AUTHORITY_NO_PURCHASE = "AuthorityForNoPurchaseActivity";
    String ACTIVITY_MY_COINS = "MyCoinsActivity";
    String ACTIVITY_MY_PREMIUM = "MyPremiumActivity";
    String ACTIVITY_PAYMENT_WITH_COINS = "PaymentWithCoinsActivity";
    String ACTIVITY_BROWSE_FILTER = "BrowseFilter";
    String ACTIVITY_INTENT_FILTER_BEAN = "filter_bean";
    String ACTIVITY_INTENT_MANAGE_ACCESS = "ManageAccess";
    /**
     * This is distinct from VERIFY_ACTIVITY ("VerifyActivity") and ACTIVITY_VERIFY
     * ("VerificationsActivity"), and each of the three is its own key.
     */
    String ACTIVITY_VVERIFY_PHOTO_ACTIVITY = "VerifyPhotoActivity";
    String ACTIVITY_INTENT_VERIFY_PREVIEW = "ActivityVerifyPreview";
    String ACTIVITY_INTENT_VERIFY_ID = "ActivityVerifyID";
    /**
     * Writing public static final changes nothing, because interface fields already carry those
     * modifiers. These constants therefore behave exactly like the ones above.
     */
    public static final String ACTIVITY_ALL_BOOST = "AllBoostActivity";
    public static final String ACTIVITY_RECORD_VIDEO_GUIDE = "RecordVideoGuideActivity";
    public static final String ACTIVITY_HALF_PRICE_PAYMENT = "HalfPricePayment";

    /**
     * "MEET_ACTIVITY" is a different value from ACTIVITY_INTENT_MEETUP's "Meetup", so the two are
     * separate keys.
     */
    public static final String ACTIVITY_MEET = "MEET_ACTIVITY";
    String ACTIVITY_INTENT_LETSMEET_MATCH = "LetsmeetMatch";
    public static final String ACTIVITY_BREAK_ICE = "BreakIceActivity";
    public static final String ACTIVITY_LOCATION_HISTORY = "activity_location_history";
    public static final String ACTIVITY_CHANGE_TO_NEW_GENDER = "ChangeToNewGenderActivity";
}
