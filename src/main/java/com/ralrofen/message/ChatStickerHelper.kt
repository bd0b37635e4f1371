package com.ralrofen.message

import com.ralrofen.message.entity.StickerIconInfo

/**
 * The chat stickers. A sticker message's text is the sticker's id.
 */
object ChatStickerHelper {
    val stickerIconList = listOf(
        StickerIconInfo("happy", R.drawable.chat_emoji_happy),
        StickerIconInfo("love", R.drawable.chat_emoji_love),
        StickerIconInfo("shy", R.drawable.chat_emoji_shy),
        StickerIconInfo("surprised", R.drawable.chat_emoji_surprised),
        StickerIconInfo("confused", R.drawable.chat_emoji_confused),
        StickerIconInfo("sad", R.drawable.chat_emoji_sad)
    )

    val stickerAnimIconList = listOf(
        StickerIconInfo("am_happy", R.drawable.chat_emoji_am_happy),
        StickerIconInfo("am_smile", R.drawable.chat_emoji_am_smile),
        StickerIconInfo("am_kiss", R.drawable.chat_emoji_am_kiss),
        StickerIconInfo("am_huaxin", R.drawable.chat_emoji_am_huaxin),
        StickerIconInfo("am_wave", R.drawable.chat_emoji_am_wave),
        StickerIconInfo("am_halo", R.drawable.chat_emoji_am_halo),
        StickerIconInfo("am_thinking", R.drawable.chat_emoji_am_thinking),
        StickerIconInfo("am_tushe", R.drawable.chat_emoji_am_tushe),
        StickerIconInfo("am_xiaoku", R.drawable.chat_emoji_am_xiaoku)
    )

    val stickerJsonList = stickerAnimIconList.map { it.copy(json = "sticker/${it.id}.json") }

    /** The picture of an icon sticker message, null for an unknown one. */
    fun getIcon(message: String): Int? = stickerIconList.firstOrNull { it.id == message }?.resource

    /** The animation asset of an animated sticker message, null for an unknown one. */
    fun getJson(message: String): String? = stickerJsonList.firstOrNull { it.id == message }?.json
}
