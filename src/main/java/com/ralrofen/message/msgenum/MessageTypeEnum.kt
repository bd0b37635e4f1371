package com.ralrofen.message.msgenum

/**
 * The "type" of a chat WebSocket frame.
 */
enum class MessageTypeEnum(val value: String) {
    SAY("say"),
    PING("ping"),
    PONG("pong"),
    ERROR("error"),
    GROUP_CONNECTED("group_connected"),
    SET_GROUP_STATUS("set_group_status"),
    GROUP_ERROR("group_error"),
    JOIN_GROUP("join_group"),
    LEAVE_GROUP("leave_group")
}
