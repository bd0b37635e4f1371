package com.ralrofen.message.msgenum

/**
 * Row kinds of the conversation list.
 */
enum class ChatConversationListTypeEnum(val value: Int) {
    MONEY_FOOTER(1)
}
