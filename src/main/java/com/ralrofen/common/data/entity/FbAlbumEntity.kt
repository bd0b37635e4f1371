/*
 * Holds one album's name and its photos page, which may be null.
 */
package com.ralrofen.common.data.entity

data class FbAlbumEntity(val name: String, val photos: FbPhotosEntity?)
