/*
 * Plain holder for three strings, ins_picture_id, url and permalink, each empty by default.
 */
package com.ralrofen.common.data.entity

data class ImportPhotoEntity(
    var ins_picture_id: String = "",
    var url: String = "",
    var permalink: String = ""
)
