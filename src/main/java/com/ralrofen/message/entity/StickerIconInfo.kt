package com.ralrofen.message.entity

/**
 * One sticker: id is what a sticker message carries, resource its picture, json its animation
 * (an asset) for animated ones.
 */
data class StickerIconInfo(val id: String, val resource: Int, val json: String = "")
