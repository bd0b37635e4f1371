/*
 * Lists the conversations held in the message database, all of them or only unread ones, according
 * to the flag given to newInstance. The full-list page also replaces the rows with the server's
 * list on each resume and pull, handles delete, pin and boost events, and shows the boost header.
 * The unread page only pulls. Pin and delete change the local rows through the view model and tell
 * the server in a separate call. At most one row has its pin and delete actions open at a time;
 * that row is tracked by menuUserId and reapplied to visible rows whenever rows attach or the list
 * changes.
 */
package com.ralrofen.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.ChatPinTopEvent
import com.ralrofen.common.event.DeleteConversationEvent
import com.ralrofen.common.event.UpdateConversationBoostEvent
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.DeleteConversationFromSearchEvent
import com.ralrofen.message.R
import com.ralrofen.message.adapter.ChatUsersAdapter
import com.ralrofen.message.adapter.OnConversationItemClickListener
import com.ralrofen.message.adapter.diffUtil.DiffChatUsersCallback
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.ConversationClickEnum
import com.ralrofen.message.net.ChatApiService
import com.ralrofen.message.viewmodel.MessageUsersViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * My conversations (all, or only those with unread messages) from the message database, newest
 * first and pinned ones on top. The chat service adds what the socket brings; a pull (and the first
 * show of the full list) replaces the rows with the server's list. A long press on a row shows its
 * pin and delete actions.
 */
open class ConversationListFragment : BaseFragment(), OnConversationItemClickListener {

    protected val viewModel by viewModels<MessageUsersViewModel> {
        viewModelFactory { initializer { MessageUsersViewModel(MessageRepository()) } }
    }
    /**
     * Open so that a subclass can bind a different list view.
     */
    protected open val rvList: RecyclerView by bind(R.id.rv_list)
    protected lateinit var adapter: ChatUsersAdapter

    /**
     * Set only for the full list, so onResume refreshes that page and never the unread one.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /** The row whose pin and delete actions are shown. */
    private var menuUserId: String? = null

    /**
     * True only when the argument is present and true; a missing bundle means the full list.
     */
    private val unreadOnly by lazy { arguments?.getBoolean(KEY_UNREAD) == true }

    override fun getLayoutResId(): Int = R.layout.fragment_conversation_list

    override fun initView(root: View) {
        // Pin and delete are child views of each row. They reach onItemClick like a row click,
        // each with its own click type.
        adapter = ChatUsersAdapter(R.layout.item_chat_users, requireActivity()).apply {
            setDiffCallback(DiffChatUsersCallback())
            addChildClickViewIds(R.id.llPin, R.id.llDelete)
            setOnItemClickListener { a, v, p -> onItemClick(a, v, p, ConversationClickEnum.ITEM) }
            setOnItemChildClickListener { a, v, p ->
                onItemClick(a, v, p, if (v.id == R.id.llPin) ConversationClickEnum.PIN else ConversationClickEnum.DELETE)
            }
            setOnItemLongClickListener { _, _, p ->
                menuUserId = getItem(p).userId.takeIf { it != menuUserId }
                showMenus()
                // Returning true consumes the long press.
                true
            }
        }
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = adapter
        // A recycled view may still show another row's open actions, so each row that attaches
        // gets its state reapplied.
        rvList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) = showMenu(view)
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        initList(root)
    }

    protected open fun initList(root: View) {
        // The empty view's title and text depend on whether this is the unread page.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.layout_message_empty_view, rvList, false).apply {
            findViewById<TextView>(R.id.title).text =
                string(if (unreadOnly) R.string.empty_message_unread_conversation_title else R.string.empty_message_conversation_title)
            findViewById<TextView>(R.id.tvContent).text =
                string(if (unreadOnly) R.string.empty_message_unread_conversation_content else R.string.empty_message_conversation_content)
        })
        (if (unreadOnly) viewModel.chatUnreadUsersList else viewModel.chatUsersList).observe(viewLifecycleOwner) {
            // showMenus runs once the diff has been applied, so it reads the new positions and pin
            // states.
            adapter.setDiffNewData(it.toMutableList()) { showMenus() }
        }
        val srl = root.findViewById<SmartRefreshLayout>(R.id.srl_content)
        // Only pull-to-refresh is offered, since the server list is requested as one page.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener { refresh(it) }
        // Only the full-list page registers for events. Otherwise a delete or pin event would be
        // handled by both pages.
        if (!unreadOnly) {
            refreshLayout = srl
            EventBusHelper.register(this)
            initBoostHeader(root)
        }
    }

    /** The full list is brought up to the server's each time it is shown. */
    override fun onResume() {
        super.onResume()
        // The unread page leaves refreshLayout null, so it does not refresh here.
        refreshLayout?.let { refresh(it) }
    }

    /** Replaces the stored conversations with the server's list, asked for again if a socket message came after it. */
    private fun refresh(srl: RefreshLayout) {
        // Read before the request is sent, so it reflects the store at request time. It is handed
        // to pullToRefresh with the converted server list, and the callback may start another
        // refresh.
        val stored = MessageRepository.stored
        // Only page 1 is requested, and the spinner is stopped in onFinish.
        ChatApiService.chat_api.getChatUsers(1)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                viewModel.pullToRefresh(MessageUtil.chatUserToMessageUser(it), stored) { refresh(srl) }
            }, onFinish = { srl.finishRefresh() }))
    }

    /** While my boost runs, a header leads to the members it brought. */
    private fun initBoostHeader(root: View) {
        val header = root.findViewById<View>(R.id.clTopBoostHeadView)
        BoostManager.getInstance().boostLiveData.observe(viewLifecycleOwner) {
            // Visibility comes from isBoosting() rather than the emitted value; each emission only
            // triggers the recheck.
            header.visible(BoostManager.getInstance().isBoosting())
        }
        root.findViewById<View>(R.id.tvBoostSeeAll).click { go(CompMessage.MessageBoostResult.PATH) }
        BoostManager.getInstance().requestBoostInfo(viewLifecycleOwner)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, type: ConversationClickEnum) {
        // The adapter passed in is this list's own, whose items are ChatUsersListEntity.
        val item = adapter.getItem(position) as ChatUsersListEntity
        when (type) {
            ConversationClickEnum.ITEM -> go(CompMessage.MessageChat.PATH) {
                withString(CompMessage.MessageTab.CHAT_USER_ITEM_DATA_KEY, JsonUtil.toJson(item))
                // Tells the chat page which of the two lists opened it.
                withString(CompMessage.MessageTab.CHAT_USER_OPEN_FROM_KEY, if (unreadOnly) "Message_unread_List" else "Message_List")
            }
            // A topTime of 0 or less means the row is not pinned, so the click pins it; otherwise
            // it unpins.
            ConversationClickEnum.PIN -> pin(item.userId, item.topTime <= 0L)
            // Deleting waits for the dialog's right button; cancel leaves the row alone.
            ConversationClickEnum.DELETE -> CustomAlertDialog(
                requireContext(),
                content = string(R.string.message_delete_conversation),
                leftText = string(com.ralrofen.libs.R.string.label_CANCEL),
                rightText = string(R.string.conversation_delete),
                rightAction = { delete(item) }).show()
        }
        // Every click type closes the open actions at once, even while the delete dialog is still
        // showing.
        menuUserId = null
        showMenus()
    }

    /**
     * Open so that a subclass can change what deleting a row does.
     */
    protected open fun delete(item: ChatUsersListEntity) = deleteConversation(item.userId)

    private fun deleteConversation(userId: String) {
        // Every local row with this id is deleted, and the server call below runs separately
        // without being waited on.
        viewModel.getUsersByIds(arrayOf(userId)) { rows -> rows.forEach { viewModel.deleteMessageUsers(it) } }
        ChatApiService.chat_api.deleteConversation(userId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this))
    }

    /** A pinned conversation keeps its last message time aside and sorts by the pin time until unpinned. */
    private fun pin(userId: String, top: Boolean) {
        viewModel.getUsersByIds(arrayOf(userId)) { rows ->
            val row = MessageUtil.messageUserToChatUser(rows).firstOrNull() ?: return@getUsersByIds
            // Seconds since the epoch. Pinning at now=900 a row whose last message is at 500
            // writes (900, 900, 500). Unpinning writes (0, 500, 500), so the row sorts by its
            // message time again.
            val now = System.currentTimeMillis() / 1000
            if (top) viewModel.updateTopTime(userId, now, now, row.lastMessageCreated)
            else viewModel.updateTopTime(userId, 0, row.lastMessageCreated, row.lastMessageCreated)
        }
        // Sends 1 to pin and 0 to unpin, independently of the local update.
        ChatApiService.chat_api.pinConversation(userId, if (top) 1 else 0).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this))
    }

    private fun showMenus() {
        // Covers only the rows attached now; rows attached later are handled by the attach
        // listener.
        for (i in 0 until rvList.childCount) showMenu(rvList.getChildAt(i))
    }

    private fun showMenu(row: View) {
        // Adapter positions count header views, so the header count is subtracted. A header row or
        // an unknown position gives null, which closes the actions.
        val item = adapter.data.getOrNull(rvList.getChildAdapterPosition(row) - adapter.headerLayoutCount)
        val open = item != null && item.userId == menuUserId
        row.findViewById<View>(R.id.llPin)?.visible(open)
        row.findViewById<View>(R.id.llDelete)?.visible(open)
        // The label offers unpin for a pinned row (topTime > 0) and pin to top otherwise.
        row.findViewById<TextView>(R.id.conversationPinWording)?.text =
            string(if ((item?.topTime ?: 0L) > 0L) R.string.conversation_un_pin else R.string.conversation_pin_to_top)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversationEvent) {
        // An event without a profile id is ignored.
        event.profileId?.let { deleteConversation(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationFromSearchEvent(event: DeleteConversationFromSearchEvent) {
        // Deletes from the search page go through the same local and server deletion.
        event.profileId?.let { deleteConversation(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatPinTopEvent(event: ChatPinTopEvent) {
        // A pin request from elsewhere takes the same path as the row's own pin action.
        pin(event.userId, event.pinTop)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversationBoostEvent(event: UpdateConversationBoostEvent) {
        // Asks for boost info again, tied here to the fragment's lifecycle rather than the view's.
        BoostManager.getInstance().requestBoostInfo(this)
    }

    override fun onDestroy() {
        // Pairs with the registration in initList.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val KEY_UNREAD = "conversation_list_unread"

        /**
         * The flag chooses all or unread only and is read lazily through unreadOnly.
         */
        fun newInstance(unreadOnly: Boolean) = ConversationListFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_UNREAD, unreadOnly) }
        }
    }
}
