/*
 * Pairs a SharePrivatePhoto value with a userId string; neither has a default.
 */
package com.ralrofen.common.event

data class SharePrivatePhotoEvent(var hadSharePrivatePhoto: SharePrivatePhoto, var userId: String)
