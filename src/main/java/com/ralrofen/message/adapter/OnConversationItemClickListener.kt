/*
 * Callback for conversation row clicks, giving the adapter, clicked view, position and a
 * ConversationClickEnum saying what was clicked.
 */
package com.ralrofen.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrofen.message.msgenum.ConversationClickEnum

interface OnConversationItemClickListener {
    fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        type: ConversationClickEnum
    )
}
