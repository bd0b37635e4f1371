/*
 * Holds one user id; as a data class, equal ids compare equal.
 */
package com.ralrofen.common.event

data class LikeUserPhotoEvent(val userId: String)
