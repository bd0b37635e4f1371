package com.ralrofen.message.msgenum

/**
 * messageStatus of a sent message.
 */
enum class MessageStatusEnum(val value: Int) {
    SEND_SUCCESS(0),
    SENDING(1),
    SEND_FAILED(2),
    READ(3)
}
