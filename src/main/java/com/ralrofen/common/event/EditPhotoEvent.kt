/*
 * Data class wrapping one read-only PhotoEntity, which equals and hashCode use.
 */
package com.ralrofen.common.event

import com.ralrofen.common.data.entity.PhotoEntity

data class EditPhotoEvent(val photoEntity: PhotoEntity)
