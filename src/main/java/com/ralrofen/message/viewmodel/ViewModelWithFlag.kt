package com.ralrofen.message.viewmodel

import com.ralrofen.message.entity.ChatMessageViewEntity
import expandable.ExpandableStatusFix
import expandable.StatusType

/**
 * A chat room row and whether its quoted reply is expanded.
 */
class ViewModelWithFlag(val item: ChatMessageViewEntity) : ExpandableStatusFix {
    private var status = StatusType.STATUS_CONTRACT

    override fun getStatus(): StatusType = status

    override fun setStatus(status: StatusType) {
        this.status = status
    }
}
