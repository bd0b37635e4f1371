/*
 * Keeps the selected gallery items in one LiveData list. add and remove change the held list in
 * place and then set it again, so observers are notified; after select, that is the caller's own
 * list.
 */
package com.ralrofen.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.common.widget.gallery.GalleryModel

class UploadPhotoViewModel : ViewModel() {

    var galleryListItem = MutableLiveData<MutableList<GalleryModel>>(arrayListOf())

    fun select(item: MutableList<GalleryModel>) {
        galleryListItem.value = item
    }

    fun add(item: GalleryModel) {
        val value = galleryListItem.value
        if (value.isNullOrEmpty()) {
            galleryListItem.value  = mutableListOf(item)
        } else {
            value.add(item)
            galleryListItem.value  = value
        }
    }

    fun remove(item: GalleryModel) {
        val value = galleryListItem.value
        if (value != null) {
            // Matching is by truePath here, while contains relies on GalleryModel equality.
            val firstOrNull = value.firstOrNull { it.truePath == item.truePath }
            if (firstOrNull != null) value.remove(firstOrNull)
            // The value is set again even when no item matched.
            galleryListItem.value = value
        }
    }

    fun clear() {
        galleryListItem.value = arrayListOf()
    }

    fun contains(item: GalleryModel) = galleryListItem.value?.contains(item) ?: false
}
