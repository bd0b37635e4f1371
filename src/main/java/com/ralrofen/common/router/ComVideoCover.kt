/*
 * Names the cover-selection route and the key under which a video path is passed to it.
 */
package com.ralrofen.common.router

object ComVideoCover {
    object VideoCover {
        const val PATH = "/videoCover/select"

        const val KEY_VIDEO_PATH = "video_path"
    }
}
