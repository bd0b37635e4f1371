/*
 * Holds route paths and key strings for profile, photo, verification and account screens, one
 * nested object per screen. Several objects reuse the same key text. For example, "key_profile_id"
 * appears in ProfileComment and PhotoComment, and "open_from" appears in VerifyIdByRecord and
 * VerifyVideoUpload. So the same key name is read in each of those screens. UserProfile also holds
 * the PAGE_FROM key together with a set of fixed text values for it.
 */
package com.ralrofen.common.router

object CompUser {
    object EditProfile {
        const val PATH = "/user/editProfile"
        const val KEY_TAB_EDIT = "key_tab_edit"
        const val KEY_CHOOSE_INCOME = "choose_income"
    }

    object UserMeTab {
        const val PATH = "/user/meTab"
        const val EDIT_USER_DATA_KEY="edit_user_data_key"
    }

    object EditMyPreference {
        const val PATH = "/user/editMyPreference"
    }

    object EditBasicInfo {
        const val PATH = "/user/editInfo"
    }

    object EditMyFirstDateIdea {
        const val PATH = "/user/editMyFirstDateIdea"
    }

    object ChangeUsername {
        const val PATH = "/user/changeUser"
        /**
         * Key text varies in style across objects. Most values are lower snake case, but some are
         * upper case, like this one and SHOW_GOLD_PARAM, so each must be copied exactly through
         * its constant.
         */
        const val EDIT_CURRENT_USERNAME = "EDIT_CURRENT_USERNAME"
    }

    object FunQuestion {
        const val PATH = "/user/funQuestion"
        const val EDIT_QUESTION_DATA_KEY="question_data_key"
    }

    object ManagePhoto {
        const val PATH = "/user/managePhoto"
    }

    object AnsweredPreview {
        const val PATH = "/user/answeredPreview"
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_AVATAR = "answered_avatar"
    }
    object MoreInfoStory {
        const val PATH = "/user/moreInfoStory"
        const val KEY_STORY_TITLE = "title"
        const val KEY_STORY_TYPE = "type"
        const val KEY_STORY_HINT = "hint"
    }
    object EditFunQuestion {
        const val PATH = "/user/editFunQuestion"
    }
    object PhotoFilter {
        const val PATH = "/user/photoFilter"
        const val KEY_PHOTO_PATH = "photoPath"
        const val KEY_IMAGE_ATTACH_ID = "attachId"
        const val KEY_IMAGE_CAPTION = "caption"
    }
    object Verifications {
        const val PATH = "/user/verifications"
    }
    object VerifyIncome {
        const val PATH = "/user/verifyIncome"
    }
    object VerifyEmail {
        const val PATH = "/user/verifyEmail"
    }
    object VerifyId {
        const val PATH = "/user/verifyId"
    }
    object VerifyIdInfo {
        const val PATH = "/user/verifyIdInfo"
    }
    object VerifyIdPreview {
        const val PATH = "/user/verifyIdPreview"
    }
    object CustomVerifyIdPreview {
        const val PATH = "/user/customVerifyIdPreview"
    }

    object VerifyIdByRecord {
        const val PATH = "/user/verifyIdByRecord"
        const val OPEN_FROM = "open_from"
        /**
         * FROM_VERIFY_DIALOG and FROM_VERIFY_VERIFICATION are text values, not key names. A
         * receiver comparing them must match the exact text, including the space in "Verify pop".
         */
        const val FROM_VERIFY_DIALOG = "Verify pop"
        const val FROM_VERIFY_VERIFICATION = "ME"
    }
    object VerifyVideoUpload {
        /**
         * This path uses an upper-case "VerifyVideoUpload" segment, as do ManagePhotoAccess,
         * CompleteInfo and AuthorityForNotGold, while most routes here are lower camel case. Route
         * matching is by exact text.
         */
        const val PATH = "/user/VerifyVideoUpload"

        const val FROM_VERIFY_VIDEO_PATH = "videoPath"
        const val FROM_VERIFY_VIDEO_DURATION = "duration"
        const val FROM_VERIFY_VIDEO_URI = "uri"

        const val OPEN_FROM = "open_from"

    }
    object VerifyIdByRecordGuide {
        const val PATH = "/user/verifyIdByRecordGuide"
    }
    object Authority{
        const val PATH = "/user/authority"
        const val KEY_OPEN_FROM ="key_open_from"
        const val SHOW_GOLD_PARAM ="SHOW_GOLD_PARAM"
    }
    object DownloadCertificate{
        const val PATH = "/user/downloadCertificate"
    }
    object ProfileComment{
        const val PATH = "/user/profileComment"
        const val KEY_PROFILE_ID = "key_profile_id"
        const val KEY_FROM_PREVIEW = "key_from_preview"
    }
    object PhotoComment{
        const val PATH = "/user/photoComment"
        /**
         * The key text matches ProfileComment.KEY_PROFILE_ID and KEY_FROM_PREVIEW. PhotoComment
         * adds only KEY_ATTACH_ID.
         */
        const val KEY_PROFILE_ID = "key_profile_id"
        const val KEY_FROM_PREVIEW = "key_from_preview"
        const val KEY_ATTACH_ID = "key_attach_id"
    }
    object UserProfile{
        /**
         * UserProfile routes start with "/profile", unlike the "/user" routes in the rest of this
         * object. PATH_FRAGMENT extends PATH with one more "/fragment" segment.
         */
        const val PATH = "/profile/userProfile"
        const val PATH_FRAGMENT = "/profile/userProfile/fragment"

        /**
         * This is another "/profile" route kept in this object, with no keys of its own.
         */
        const val WEDDING_PATH = "/profile/unscaleWedding"

        const val PROFILE_USER_ID = "profile_user_id"
        const val PROFILE_LIST_USER_ENTITY = "profile_list_user_entity" //列表中用户的信息
        const val PROFILE_IN_LIST_INDEX = "profile_in_list_index" //记录所进去的用户详情在列表中的是position

        /**
         * PAGE_FROM is the key, and the PAGE_FROM_ constants after it are text values for it.
         * Their casing is mixed: "blog" is lower case, and "Message_chat_room" differs from
         * "Message_Chat". Comparisons must therefore use these constants rather than retyped text.
         */
        const val PAGE_FROM = "Page_from"
        const val PAGE_FROM_MESSAGE = "Message"
        const val PAGE_FROM_MATCHES = "Matches"
        const val PAGE_FROM_LIKES_ME = "Likes_Me"
        const val PAGE_FROM_MY_LIKES = "My_Likes"
        const val PAGE_FROM_VIEWED_ME = "Viewed_Me"
        const val PAGE_FROM_SPARK = "Spark"
        const val PAGE_FROM_BOOST_LIST = "Boost_list"
        const val PAGE_FROM_BOOST_TOP = "Boost_top"
        const val PAGE_FROM_CERTIFIED = "Certified"
        const val PAGE_FROM_PREMIUM = "Premium_Member_List"
        const val PAGE_FROM_MOMENTS = "Moments"
        const val PAGE_FROM_BLOG = "blog"
        const val PAGE_FROM_PREVIEW = "Preview"
        const val PAGE_FROM_SPENT_RECORD = "Spent_Record" //从花币记录页面进入
        const val PAGE_FROM_MESSAGE_CHAT = "Message_Chat"
        const val PAGE_FROM_MESSAGE_CHAT_ROOM = "Message_chat_room"
        const val PAGE_FROM_LGBT_DIALOG = "Lgbt_month_dialog" //lgbt弹框
        const val PAGE_FROM_BROWSE = "Browse"
        const val PAGE_FROM_PRIVATE_ALBUM_REQUESTS_LIST = "Private_album_requests_list" //私密照列表
        const val PAGE_FROM_PROFILE_COMMENT = "Profile_Comment"

        /**
         * These are key strings again, not values for PAGE_FROM.
         */
        const val FRAGMENT_HEIGHT = "fragment_height"
        const val JUMP_TO_PRIVATE = "jumpToPrivate"
    }
    object ManagePhotoAccess {
        const val PATH = "/user/ManagePhotoAccess"
        const val REQUEST_PHOTO_TYPE = "requestType"
    }

    object CompleteInfo {
        const val PATH = "/user/CompleteInfo"

        const val KEY_FROM_REGISTER = "key_from_register"
    }

    object AuthorityForNotGold {
        const val PATH = "/user/AuthorityForNotGold"
    }

    object InstagramWebOauth {
        const val PATH = "/user/instagramWebOauth"
        const val KEY_SINGLE_PAGE_LIMIT ="key_single_page_limit"
    }

    object Coins {
        const val PATH = "/user/coins"

        const val UPGRADE_BANNER_LIST = "UPGRADE_BANNER_LIST"
    }

    object BoostRecord {
        const val PATH = "/user/boostRecord"

        const val BOOST_RECORD_USER_NAME = "boost_record_user_name"
        const val BOOST_RECORD_AVATAR = "boost_record_avatar"

        const val BOOST_RECORD_PROFILE_ID = "boost_record_profile_id"
    }
}
