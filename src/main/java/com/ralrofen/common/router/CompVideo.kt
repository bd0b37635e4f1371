/*
 * Holds one route path and a key whose text ends in an underscore.
 */
package com.ralrofen.common.router

object CompVideo {
    object Provider {
        const val PATH = "/trtc_calling/videoProvider"

        const val KEY_TRTC_VIDEO_CHAT_COUNT = "TRTC_VIDEO_CHAT_COUNT_"
    }
}
