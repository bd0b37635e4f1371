/*
 * Lists fragment page keys as string constants, grouped loosely into sign-up steps, settings,
 * image pickers, blogs and moments, and social tabs. Every value here is currently distinct.
 * Because matching is on exact text, a duplicate value would make two pages share one key.
 */
package com.norrovel.dating.lib.config;

/**
 * Fragment路由的Key值
 */

public interface FragmentPageConfig {
    /**
     * These two are the only values that end in "Fragment" and the only names without PAGE_.
     * Otherwise they behave like the rest.
     */
    String FRAGMENT_NEARBY = "NearByFragment";
    String FRAGMENT_USER_PROFILE = "UserProfileFragment";
    String FRAGMENT_PAGE_SIGN_GENDER = "SignGender";
    String FRAGMENT_PAGE_SIGN_AGE = "SignAge";
    String FRAGMENT_PAGE_SIGN_PASSWORD = "SignPassword";
    String FRAGMENT_PAGE_SIGN_LOCATION = "SignLocation";
    String FRAGMENT_PAGE_SIGN_UPLOAD_PHOTO = "SignUploadPhoto";
    String FRAGMENT_PAGE_SIGN_EMAIL = "SignEmail";
    String FRAGMENT_PAGE_SIGN_NICKNAME = "SignNickname";
    String FRAGMENT_PAGE_MY_PROFILE = "MyProfile";
    String FRAGMENT_PAGE_ACCOUNT_CHANGE = "AccountChange";
    String FRAGMENT_PAGE_EMAIL_RESET = "EmailReset";
    String FRAGMENT_PAGE_PASSWORD_RESET = "PasswordReset";
    String FRAGMENT_PAGE_PRIVACY = "Privacy";
    /**
     * "Settings", "SettingsFragment" and "SettingsOptions" are three separate keys, so pick the
     * exact value needed.
     */
    String FRAGMENT_PAGE_SETTINGS = "Settings";
    String FRAGMENT_PAGE_SETTINGS_FRAGMENT = "SettingsFragment";
    String FRAGMENT_PAGE_SETTINGS_OPTIONS = "SettingsOptions";
    String FRAGMENT_PAGE_USER_SUSPENDED = "UserSuspended";
    String FRAGMENT_PAGE_LUXURY_SHOW = "LuxuryShow";
    /**
     * These two values start with a lowercase letter. Java string comparison is case-sensitive, so
     * the case must be kept.
     */
    String FRAGMENT_PAGE_INIT_PROFILES_PHOTO = "initProfilesPhoto";
    String FRAGMENT_PAGE_INIT_PROFILES_COMPLETE = "initProfileComplete";
    String FRAGMENT_PAGE_FACEBOOK_IMAGE_PICKER = "FacebookImagePicker";
    String FRAGMENT_PAGE_INATAGRAM_IMAGE_PICKER = "InatagramImagePicker";
    String FRAGMENT_PAGE_LOCAL_IMAGE_PICKER = "LocalImagePicker";
    String FRAGMENT_PAGE_BLOG_ALL = "BlogAll";
    String FRAGMENT_PAGE_BLOG_MAIN = "BlogMain";
    String FRAGMENT_PAGE_MY_BLOG = "MyBlog";
    String FRAGMENT_PAGE_USERMOMENT = "UserMoments";
    /**
     * "AllMoments" here and "Moments" below are different keys, even though the constant names
     * differ only by an S.
     */
    String FRAGMENT_PAGE_MOMENT = "AllMoments";
    String FRAGMENT_PAGE_MOMENT_GEMINI = "GeminiAllMoments";
    String FRAGMENT_PAGE_YOU_LIKE = "YouLike";
    String FRAGMENT_PAGE_LIKES_YOU = "LikesYou";
    String FRAGMENT_PAGE_BROWSE = "Browse";
    String FRAGMENT_PAGE_LETSMEET = "LetsMeet";
    String FRAGMENT_PAGE_VISITORS = "Visitors";
    String FRAGMENT_PAGE_NOTIFICATION = "Notification";
    String FRAGMENT_PAGE_CHAT_ROOM = "Chatroom";
    String FRAGMENT_PAGE_CONNECTION = "Connection";
    String FRAGMENT_PAGE_MESSAGE = "Message";
    String FRAGMENT_PAGE_MATCHES = "Matches";
    String FRAGMENT_PAGE_MOMENTS = "Moments";
    String FRAGMENT_PAGE_LIKES = "Likes";
}
