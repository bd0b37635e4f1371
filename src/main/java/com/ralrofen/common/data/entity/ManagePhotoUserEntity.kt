/*
 * Holds one user's profile as read from JSON, with most yes/no states stored as Int where 1 means
 * true. The username getter cleans the stored name on every read, and two methods turn blockedMe
 * and verifiedIncome into booleans.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.R
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean__4
import java.util.Locale

data class ManagePhotoUserEntity(
    var age: Int = 0,
    var avatar: String = "",
    var blockedMe: Int = 0,
    var likedMe: Int = 0,
    var body: Int = 0,
    var created: Long = 0L,
    var isNew: Int = 0,
    var member: Int = 0,
    var online: Int = 0,
    var userId: String = "",
    var verified: Int = 0,
    var gender: Int = 0,
    var visitedMeCnt: Int = 0,
    var canAccessMyPrivate: Int = 0,
    var hidden: Int = 0,
    var hiddenGender: Int = 0,
    var location: LocationEntity = LocationEntity(),
    var verifiedIncome: Int = 0,
    var liked: Int = 0,
    var disability: Int = 0,
) {
    @SerializedName("username")
    var username: String = ""
        get() {
            // An empty name returns at once, skipping the cleanup and the resource lookup.
            if (field.isEmpty()) {
                return ""
            }
            val userName = StringUtils.deleteSugar(field)
            // Whether the name is uppercased depends on a boolean resource, so the result can
            // differ between builds. Locale.ROOT avoids locale-specific case rules such as the
            // Turkish dotted i.
            return if (R.bool.username_need_cap.boolean__4()) {
                userName.uppercase(Locale.ROOT)
            } else {
                userName
            }
        }

    fun incomeVerified(): Boolean {
        return 1 == verifiedIncome
    }

    fun isBlockedMe(): Boolean {
        return 1 == blockedMe
    }
}
