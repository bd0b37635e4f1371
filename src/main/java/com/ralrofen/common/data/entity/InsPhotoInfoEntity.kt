/*
 * Serializable list of InsPhotoEntity items with their paging info, empty by default.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class InsPhotoInfoEntity(
    var data: MutableList<InsPhotoEntity> = mutableListOf(),
    var paging : InsPagingEntity = InsPagingEntity()
):Serializable
