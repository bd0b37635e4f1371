/*
 * String keys for push payload fields and intent extras, plus the names of notification groups.
 */
package com.ralrofen.common.notification

object PushConstants {
    const val EXTRA_PARAMS_AVATAR_URL = "avatarUrl"
    const val EXTRA_PARAMS_USER_ID = "userId"
    const val EXTRA_PARAMS_BLOG_ID = "blogId"
    const val EXTRA_PARAMS_ROOM_ID = "roomId"
    const val EXTRA_PARAMS_TIMELINE_ID = "timelineId"
    const val EXTRA_PARAMS_Bubble = "Bubble"
    const val EXTRA_PARAMS_USER_NAME = "userName"
    const val PUSH_PARAMS_EXTRA = "extra"
    const val PUSH_PARAMS_COUNT = "count"
    const val PUSH_PARAMS_TITLE = "title"
    const val PUSH_PARAMS_MESSAGE = "message"
    const val PUSH_PARAMS_TYPE = "type"
    const val PUSH_CONVERSATION_DATA = "chatUserItem"
    const val EXTRA_MSG_NEW_CNT = "newMessageCnt"
    /**
     * PushEnum entries use these group names, and PushGroupEnum spells out the same strings as
     * literals, so a change here must be mirrored there.
     */
    const val GROUP_MESSAGES = "Messages"
    const val GROUP_CONNECTIONS = "Connections"
    const val GROUP_PROFILE_TIPS = "ProfileTips"
    const val GROUP_ACTIVITIES = "Activities"
    const val GROUP_SURVEY = "Survey"
    const val GROUP_DEFAULT = "Default"
    const val GROUP_NEW_USER_TIPS = "NewUserTips"
}
