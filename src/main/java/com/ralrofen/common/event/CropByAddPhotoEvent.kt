/*
 * Has the same three fields and null caption default as ClipPhotoEvent, as a distinct type.
 */
package com.ralrofen.common.event

import com.ralrofen.common.widget.clip.ImageClipData

data class CropByAddPhotoEvent(
  var imageClipData: ImageClipData,
  var photoType: Int,
  var captionText: String? = null
)
