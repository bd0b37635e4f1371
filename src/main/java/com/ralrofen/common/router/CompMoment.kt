/*
 * Groups moment feature routes with their argument keys, one object per screen. AddMoment and
 * AddLuxy use identical strings for OPEN_FROM, its edit and moment values, and KEY_VIDEO_PATH. One
 * set of arguments therefore fits either route.
 */
package com.ralrofen.common.router

object CompMoment {
    object MomentTab {
        const val PATH = "/moment/momentTab"
    }

    object UserMoment {
        const val PATH = "/moment/userMoment"
        const val KEY_PROFILE_ID = "key_profile_id"
        const val KEY_TITLE_NAME = "key_title_name"
        /**
         * The profile id and title name keys match the CompBlog.UserBlog strings, so both user
         * pages can read the same arguments.
         */
        const val KEY_GO_TO_BLOG = "key_go_to_blog"
        const val KEY_MOMENT_TYPE = "key_moment_type"
    }

    object HashTag {
        const val PATH = "/moment/hashTagMoments"
        const val KEY_HASH_TAG_TITLE_ID = "moment/hashTagMoments/id"
        const val KEY_HASH_TAG_TITLE_DESC = "moment/hashTagMoments/title"

    }

    object MomentDetail {
        const val PATH = "/moment/momentDetail"
        const val KEY_MOMENT_ID = "key_moment_id"
        const val KEY_MOMENT_ENTITY = "key_moment_entity"
        const val KEY_SHOW_KEYBOARD = "key_show_keyboard"
    }


    object MomentLiker {
        const val PATH = "/moment/momentLiker"
        const val KEY_TIMELINE_ID = "key_timeline_id"
    }

    object AddMoment {
        const val PATH = "/moment/addMoment"
        const val OPEN_FROM_MOMENT = "OPEN_FROM_MOMENT"
        const val OPEN_FROM_EDIT = "OPEN_FROM_EDIT"
        const val OPEN_FROM_ADD_HASHTAG = "OPEN_FROM_ADD_HASHTAG"

        const val OPEN_FROM = "OPEN_FROM"

        /**
         * Its string differs from ComVideoCover's video_path key, so a path passed under one is
         * not seen under the other.
         */
        const val KEY_VIDEO_PATH = "KEY_VIDEO_PATH"
    }

    object AddLuxy {
        const val PATH = "/moment/addLuxy"

        const val OPEN_FROM_MOMENT = "OPEN_FROM_MOMENT"
        const val OPEN_FROM_EDIT = "OPEN_FROM_EDIT"

        const val OPEN_FROM = "OPEN_FROM"

        const val KEY_VIDEO_PATH = "KEY_VIDEO_PATH"
    }

}
