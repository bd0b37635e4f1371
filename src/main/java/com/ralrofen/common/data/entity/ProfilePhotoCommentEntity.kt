/*
 * Carries one photo comment and its author's profile fields, and derives checks from them: integer
 * flags become booleans by comparing with 1, and isSelf and isHide compare against the user held
 * by UserManager.
 */
package com.ralrofen.common.data.entity

import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.booleanResFromApp
import java.io.Serializable

/**
 * 照片评论
 */
data class ProfilePhotoCommentEntity(
    var age: Int = 0,

    var avatar: String = "",

    var blockedMe: Int = 0,

    var commentContent: String = "",

    var commentId: String = "",

    var gender: Int = 0,

    var hidden: Int = 0,

    var hiddenGender: Int = 0,

    var likedMe: Int = 0,

    var member: Int = 0,

    var photoCnt: Int = 0,

    var userId: String = "",

    var blocked: Int = 0
): Serializable {
    /**
     * Declared outside the constructor, so the data-class equals, hashCode, copy and toString skip
     * it; each read passes the stored value through StringUtils.deleteSugar and may uppercase it.
     */
    var username: String = ""
        get() {
            var name = StringUtils.deleteSugar(field)
            if (booleanResFromApp(R.bool.username_need_cap)){
                name = name.uppercase()
            }
            return name
        }

    /**
     * 是否是自己
     */
    fun isSelf(): Boolean {
        return UserManager.getInstance().getUser()?.userId == userId
    }

    /**
     * 是否是隐藏
     */
    fun isHide(): Boolean {
        // Hidden if hidden is 1, or if hiddenGender is nonzero and matches the current user's
        // gender; && binds before ||.
        return 1 == hidden || 0 != hiddenGender && UserManager.getInstance().getUser()?.gender == hiddenGender
    }

    fun isBlockedMe(): Boolean {
        return 1 == blockedMe
    }

    fun isBlocked(): Boolean {
        return 1 == blocked
    }

    fun isSupport() = username.equals("support",true) || username.equals("LiveSupport",true) || username.equals("Live Support",true)
    //判断是否为黄金会员
    fun isGold(): Boolean {
        return member >= 1
    }
}
