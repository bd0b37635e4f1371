package com.ralrofen.message.msgenum

/**
 * Which part of a conversation row was clicked.
 */
enum class ConversationClickEnum {
    ITEM,
    PIN,
    DELETE
}
