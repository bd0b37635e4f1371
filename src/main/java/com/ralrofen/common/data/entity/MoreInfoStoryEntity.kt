/*
 * Holds one story record with author profile, category, approval details, text and attachments,
 * and is Java Serializable.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

/**
 * Only subCategoryId, content and attachments are var, so only those can change after
 * construction.
 */
data class MoreInfoStoryEntity(
    val userId: String = "",
    val username: String = "",
    val age: String = "",
    var subCategoryId: Int = 0,
    val status: String = "",
    val stateAbbr: String = "",
    val state: String = "",
    val gender: String = "",
    val countryCode: String = "",
    var content: String = "",
    val city: String = "",
    val categoryName: String = "",
    val categoryId: Int = 0,
    val approvedTime: String = "",
    val approvedBy: String = "",
    var attachments: MutableList<AttachmentEntity> = mutableListOf()
) : Serializable
