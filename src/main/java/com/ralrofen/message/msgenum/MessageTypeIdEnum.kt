package com.ralrofen.message.msgenum

/**
 * The "type_id" of a chat message; a received row's view type is its value + MESSAGE_TYPE_FOR_RECEIVE.
 */
enum class MessageTypeIdEnum(val value: Int) {
    TEXT(1),
    IMAGE(2),
    VOICE(3),
    VIDEO(4),
    LIKE(5),
    MATCH(6),
    WINK(7),
    PRIVATE_ALBUM_REQUEST(8),
    ACCEPT_PRIVATE_ALBUM_REQUEST(9),
    FIRST_DATE_IDEAS(10),
    MESSAGE_TYPE_REPLY(11),
    MESSAGE_TYPE_RE_CALL(12),
    MESSAGE_TYPE_TIPS(13),
    MESSAGE_TYPE_REQUEST_UPLOAD_PHOTO(14),
    MESSAGE_TYPE_INVITE_UPLOAD_PHOTO_CHANGES(15),
    MESSAGE_TYPE_UPLOAD_PRIVATE_PHOTO_NOTIFY_OTHERS(16),
    MESSAGE_TYPE_GET_BOOST_BY_UPGRADE(17),
    MESSAGE_TYPE_TRTC(18),
    MESSAGE_TYPE_VOICE_CALL(19),
    MESSAGE_TYPE_BOLT(20),
    MESSAGE_TYPE_GOLD(21),
    MESSAGE_TYPE_STICKER_ICON(22),
    MESSAGE_TYPE_STICKER_ANIM(23),
    MESSAGE_TYPE_UN_KNOW(99),
    MESSAGE_TYPE_FOR_RECEIVE(1000);

    companion object {
        /** Throws for an id no constant has. */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
