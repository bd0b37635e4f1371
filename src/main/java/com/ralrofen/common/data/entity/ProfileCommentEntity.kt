/*
 * Holds one profile comment and its author's details, with most flags stored as 0/1 integers.
 * Several checks compare fields against the signed-in user from UserManager, so their results
 * depend on who is logged in.
 */
package com.ralrofen.common.data.entity

import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.booleanResFromApp
import java.io.Serializable
import java.util.Locale

data class ProfileCommentEntity(
    var age: Int = 0,
    var avatar: String = "",
    var blocked: Int = 0,
    var blockedMe: Int = 0,
    var likedMe: Int = 0,
    var commentId: String = "",
    var commentStatus: Int = 0,
    var created: Long,
    var gender: Int,
    var hidden: Int,
    var hiddenGender: Int,
    var membership: Int,
    var photoCnt: Int,
    var text: String = "",
    var userId: String,
    var comment: String = "",
    var disability: Int = 0,
    var verified: Int = 0,
    var verifiedIncome: Int = 0,
) : Serializable {
    // Stored raw; read back without sugar and upper-cased when the app resource asks for it
    var username: String = ""
        get() {
            var realUsername = StringUtils.deleteSugar(field)
            if (booleanResFromApp(R.bool.username_need_cap)) realUsername = realUsername.uppercase(Locale.ROOT)
            return realUsername
        }
        set(value) {
            field = value
        }

    /**
     * False when nobody is signed in, because a null user id never equals the non-null userId.
     */
    fun isSelf() = UserManager.getInstance().user?.userId == userId
    /**
     * Hidden outright when hidden is 1. Otherwise a nonzero hiddenGender hides it only from
     * viewers of that gender, and 0 means no gender filter.
     */
    fun isHide() = 1 == hidden || (0 != hiddenGender && UserManager.getInstance().user?.gender == hiddenGender)

    fun isBlockedMe() = 1 == blockedMe

    fun isBlocked() = 1 == blocked

    /**
     * Compares the normalised username from the getter, ignoring case.
     */
    fun isSupport() = "support".equals(
        username,
        true
    ) || "LiveSupport".equals(username, true) || "Live Support".equals(
        username,
        true
    )

    fun isVerified() = 1 == verified

    /**
     * Any level from 1 upward counts, so 2 qualifies as well as 1.
     */
    fun isGold() = membership >= 1

    fun isIncomeVerified() = 1 == verifiedIncome
}
