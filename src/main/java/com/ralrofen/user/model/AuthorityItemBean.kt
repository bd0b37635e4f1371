package com.ralrofen.user.model

/**
 * Data class holding a mutable, nullable title and content text.
 */
data class AuthorityItemBean(
        var title: String?,
        var content: String?
)
