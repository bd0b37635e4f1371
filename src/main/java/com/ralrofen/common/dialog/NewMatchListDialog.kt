/*
 * Shows a full-screen dialog of new matches as a horizontally paged card list, and sends a typed
 * or icebreaker-picked message to whichever match card is fully visible. The dialog and its
 * UserItemAdapter share the caller's dataList, so each successful send removes that user from the
 * list, lowers the header count and, once the list is empty, swaps the input area for a cleared
 * panel. A second horizontal list of icebreakers fills the input when tapped. EventBus
 * registration happens at the end of onCreate and is undone in dismiss, and user-state events in
 * between remove blocked or unmatched users.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.IcebreakerEntity
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.isAvailable
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.IcebreakerDataManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.SimpleCircleIndicator
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The caller's list is mutated in place: entries are removed from it as messages are sent, so the
 * caller sees it shrink too.
 */
class NewMatchListDialog(context: Context, private val dataList: MutableList<ListUserEntity>) :
    Dialog(context, R.style.MoreDialog) {

    private val ivClose: View by bind(this, R.id.ivClose)
    private val tvTop: TextView by bind(this, R.id.tvTop)
    private val userList: RecyclerView by bind(this, R.id.user_list)
    private val etInput: EditText by bind(this, R.id.et_input)
    private val tvSend: TextView by bind(this, R.id.tv_send)
    private val gViews: Group by bind(this, R.id.gViews)
    private val llClear: LinearLayout by bind(this, R.id.llClear)
    private val btSparkNow: Button by bind(this, R.id.btSparkNow)
    private val iceBreakRcv: RecyclerView by bind(this, R.id.ice_break_rcv)
    private val circleIndicator: SimpleCircleIndicator by bind(this, R.id.indicator)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is widened to MATCH_PARENT only after the content view is set, so the dialog
        // fills the screen.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_new_match_list, null))
        window?.let {
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        userAdapter = UserItemAdapter {
            dismiss()
        }
        userList.layoutManager = mLayoutManager
        // Snapping moves exactly one card per swipe, which lets the first completely visible
        // position stand for the current match.
        PagerSnapHelper().attachToRecyclerView(userList)
        userList.adapter = userAdapter
        userAdapter.setNewInstance(dataList)
        // A single match needs no page dots, but the page count is still passed to the indicator.
        if (dataList.size == 1) {
            circleIndicator.gone()
        }
        circleIndicator.setPageNum(dataList.size)
        // Holds the last settled page; starting at 0 matches the adapter's and indicator's initial
        // selection.
        var winPosition = 0
        userList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                    if (winPosition != firstVisibleItemPosition) {
                        winPosition = firstVisibleItemPosition
                        userAdapter.setSelectIndex(winPosition)
                        circleIndicator.setStatus(winPosition)
                    }
                }
            }
        })
        // Falls back to the list size when the badge value is missing or zero. For example, no
        // badge and 3 users gives 3, which shows the generic text; a badge of 12 shows the text
        // with 12 in it.
        var count = BadgeManager.getInstance().badgeLiveData.value?.newMatched ?: 0
        if (count == 0) {
            count = dataList.size
        }
        tvTop.text = if (count >= 10) {
            context.getString(R.string.you_have_x_new_matches, count)
        } else {
            context.getString(R.string.you_have_new_matches)
        }
        initIceBreak()
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Colours the send button by the untrimmed length, while the send handler trims before
            // checking.
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) > 0) {
                    tvSend.setTextColor(context.color(R.color.text_theme))
                } else {
                    tvSend.setTextColor(context.color(R.color.text_sub_theme))
                }
            }
        })
        ivClose.click {
            dismiss()
        }

        // Checks run in this order: blank text does nothing, then a logged-in non-gold user goes
        // to the upgrade screen, then a send is skipped when no card is fully visible (position
        // -1). A null user falls through to sending.
        tvSend.click {
            val message = etInput.text.toString().trim()
            if (message.isEmpty()) {
                return@click
            }
            val user = UserManager.getInstance().getUser()
            if (user != null && !user.isGold) {
                goUpgrade(
                    openFrom = "Spark_Match_Send"
                )
                return@click
            }
            val currentPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (currentPosition < 0) {
                return@click
            }
            // A missing message service yields null, which the equality check treats as a failed
            // send.
            val success = MessageProvider.getInstance().service?.sendMessage(message, dataList[currentPosition].userId, dataList[currentPosition].roomId) == true
            if (success) {
                etInput.text.clear()
                // The adapter is given dataList itself by setNewInstance, so removing here and
                // then calling notifyItemRemoved keeps the list and the adapter in step.
                dataList.removeAt(currentPosition)
                count--
                tvTop.text = context.getString(R.string.you_have_x_new_match, count)
                userAdapter.notifyItemRemoved(currentPosition)
                ToastUtils.textToast(string(R.string.message_sent), context, ToastUtils.TOAST_LEVEL_SUCCESS)
                // After the last match is messaged, the input group is hidden and the cleared
                // panel's button simply closes the dialog.
                if (dataList.isEmpty()) {
                    gViews.gone()
                    llClear.visible()
                    btSparkNow.click {
                        dismiss()
                    }
                }
            } else {
                ToastUtils.textToast(string(R.string.message_not_deliverd), context, ToastUtils.TOAST_LEVEL_FAIL)
            }
        }
        // Registered last; dismiss unregisters, so events only arrive while the dialog is open.
        EventBusHelper.register(this)
    }

    /**
     * Tapping an icebreaker copies its text into the input, puts the cursor at the end and moves
     * the highlight to that card.
     */
    private fun initIceBreak() {
        val adapter = IceItemAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                etInput.setText(item.value)
                etInput.setSelection(item.value.length)
                setSelectIndex(position)
            }
        }
        // Each icebreaker card takes three quarters of the list width
        iceBreakRcv.post {
            // Posting waits for layout so the width is non-zero. Integer division happens first:
            // width 1080 gives 1080 / 36 = 30, then 30 * 27 = 810.
            adapter.setItemWidth(iceBreakRcv.width / 36 * 27)
        }
        iceBreakRcv.addLinearItemDecoration(true, context.dimen(R.dimen.size_16dp), true, true)
        val data = IcebreakerDataManager.getInstance().getRandomIcebreakerContents()
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        iceBreakRcv.layoutManager = mLayoutManager
        LinearSnapHelper().attachToRecyclerView(iceBreakRcv)
        (iceBreakRcv.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        iceBreakRcv.adapter = adapter
        adapter.setList(data)
        iceBreakRcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Rebinds the card that settled fully into view, without changing which card
                    // is selected.
                    adapter.notifyItemChanged(mLayoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    override fun show() {
        super.show()
        // super.show() runs onCreate first, so the header count is read before the matched badges
        // are cleared here.
        BadgeManager.getInstance().deleteNewBadges(type = "matched")
        Flog.e("lifeCycle dialog", "show==${javaClass.name}")
    }

    inner class IceItemAdapter : BaseQuickAdapter<IcebreakerEntity, BaseViewHolder>(R.layout.item_new_match_list_ice_break) {
        private var selectIndex: Int = 0
        private var itemWidth: Int = 0
        override fun convert(helper: BaseViewHolder, item: IcebreakerEntity) {
            // itemWidth stays 0 until the posted width arrives, so cards keep their layout width
            // until then.
            if (itemWidth > 0) {
                helper.itemView.layoutParams.width = itemWidth
            }
            helper.getView<TextView>(R.id.text).let {
                it.text = item.value
                it.setTextColor(
                    if (selectIndex == helper.bindingAdapterPosition) {
                        context.color(R.color.white)
                    } else {
                        context.color(R.color.white40)
                    }
                )
            }
        }

        /**
         * Notifying both the old and new positions clears the previous highlight; if they are the
         * same, one item is rebound twice.
         */
        fun setSelectIndex(index: Int) {
            val last = selectIndex
            selectIndex = index
            notifyItemChanged(last)
            notifyItemChanged(selectIndex)
        }

        fun setItemWidth(width: Int) {
            itemWidth = width
            notifyDataSetChanged()
        }
    }

    /**
     * disAction lets a card binding close the dialog when the context can no longer load images.
     */
    class UserItemAdapter(private val disAction: () -> Unit) : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_new_match_list_dialog) {
        private var selectIndex: Int = 0

        override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
            if (context.isAvailable()) {
                helper.getView<ImageView>(R.id.ivHeader).load(item.avatar)
            } else {
                disAction.invoke()
            }
            helper.getView<TextView>(R.id.tvUserInfo).text = "${item.username.uppercase()}, ${item.age}"
            helper.itemView.click {
                goProfile(
                    item,
                    pageFrom = "Matches"
                )
            }
            helper.itemView.alpha = 1.0f
        }

        /**
         * Rebinds every card through a full refresh.
         */
        fun setSelectIndex(index: Int) {
            selectIndex = index
            notifyDataSetChanged()
        }
    }

    /**
     * Assigned in onCreate before EventBus registration, so the event handler never sees it
     * uninitialized.
     */
    private lateinit var userAdapter: UserItemAdapter

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // Collects every entry with the event's userId, then removes each by its current index, so
        // duplicate entries are also dropped.
        val list = userAdapter.data.filter {
            it.userId == event.userId
        }
        if (list.isEmpty()) {
            return
        }
        list.forEach {
            val position = userAdapter.data.indexOf(it)
            if (position > -1) {
                // Removal happens only for a block or a removed match; emptying the list closes
                // the dialog.
                if (event.isBlocked == 1 || event.removeMatch == 1) {
                    userAdapter.removeAt(position)
                    if (userAdapter.data.isEmpty()) {
                        dismiss()
                    }
                }
            }
        }
    }

    override fun dismiss() {
        // Unregistering here covers every close path: the close icon, the cleared-panel button,
        // the adapter callback and the empty-list event.
        EventBusHelper.unregister(this)
        super.dismiss()
    }

}
