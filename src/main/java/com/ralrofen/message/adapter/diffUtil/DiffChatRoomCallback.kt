/*
 * Matches chat room rows for a RecyclerView diff by history id, or by socket message id when the
 * new item came over the socket.
 */
package com.ralrofen.message.adapter.diffUtil

import androidx.recyclerview.widget.DiffUtil

import com.ralrofen.message.viewmodel.ViewModelWithFlag

class DiffChatRoomCallback : DiffUtil.ItemCallback<ViewModelWithFlag>() {
    override fun areItemsTheSame(
        oldItem: ViewModelWithFlag,
        newItem: ViewModelWithFlag
    ): Boolean {
        return if (newItem.item.webSocketData == null) oldItem.item.historyId == newItem.item.historyId else oldItem.item.webSocketData?.messageId == newItem.item.webSocketData?.messageId
    }

    override fun areContentsTheSame(
        oldItem: ViewModelWithFlag,
        newItem: ViewModelWithFlag
    ): Boolean {
        // Contents are equal whenever the keys match, so a field change under the same key is not
        // redrawn.
        return if (newItem.item.webSocketData == null) oldItem.item.historyId == newItem.item.historyId else oldItem.item.webSocketData?.messageId == newItem.item.webSocketData?.messageId
    }
}
