/*
 * Holds a user's profile status as deserialized by Gson and decides whether the current viewer may
 * see that profile. needHidden is the entry point: it combines privacy rules from isHideProfile
 * with the blockedMe flag and exempts the viewer's own profile. Every rule compares this record
 * with the current user from the UserManager singleton, and the disability rule also reads the
 * shared TypeConfig.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import java.io.Serializable

open class BaseUserStatusEntity(
    age: Int = 0,
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("username")
    var username: String = "",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("member")
    var member: Int = 0,
    @SerializedName("avatarThumb")
    var avatarThumb: String = "",
    @SerializedName("country")
    var country: String = "",
    @SerializedName("state")
    var state: String = "",
    @SerializedName("city")
    var city: String = "",
    @SerializedName("gender")
    var gender: Int = 0,
    //1 hide all，3 like me only，4 show like and premium，5 show same disability
    @SerializedName("hidden")
    var hidden: Int = 0,
    @SerializedName("hiddenGender")
    var hiddenGender: Int = 0,
    @SerializedName("likedMe")
    var likedMe: Int = 0,
    //bit flags
    @SerializedName("disability")
    var disability: Int = 0,
    @SerializedName("blockedMe")
    var blockedMe: Int = 0,
    @SerializedName("blocked")
    var blocked: Int = 0,
    @SerializedName("location")
    var location: LocationEntity = LocationEntity(),
    @SerializedName("verified")
    var verified: Int = 0,
) : Serializable {

    /** Capped at 99 when read. */
    @SerializedName("age")
    var age: Int = age
        get() = if (field > 99) 99 else field

    /**
     * Rules are checked in order and the first match hides. Mode 1 always hides, and a nonzero
     * hiddenGender hides from viewers of that gender; a null viewer passes the gender check.
     */
    private fun isHideProfile(): Boolean {
        if (1 == hidden) {
            return true
        }
        if (hiddenGender != 0) {
            val user = UserManager.getInstance().user
            if (user != null && user.gender == hiddenGender) {
                return true
            }

        }
        if (isShowLikeOnly() && likedMe != 1) {
            return true
        }
        // Mode 4 hides unless liked or the viewer is gold; a null viewer counts as not gold.
        if (isShowLikeAndPremium() && likedMe != 1) {
            val user = UserManager.getInstance().user
            if (!(user != null && user.isGold)) {
                return true
            }
        }
        // With a null viewer the disability is 0, so no bit can overlap and mode 5 always hides.
        if (isShowSameSTD()) {
            val user = UserManager.getInstance().user
            if (!isHideSameSTD(user?.disability ?: 0)) {
                return true
            }
        }
        return false
    }

    /** 3，Only allow users who have liked your profile to view it. 已经喜欢你的人 */
    private fun isShowLikeOnly(): Boolean = (3 == hidden)

    /** 4，Allow premium users and users who have liked your profile to view it. */
    private fun isShowLikeAndPremium(): Boolean = (4 == hidden)

    /** 5，Only allow users who share a disability to view it. */
    private fun isShowSameSTD(): Boolean = (5 == hidden)


    private fun isHideSameSTD(otherDisability: Int) =
        TypeConfig.getInstance()
            .typeDisability
            .getKeyListByKeySum(disability)
            .any {
                // Parsed as (key and otherDisability) > 0; for example, key 4 with viewer bits 6
                // gives 4, so it matches.
                it.toInt() and otherDisability > 0
            }

    fun isBlockedMe() = (1 == blockedMe)

    fun isBlocked() = (1 == blocked)

    /**
     * userId is non-null, so a null current user always gives false.
     */
    fun isSelf() = UserManager.getInstance().user?.userId == userId

    /**
     * The viewer's own profile is never hidden, even if a rule matches.
     */
    fun needHidden() = (isHideProfile() || isBlockedMe()) && !isSelf()

    fun isVerified() = (1 == verified)

    /**
     * Any member value of 1 or more counts as gold.
     */
    fun isGold() = member >= 1


}
