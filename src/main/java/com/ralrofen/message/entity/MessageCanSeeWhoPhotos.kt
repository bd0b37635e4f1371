/*
 * Pairs a uid with a mutable canSee flag, both defaulted when absent.
 */
package com.ralrofen.message.entity

data class MessageCanSeeWhoPhotos(
    val uid: String = "",
    var canSee: Int = 0,
)
