package com.ralrofen.common.widget.gallery

import java.io.Serializable

/**
 * One picture of the device gallery (or a "camera"/"image_folder" tile, by type). path is what
 * loads it (a content uri from Android Q on), truePath the file path.
 */
data class GalleryModel(
    var id: Long = 0,
    var name: String? = null,
    var path: String = "",
    var truePath: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var time: Long = 0,
    var type: String = "",
) : Serializable
