/*
 * Carries the profile id of a conversation to delete. The id may be null.
 */
package com.ralrofen.message

data class DeleteConversationEvent(
    var profileId: String?
)
