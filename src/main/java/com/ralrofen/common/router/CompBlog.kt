/*
 * Groups the blog feature's route paths with the string keys passed alongside them, one nested
 * object per screen. Several keys repeat the same string in different objects. A value stored
 * under one of them can therefore be read back with another.
 */
package com.ralrofen.common.router

object CompBlog {
    /**
     * These three top-level keys have the same strings as their copies in BlogDetail, so either
     * set of constants reads and writes the same argument.
     */
    const val KEY_BLOG_ID = "key_blog_id"

    const val KEY_BLOG_ENTITY = "key_blog_entity"

    const val KEY_SHOW_KEYBOARD = "key_show_keyboard"

    object BlogList {
        const val PATH = "/blog/list"
    }

    object BlogDetail {
        const val PATH = "/blog/blogDetail"

        const val KEY_BLOG_ID = "key_blog_id"

        const val KEY_BLOG_ENTITY = "key_blog_entity"

        const val KEY_SHOW_KEYBOARD = "key_show_keyboard"
    }


    object HashTag {
        const val PATH = "/blog/hashTagBlogs"
        /**
         * These keys contain slashes but are argument keys, not routes; their blog prefix keeps
         * them apart from the moment hashtag keys.
         */
        const val KEY_HASH_TAG_TITLE_ID = "blog/hashTagBlog/id"
        const val KEY_HASH_TAG_TITLE_DESC = "blog/hashTagBlog/title"

    }

    object AddBlog {
        const val PATH = "/blog/addBlog"
        const val OPEN_FROM_MOMENT = "OPEN_FROM_BLOG"
        const val OPEN_FROM_EDIT = "OPEN_FROM_EDIT"
        const val OPEN_FROM = "OPEN_FROM"
        const val BLOG_EDIT_ENTITY = "BLOG_EDIT_ENTITY"
    }

    object BlogSetting {
        const val PATH = "/blog/setting"
        const val KEY_CREATE_SETTING = "/blog/setting/create"
    }

    object BlogLiker {
        const val PATH = "/blog/blogLiker"
        const val KEY_BLOG_ID = "key_blog_id"
        const val BLOG_LIKE_LIST = "key_blog_like_list"
    }

    object UserBlog {
        const val PATH = "/blog/userBlog"
        const val KEY_PROFILE_ID = "key_profile_id"
        const val KEY_TITLE_NAME = "key_title_name"
    }

    object WebPage4Blog {
        const val PATH = "/blog/web_page_4_blog"

        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
    }
}
