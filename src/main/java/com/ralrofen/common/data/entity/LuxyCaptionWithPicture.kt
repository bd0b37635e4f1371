package com.ralrofen.common.data.entity

import java.io.Serializable

/** A captioned (luxury) picture: its caption tags and size. */
data class LuxyCaptionWithPicture(
    var data: List<TagEntity> = emptyList(),
    var height: Int = 0,
    var width: Int = 0,
    var url: String = "",
    var fromMe: Boolean = false,
) : Serializable
