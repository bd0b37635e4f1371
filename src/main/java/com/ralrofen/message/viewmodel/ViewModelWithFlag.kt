package com.ralrofen.message.viewmodel

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.message.entity.ChatMessageViewEntity
import expandable.ExpandableStatusFix
import expandable.StatusType

/**
 * A chat room row and whether its quoted reply is expanded. As a list user it is its sender, so a
 * block of that member takes the row off the room (ChatRoomBseListFragment.onUpdateUserStateEvent).
 */
class ViewModelWithFlag(val item: ChatMessageViewEntity) : ListUserEntity(), ExpandableStatusFix {
    private var expandStatus = StatusType.STATUS_CONTRACT

    init {
        userId = item.webSocketData?.fromUid ?: item.sender.profile.userId
    }

    override fun getStatus(): StatusType = expandStatus

    override fun setStatus(status: StatusType) {
        expandStatus = status
    }
}
