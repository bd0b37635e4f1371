package com.ralrofen.common.data.entity

import java.io.Serializable

data class AttachmentEntity(
    var attachId: String = "",
    var url: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var cropInfo: CropInfoEntity? = null,
    var hashtags: List<TagEntity>? = null,
) : Serializable
