package com.ralrofen.common.event

/** A profile page opened: other open profile pages of another user close. */
data class ProfileSingleEvent(val curUserId: String)
