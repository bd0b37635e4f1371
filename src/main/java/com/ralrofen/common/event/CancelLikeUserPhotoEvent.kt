/*
 * Immutable message holding one user id; equal ids make equal instances.
 */
package com.ralrofen.common.event

data class CancelLikeUserPhotoEvent(val userId: String)
