/*
 * Shows a sticker panel: a row of tab icons above a horizontal list that snaps one page at a time,
 * where each page is a grid of one kind of sticker. Tapping a tab highlights it and jumps the
 * pager to the same index. Scrolling the pager moves the highlight back, so the tab list and page
 * list must keep the same order. A tapped sticker is written into a view model scoped to the host
 * activity. The snap helper and scroll listener attached in initView are detached in
 * onDestroyView.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dimen
import com.ralrofen.message.ChatStickerHelper
import com.ralrofen.message.entity.StickerIconInfo
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.SendMessageStickerModel

class MessageStickerFragment : BaseFragment() {
    private val tabRecycler: RecyclerView by bind(R.id.tab_recycler)
    private val recycler: RecyclerView by bind(com.ralrofen.message.R.id.recycler)
    /**
     * Kept so onDestroyView can remove the same listener instance that initView added.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Scoped to the host activity, so the chosen sticker outlives this fragment's view and is
     * visible to the activity's other fragments.
     */
    internal val sendMessageStickerModel: SendMessageStickerModel by activityViewModels()
    /**
     * One instance is attached in initView and detached with null in onDestroyView.
     */
    private val pagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    override fun getLayoutResId(): Int {
        return R.layout.frg_photo_sticker
    }

    override fun initView(root: View) {
        // Builds the tab list only when it has no adapter yet, so a repeated initView keeps the
        // existing adapter and its selection.
        if (tabRecycler.adapter == null) {
            val adapter = TabItemAdapter().apply {
                setOnItemClickListener { _, _, position ->
                    setSelectIndex(position)
                    // The tab position is used directly as the page position; this works because
                    // both lists hold two entries in matching order.
                    recycler.scrollToPosition(position)
                }
            }
            // With 9 columns, the two tabs take only the first two ninths of the row instead of
            // stretching across it.
            tabRecycler.layoutManager = GridLayoutManager(requireContext(), 9)
            tabRecycler.adapter = adapter
            adapter.setList(
                arrayListOf(
                    com.ralrofen.message.R.drawable.chat_emoji_am_tab_huaxin,
                    com.ralrofen.message.R.drawable.chat_emoji_tab_happy
                )
            )
        }
        if (recycler.adapter == null) {
            val adapter = EmojiItemAdapter()
            recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            recycler.adapter = adapter
            // Snapping lets each page settle fully, so findFirstVisibleItemPosition in the
            // listener below reports the page being shown.
            pagerSnapHelper.attachToRecyclerView(recycler)
            // The items are message type ids, not drawables; EmojiItemAdapter turns each id into a
            // grid of stickers.
            adapter.setList(
                arrayListOf(
                    MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value,
                    MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value,
                )
            )
        }
        // Starts at 0 to match the tab adapter's initial selectIndex, so nothing is refreshed
        // before the first page change.
        var lastIndex = 0
        // Keeps the tab selection in sync with the page currently shown
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItem =
                    ((recycler.layoutManager) as LinearLayoutManager).findFirstVisibleItemPosition()
                // onScrolled fires for every pixel moved, so the tabs refresh only when the first
                // visible page changes. For example, dragging from page 0 keeps the value at 0
                // until page 0 leaves the screen, then it becomes 1. When nothing is visible the
                // position is -1, and no tab is highlighted.
                if (firstItem != lastIndex) {
                    lastIndex = firstItem
                    (tabRecycler.adapter as TabItemAdapter).setSelectIndex(lastIndex)
                }
            }
        }
        recycler.addOnScrollListener(scrollListener!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null detaches the snap helper from the recycler.
        pagerSnapHelper.attachToRecyclerView(null)
        scrollListener?.let {
            recycler.removeOnScrollListener(it)
        }
    }

    inner class TabItemAdapter : BaseQuickAdapter<Int, BaseViewHolder>(com.ralrofen.message.R.layout.chat_bottom_emoji_tab_item) {
        /**
         * Position of the highlighted tab; a value outside the list highlights none.
         */
        private var selectIndex: Int = 0
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.getView<ImageView>(com.ralrofen.message.R.id.icon).apply {
                setImageResource(item)
                setBackgroundColor(
                    color(
                        if (selectIndex == holder.bindingAdapterPosition)
                            R.color.color_f2f2f2
                        else
                            R.color.transparent
                    )
                )
            }
        }

        fun setSelectIndex(index: Int) {
            selectIndex = index
            // Rebinds every row so the previous tab loses its highlight as well.
            notifyDataSetChanged()
        }
    }

    inner class EmojiItemAdapter :
        BaseQuickAdapter<Int, BaseViewHolder>(com.ralrofen.message.R.layout.chat_bottom_emoji_item) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            val itemRecycler = holder.getView<RecyclerView>(com.ralrofen.message.R.id.item_recycler)
            // Keeps the inner adapter when the recycled page already shows the same type.
            // Otherwise it makes a new one, because the type fixes item size and tap behaviour.
            if ((itemRecycler.adapter as? ItemEmojiItemAdapter)?.type != item)
                itemRecycler.adapter = ItemEmojiItemAdapter(item)
            if (item == MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value) {
                // Icon stickers are laid out 6 per row; the layout manager is set again on every
                // bind.
                itemRecycler.layoutManager = GridLayoutManager(context, 6)
                (itemRecycler.adapter as ItemEmojiItemAdapter).setList(ChatStickerHelper.stickerIconList)
            } else if (item == MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value) {
                // Animated stickers are laid out 9 per row.
                itemRecycler.layoutManager = GridLayoutManager(context, 9)
                (itemRecycler.adapter as ItemEmojiItemAdapter).setList(ChatStickerHelper.stickerAnimIconList)
            } else {
                (itemRecycler.adapter as ItemEmojiItemAdapter).setList(null)
            }
        }
    }

    /**
     * The type is fixed at construction and decides icon size and which view model field a tap
     * writes.
     */
    inner class ItemEmojiItemAdapter(val type: Int) :
        BaseQuickAdapter<StickerIconInfo, BaseViewHolder>(com.ralrofen.message.R.layout.chat_bottom_emoji_item_item) {
        override fun convert(holder: BaseViewHolder, item: StickerIconInfo) {
            val icon = holder.getView<ImageView>(com.ralrofen.message.R.id.icon)
            icon.setImageResource(item.resource)
            if (type == MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value) {
                // Icon stickers are 33dp tall with their natural width. Other types are 24dp
                // squares. The cast requires the icon's parent in the item layout to be a
                // LinearLayout.
                icon.layoutParams = (icon.layoutParams as LinearLayout.LayoutParams).apply {
                    height = dimen(R.dimen.size_33dp)
                    width = LinearLayout.LayoutParams.WRAP_CONTENT
                }
            } else {
                icon.layoutParams = (icon.layoutParams as LinearLayout.LayoutParams).apply {
                    height = dimen(R.dimen.size_24dp)
                    width = dimen(R.dimen.size_24dp)
                }
            }
            // Icon stickers publish the tapped StickerIconInfo itself. Animated ones publish the
            // stickerJsonList entry with the same id. first throws NoSuchElementException if no
            // entry matches, so every animated icon id must exist in that list.
            holder.itemView.click {
                if (type == MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value) {
                    sendMessageStickerModel.stickerIcon.value = item
                } else if (type == MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value) {
                    sendMessageStickerModel.stickerJson.value =
                        ChatStickerHelper.stickerJsonList.first {
                            it.id == item.id
                        }
                }
            }
        }
    }
}
