/*
 * Album of PhotoEntity items; photos has no default, so callers must supply it.
 */
package com.ralrofen.common.data.entity

data class AlbumEntity(

    var photos: List<PhotoEntity>
) {
}
