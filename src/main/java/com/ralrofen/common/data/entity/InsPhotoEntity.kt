/*
 * Serializable photo record whose children field holds an InsPhotoInfoEntity, which lists further
 * InsPhotoEntity items, so the two types nest recursively.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

/**
 * Unlike its neighbours this is not a data class, so equality compares identity.
 */
class InsPhotoEntity(
    var caption :String="",
    var id:String="",
    var media_type:String="",
    var media_url:String="",
    var thumbnail_url:String="",
    var permalink: String="",
    var username:String="",
    var timestamp:String="",
    var children: InsPhotoInfoEntity = InsPhotoInfoEntity()
):Serializable
