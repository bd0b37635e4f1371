/*
 * Holds a member count kept as text, defaulting to "0", and an Int foundYears.
 */
package com.ralrofen.common.data.entity

data class AppMemberEntity(
    var memberCount: String = "0",
    var foundYears: Int = 0
) {
}
