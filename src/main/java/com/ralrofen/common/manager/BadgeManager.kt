/*
 * Keeps one badge-count entity and publishes it through LiveData. Counts come from the server in
 * requestNewBadges, are set locally in changeValueBadges, or are raised from push data in
 * increaseByFirebase. deleteNewBadges tags the entity with the cleared type, publishes it, asks
 * the server to delete, and refetches on success. The published object is the same instance that
 * gets mutated, so each change ends by assigning it to the LiveData again.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralrofen.common.data.entity.BadgeEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.notification.PushEnum
import com.ralrofen.common.notification.PushGroupEnum

class BadgeManager private constructor() {

    companion object {
        val instance: BadgeManager by lazy { BadgeManager() }
        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance

        const val TYPE_ALL = "all"
        const val TYPE_NEW_REQUEST = "newrequest"
        const val TYPE_I_HAVE_ACCESS = "ihaveaccess"
        const val TYPE_LIKED_ME = "likedme"
        const val TYPE_MATCHED = "matched"
        const val TYPE_VISITED_ME = "visitedme"

        const val TYPE_NEW_MESSAGE = "type_new_message"
        const val TYPE_NEW_REQUEST_PUBLIC_PHOTO = "type_new_request_public_photo"
        const val TYPE_NEW_REQUEST_PRIVATE_PHOTO = "type_new_request_private_photo"
        const val TYPE_SITE_NOTIFICATION = "SiteNotification"
    }

    private var _badgeEntity = BadgeEntity()
    var badgeLiveData = MutableLiveData(_badgeEntity)

    /**
     * 拉取badge
     */
    fun requestNewBadges(owner: LifecycleOwner? = null, onSuccess: (() -> Unit)? = null) {
        // On success the server entity replaces the local one, discarding local edits. The error
        // and completion handlers are empty, so a failed fetch leaves the current counts
        // published.
        ApiService.api.getNewBadges().compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(owner, onSuccess = {
            _badgeEntity = it
            _badgeEntity.observeType = BadgeManager.TYPE_ALL
            badgeLiveData.value = _badgeEntity
            onSuccess?.let { it() }
        }, {}, {}))
    }

    /**
     * 更改badge
     */
    fun changeValueBadges(value: Int, type: String) {
        // Types without a branch here, such as TYPE_ALL or TYPE_NEW_REQUEST, change no count, but
        // the entity is still republished.
        when (type) {
            TYPE_NEW_MESSAGE -> _badgeEntity.newMessage = value
            TYPE_NEW_REQUEST_PUBLIC_PHOTO -> _badgeEntity.newRequestedPhoto = value
            TYPE_NEW_REQUEST_PRIVATE_PHOTO -> _badgeEntity.newRequestedPriAlbum = value

            TYPE_SITE_NOTIFICATION -> _badgeEntity.newSiteNotificationCount = value

            TYPE_LIKED_ME -> _badgeEntity.likedMeWithoutMatched = value
            TYPE_MATCHED -> _badgeEntity.MatchedWithoutChattedTotal = value
            TYPE_VISITED_ME -> _badgeEntity.newVisitedMe = value
        }
        badgeLiveData.value = _badgeEntity
    }

    /**
     * 删除badge
     */
    fun deleteNewBadges(owner: LifecycleOwner? = null, type: String, userIds: String? = null) {
        // observeType is published before the request, so observers see the cleared type even if
        // the server call fails; counts change only through the later refetch.
        _badgeEntity.observeType = type
        badgeLiveData.value = _badgeEntity
        ApiService.api.deleteNewBadges(userIds, type).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(owner,onSuccess = {
            if (it.result){
                requestNewBadges(owner)
            }
        }, {}, {}))
    }

    /**
     * 通过firebase推送数据增加badge
     */
    fun increaseByFirebase(data: Map<String, String>) {

        // A missing or unmatched type keeps PushEnum.Default; otherwise the first enum whose
        // pushType equals it is used.
        val pushEnum = data["type"].let {
            var pushEnum: PushEnum? = PushEnum.Default
            for (p in PushEnum.values()) {
                if (p.pushType == it) {
                    pushEnum = p
                    break
                }
            }
            pushEnum
        } ?: PushEnum.Default
        // The group is matched the same way by groupName, defaulting to PushGroupEnum.Default.
        val poushGroupEnum = pushEnum.groupName.let {
            var groupEnum: PushGroupEnum? = PushGroupEnum.Default
            for (p in PushGroupEnum.values()) {
                if (p.groupName == it) {
                    groupEnum = p
                    break
                }
            }
            groupEnum
        } ?: PushGroupEnum.Default
        when (poushGroupEnum.groupName) {
            "Activities" -> {
                // Only the Activities group changes a badge: the count is added to the site
                // notification total, e.g. a current 3 plus count "2" gives 5, and a missing count
                // adds 0.
                changeValueBadges(_badgeEntity.newSiteNotificationCount + (data["count"]?.toInt()
                    ?: 0), TYPE_SITE_NOTIFICATION)
            }
        }
    }
}
