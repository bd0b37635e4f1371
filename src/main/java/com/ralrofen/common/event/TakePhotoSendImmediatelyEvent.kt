/*
 * Wraps a GalleryModel list; as a plain class it gets identity equality and no copy method.
 */
package com.ralrofen.common.event

import com.ralrofen.common.widget.gallery.GalleryModel

class TakePhotoSendImmediatelyEvent(var galleryModels:List<GalleryModel>) {
}
