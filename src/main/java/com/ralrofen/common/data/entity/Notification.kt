/*
 * Holds one notification, extending BaseUserStatusEntity and Serializable; its type field carries
 * a code, and the companion names the known codes.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class Notification(
    var profId: Int = 0,
    var type: Int = 0,
    var descr: String = "",
    var isNew: Int = 0,
    var created: Long = 0,
    var avatarId: Int = 0,
    var notificationId: String = "",
    var timelineId: String = "",
    var blogId: String = "",
    var blogTitle: String = ""
) : BaseUserStatusEntity(), Serializable {

    /**
     * Codes 9 to 11 cover profile and moment events, and 17 to 20 cover blog events.
     */
    companion object {
        const val LIKE_MOMENT = 10
        const val COMMENTS_PROFILE = 9
        const val COMMENT_MOMENT = 11

        //blog
        const val NEW_BLOG = 17
        const val LIKE_BLOG = 18
        const val COMMENT_BLOG = 19
        const val REPLY_COMMENT_BLOG = 20
    }
}
