package com.ralrofen.common.util

import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.extend.string

/** Lists and filters built from the signed-in user and the type codes the server knows. */
object UserHelper {

    private const val ASK_ME = "Ask me"

    /** The timeline types of the moments feed, comma separated (the Api wraps them in brackets). */
    fun getTimelineTypes(): String = listOf(
        TimeLineEntity.TYPE_JOINED, TimeLineEntity.TYPE_ADD_PROFILE_PHOTO, TimeLineEntity.TYPE_UPDATE_HEADLINE,
        TimeLineEntity.TYPE_UPDATE_ABOUT_ME, TimeLineEntity.TYPE_ADD_MOMENT, TimeLineEntity.TYPE_POSTED_COMMENTS_PROFILE,
        TimeLineEntity.TYPE_VERIFIED_PHOTO, TimeLineEntity.TYPE_LIKE_A_FIRST_IDEA, TimeLineEntity.TYPE_UPDATE_A_FIRST_IDEA,
        TimeLineEntity.TYPE_POST_A_NEW_QUESTION, TimeLineEntity.TYPE_UPDATE_VIDEO, TimeLineEntity.TYPE_UPDATE_ABOUT_MY_MATCH,
        TimeLineEntity.TYPE_UPDATED_FRIENDLY_BISEXUAL_JOKES, TimeLineEntity.TYPE_UPDATE_ACHIEVED_SUCCESS,
        TimeLineEntity.TYPE_KEEP_MY_BODY, TimeLineEntity.TYPE_VIDEO, TimeLineEntity.TYPE_SHOWCASED_LUXURIES
    ).joinToString(",")

    fun getTimelineLuxuryTypes(): String = TimeLineEntity.TYPE_LUXURY_TYPE

    /** A profile shows the same moments as the feed, sent as a bracketed list. */
    fun getProfileTimelineTypes(): String = "[" + getTimelineTypes() + "]"

    fun getNotificationTypes(): String = listOf(
        Notification.COMMENTS_PROFILE, Notification.LIKE_MOMENT, Notification.COMMENT_MOMENT, Notification.NEW_BLOG,
        Notification.LIKE_BLOG, Notification.COMMENT_BLOG, Notification.REPLY_COMMENT_BLOG
    ).joinToString(",", "[", "]")

    /** The choices without the "Ask me" answer (it can be shown but not picked). */
    fun removeAskMe(list: TypeEntityList): TypeEntityList =
        TypeEntityList(list.isBinary, list.data.filterNot { it.value.equals(ASK_ME, true) })

    /** Distances that need Gold can be picked by Gold members only. */
    fun optDistance(list: TypeEntityList): TypeEntityList {
        val gold = UserManager.instance.user?.isGold == true
        list.data.forEach { it.enableItem = gold || !it.needGold }
        return list
    }

    /**
     * Public photos, then the private ones the viewer may see; a private album the viewer may not
     * see yet stands as one locked tile (status 1: may ask for access, 2: asked).
     */
    fun getShowPhotos(user: UserEntity): ArrayList<PhotoEntity> {
        val photos = ArrayList(user.photos + user.privateAlbum.onEach { it.isPrivate = true })
        if (user.privateAlbum.isEmpty() && user.privateAlbumCnt > 0 && user.userId != UserManager.instance.user?.userId) {
            photos.add(PhotoEntity(url = user.privateSample?.url ?: user.avatar, userId = user.userId, isPrivate = true, blur = true,
                privateCount = user.privateAlbumCnt, requestPrivateAccess = if (user.canRequestedPrivateAlbum()) 1 else 2))
        }
        return photos
    }

    /** A like or pass on this member needs my profile unhidden first: it is hidden from them. */
    fun likeActionNeedUnHide(user: ListUserEntity): Boolean = UserManager.instance.user?.isHideProfileForUser(user) == true

    /** Where a listed member lives, city first. */
    fun getExtendLocation(user: ListUserEntity): String = user.location.toDotAddress()

    /** "age · gender · address", as the list rows show a member. */
    fun getAddress2Age2Gender(address: String, age: Int, gender: Int): String =
        "$age${string(R.string.dot)} ${TypeConfig.instance.typeGender.getValueByKey(gender, true)}${string(R.string.dot)} $address"
    /** Hidden from everyone, or from the signed-in user's gender. */
    fun userIsHideForMe(user: ManagePhotoUserEntity): Boolean =
        1 == user.hidden || 0 != user.hiddenGender && UserManager.getInstance().getUser()?.gender == user.hiddenGender
    /** The signed-in user's id and name, as live support user properties. */
    fun getLiveSupportUserMap(): Map<String, String> = UserManager.instance.user.let {
        mapOf("userId" to (it?.userId ?: ""), "username" to (it?.username ?: "")) }
}

/** The income badge: verified income, where the app checks income, unless the gender skips it. */
fun userNeedShowVerifyIncomeIcon(incomeVerified: Boolean, gender: Int): Boolean = incomeVerified &&
    booleanResFromApp(R.bool.app_need_verify_income) &&
    !(booleanResFromApp(R.bool.gender_skips_income) && TypeConfig.instance.isFemale(gender))

@JvmName("userNeedShowVerifyIncomeIconExt")
fun Boolean.userNeedShowVerifyIncomeIcon(gender: Int): Boolean = userNeedShowVerifyIncomeIcon(this, gender)
