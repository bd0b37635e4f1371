package com.ralrofen.notification.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.entity.Notification

/** The notification centre's rows: each one an interactive notification (NotificationInteractiveProvider). */
class NotificationAdapter : BaseProviderMultiAdapter<Notification>() {

    init {
        addItemProvider(NotificationInteractiveProvider())
    }

    override fun getItemType(data: List<Notification>, position: Int): Int = 0
}
