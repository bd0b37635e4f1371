package com.ralrofen.common.data.entity

/**
 * Top-level record pairing an id with an albums page that may be null.
 */
data class FbDataEntity(val albums: FbAlbumsEntity?, val id: String)
