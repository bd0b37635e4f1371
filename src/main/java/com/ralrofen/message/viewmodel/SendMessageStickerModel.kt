package com.ralrofen.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.message.entity.StickerIconInfo

/**
 * The sticker picked in the chat's sticker panel, for the chat screen to send (then cleared).
 */
class SendMessageStickerModel : ViewModel() {
    val stickerIcon = MutableLiveData<StickerIconInfo?>()
    val stickerJson = MutableLiveData<StickerIconInfo?>()
}
