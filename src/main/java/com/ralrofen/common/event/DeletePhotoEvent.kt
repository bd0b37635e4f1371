/*
 * Data class holding a single mutable integer photo type and nothing else.
 */
package com.ralrofen.common.event

data class DeletePhotoEvent(var photoType: Int)
