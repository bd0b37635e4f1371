package com.ralrofen.common.event

/**
 * A change in the relation to one user; -1 is "unchanged". block is the same as isBlocked (both
 * names are used by senders).
 */
class UpdateUserStateEvent(
    val userId: String,
    val isLiked: Int = -1,
    val canWink: Int = -1,
    isBlocked: Int = -1,
    val isHideFormSearch: Int = -1,
    val removeMatch: Int = -1,
    block: Int = -1,
    val isHidden: Int = -1,
) {
    val isBlocked: Int = if (isBlocked != -1) isBlocked else block
}
