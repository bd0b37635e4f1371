package com.ralrofen.common.data.entity

import java.io.Serializable

data class PhotoEntity(
    var attachId: String = "",
    var url: String = "",
    var originalUrl: String? = null,
    var type: Int = 0,
    var userId: String = "",
    var createTime: String = "",
    var about: String = "",
    var isPrivate: Boolean = false,
    var avatar: Boolean = false,
    var status: Int = 1, // 0 while the photo waits for review
    var cropInfo: CropInfoEntity? = null,
    var liked: Int = 0,
    var likeCnt: Int = 0,
    var commentCnt: Int = 0,
    var privateCount: Int = 0,
    var requestPrivateAccess: Int = 0,
    // set on the app side only: how a tile is drawn
    var blur: Boolean = false,
    var useCache: Boolean = false,
    var showUpgrade: Boolean = false,
) : Serializable
