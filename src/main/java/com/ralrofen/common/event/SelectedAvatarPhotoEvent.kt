/*
 * Pairs a single GalleryModel with an Int photoType, both required at construction.
 */
package com.ralrofen.common.event

import com.ralrofen.common.widget.gallery.GalleryModel

data class SelectedAvatarPhotoEvent(var photo: GalleryModel, var photoType: Int)
