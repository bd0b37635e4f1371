/*
 * Shows the chat "more" panel as a four-column grid of icon buttons, which currently holds only a
 * gallery entry. A tap does not act by itself: it posts a MorePanelItemClickEvent carrying the
 * item's type string, and subscribers decide what to do with it.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.message.R

class ChatMorePanelFragment : BaseFragment() {

    private val recycler: RecyclerView by bind(R.id.recycler)

    companion object {
        // The type string that the click event carries to identify the gallery item.
        const val type_gallery = "type_gallery"
    }

    override fun getLayoutResId(): Int {
        return R.layout.frg_chat_more_panel
    }

    // the adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun initView(root: View) {
        recycler.layoutManager = GridLayoutManager(requireContext(), 4)
        val adapter = MoreItemAdapter()
        // Replaces the adapter's data with this list, so the panel shows exactly these items.
        adapter.setNewInstance(mutableListOf(MorePanelItem(R.drawable.chat_more_panel_gallery, type_gallery)))
        adapter.setOnItemClickListener { _, _, position ->
            EventBusHelper.post(MorePanelItemClickEvent(adapter.data[position].type))
        }
        recycler.adapter = adapter
    }

    inner class MoreItemAdapter : BaseQuickAdapter<MorePanelItem, BaseViewHolder>(R.layout.chat_more_panel_item) {
        override fun convert(holder: BaseViewHolder, item: MorePanelItem) {
            // Binds only the icon; the item's type is never displayed.
            holder.getView<ImageView>(R.id.icon).setImageResource(item.iconRes)
        }

    }

}
