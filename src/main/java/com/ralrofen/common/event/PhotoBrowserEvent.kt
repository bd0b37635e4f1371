/*
 * Requires a userId; the Int access flag and attachId are optional and default to null.
 */
package com.ralrofen.common.event

data class PhotoBrowserEvent(
        val userId: String,
        var requestPrivateAlbumAccess: Int? = null,
        var attachId: String? = null
)
