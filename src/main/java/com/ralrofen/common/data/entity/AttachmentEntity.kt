/*
 * Serializable records for one media attachment: its size, an optional crop and tags, and, for a
 * video, a nested cover attachment plus the video part, whose duration drives the displayed
 * length.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class AttachmentEntity(
    var attachId: String = "",
    var url: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var cropInfo: CropInfoEntity? = null,
    var hashtags: List<TagEntity>? = null,
    var cover: AttachmentEntity? = null,
    var video: AttachmentVideoEntity? = null,
) : Serializable

/** The video of a video attachment; duration in seconds. */
data class AttachmentVideoEntity(var url: String = "", var duration: Int = 0) : Serializable {
    /**
     * False for zero or negative durations.
     */
    val isShowDuration get() = duration > 0

    /** m:ss, e.g. 75 gives "1:15". */
    val reformatDuration get() = String.format("%d:%02d", duration / 60, duration % 60)
}
