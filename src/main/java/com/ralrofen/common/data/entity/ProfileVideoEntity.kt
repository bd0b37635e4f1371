/*
 * Serializable record of one profile video: attachment id, video and cover URLs, description,
 * created value, like counts and status.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class ProfileVideoEntity(

    var attachId: String = "",

    var coverUrl: String = "",

    var created: Int = 0,

    var descr: String = "",

    var iLiked: Int = 0,

    var likedCnt: Int = 0,

    var status: Int = 0,

    var url: String = ""
): Serializable
