package com.ralrofen.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.common.widget.gallery.GalleryModel

/**
 * The photos picked in the chat's gallery panel, for the chat screen to send.
 */
class SendMessageImageModel : ViewModel() {
    val selected = MutableLiveData<List<GalleryModel>>(emptyList())

    fun select(photos: List<GalleryModel>) {
        selected.value = photos.toList()
    }
}
