/*
 * Carries a GalleryModel list and an Int photoType, plus an about string that defaults to null.
 */
package com.ralrofen.common.event

import com.ralrofen.common.widget.gallery.GalleryModel

data class SelectedMutablePhotoEvent(var photos: List<GalleryModel>, var photoType: Int, var about: String? = null)
