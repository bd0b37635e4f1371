/*
 * Pairs a PhotoEntity with an Int photoType; both must be supplied and stay reassignable.
 */
package com.ralrofen.common.event

import com.ralrofen.common.data.entity.PhotoEntity

data class PhotoUploadSuccessEvent(var photo: PhotoEntity, var photoType: Int)
