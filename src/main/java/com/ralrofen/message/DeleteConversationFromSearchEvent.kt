/*
 * Carries a nullable profile id for deleting a conversation from search results.
 */
package com.ralrofen.message

data class DeleteConversationFromSearchEvent(
    var profileId: String?
)
