/*
 * Field-name constants for blog, comment, user lookup and blog setting requests, each written as
 * wrapper[field] with the wrapper picked per request kind.
 */
package com.ralrofen.common.net

object BlogKeys {
    const val BLOG_ID = "blog[blogId]"
    /**
     * This carries the same blogId as BLOG_ID but under the comment wrapper, so the two keys are
     * not interchangeable.
     */
    const val COMMENT_BLOG_ID = "comment[blogId]"
    const val COMMENT_PARENT_ID = "comment[parentId]"
    const val COMMENT_BLOG_CONTENT = "comment[content]"

    const val USER_ID = "find[userId]"
    const val BLOG_SETTING_NAME = "setting[name]"
    const val BLOG_SETTING_DESCRIPTION = "setting[description]"
    const val BLOG_TITLE = "blog[title]"
    const val BLOG_CONTENT = "blog[content]"
    const val BLOG_HASH_TAG_ID = "blog[hashtagId]"
    const val BLOG_ATTACH_ID = "blog[attachId]"
    const val BLOG_VIDEO_URL = "blog[youtubeUrl]"
}
