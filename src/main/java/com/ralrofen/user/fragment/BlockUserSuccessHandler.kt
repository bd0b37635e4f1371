/*
 * Handles a successful block-user response for a profile comment row. When the server reports
 * success, it marks the entry blocked, posts a user-state event and a profile-comment update event
 * through the event bus, and then shows a success toast.
 */
package com.ralrofen.user.fragment

import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.event.UpdateProfileCommentEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper

internal class BlockUserSuccessHandler(private val itemBeam: ProfileCommentEntity, private val fragment: ProfileCommentFragment) : (BooleanEntity) -> Unit {
    override fun invoke(data: BooleanEntity) {

        // Nothing is changed when data.result is false. Otherwise the row is marked blocked and
        // the state event is posted.
        if (!data.result) return
        itemBeam.blocked = 1

        if (data.result) {
            EventBusHelper.post(UpdateUserStateEvent(itemBeam.userId, isBlocked = 1))
        }

        // The value sent as position is the number of adapter rows whose userId equals the blocked
        // user's. For example, three such rows give 3 and none give 0.
        val position = fragment.adapter.data.filter {
            it.userId == itemBeam.userId
        }.let {
            if (it.isNotEmpty()) {
                it.size
            } else {
                0
            }
        }

        // With an empty list, the refresh layout reloads and the update event carries only the
        // profile id. Otherwise the event also carries the adapter's first row.
        if (fragment.adapter.data.isEmpty()) {
            fragment.srlContent.autoRefresh()
            EventBusHelper.post(UpdateProfileCommentEvent(fragment.profId.toString()))
        } else {
            EventBusHelper.post(UpdateProfileCommentEvent(fragment.profId.toString(), position, arrayListOf(fragment.adapter.data[0])))
        }

        ToastUtils.textToast(string(com.ralrofen.common.R.string.blocked_successfully), level = ToastUtils.TOAST_LEVEL_SUCCESS
        )
    }

}
