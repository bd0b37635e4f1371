/*
 * Base for one chat-room page. The list base class loads the room's history from the server, and
 * new posts come over the shared chat socket. onResume sets the room listener and sends a join for
 * groupId; onPause removes the listener and sends a leave. So only the page on screen gets posts.
 * Sending writes a SAY message tagged with groupId. Each subclass fixes the group id.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.SendMessageEntity
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.adapter.ChatRoomProviderMultiAdapter
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.CommonMessageResponseEntity
import com.ralrofen.message.msgenum.MessageTypeEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.net.ChatApiService
import com.ralrofen.message.viewmodel.ViewModelWithFlag
import io.reactivex.Flowable
import java.util.UUID
import ok.WsManager
import ok.listener.WsStatusListener
import okhttp3.Response

/**
 * One chat room (its group id on the chat socket): its last posts, then what members post while I
 * am in it. I am in the room while it is shown: it joins the group then and leaves it when hidden.
 */
abstract class ChatRoomFragment : ChatRoomBseListFragment() {

    /**
     * Tags every join, leave and sent post, and filters incoming posts. Each subclass gives a
     * fixed value.
     */
    protected abstract val groupId: String

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room

    override fun createAdapter(): BaseQuickAdapter<ViewModelWithFlag, BaseViewHolder> = ChatRoomProviderMultiAdapter()

    /**
     * stackFromEnd anchors the rows to the bottom, where new posts are added.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }

    override fun initListView() {
        val input = findViewById<EditText>(R.id.etChatRoomInput)
        findViewById<View>(R.id.btnChatRoomSend).click {
            val text = input.text.toString().trim()
            if (text.isEmpty()) return@click
            val say = SendMessageEntity(type = MessageTypeEnum.SAY.value, message = text, typeId = MessageTypeIdEnum.TEXT.value,
                localId = UUID.randomUUID().toString(), imGroupId = groupId)
            // The text clears only when sendMessage returns true. If there is no default socket,
            // the safe call gives null and `== true` is false, so the text stays and a toast shows
            // instead.
            if (WsManager.getDefault()?.sendMessage(JsonUtil.toJson(say)) == true) input.setText("")
            else ToastUtils.textToast(string(R.string.tips_im_unreachable))
        }
    }

    /**
     * pageNum comes from the list base class and selects which page of this room's history is
     * fetched.
     */
    override fun createRequest(): Flowable<HttpResult<List<ChatMessageViewEntity>>> =
        ChatApiService.chat_api.getChatRoomHistory(groupId, pageNum)

    /** Newer posts come over the socket: pull only reloads. */
    override fun setCanRefreshOrLoadMore(canDo: Boolean) {
        srlContent.setEnableRefresh(canDo)
        srlContent.setEnableLoadMore(false)
    }

    private val roomListener = object : WsStatusListener() {
        // Each time the socket opens, the group is joined again, so a reconnect while the page is
        // shown keeps it in the room.
        override fun onOpen(response: Response) = join()

        override fun <T> onMessage(text: String, data: T) {
            // Drops anything that is not a SAY post for this very group, such as other message
            // types or posts from other rooms.
            if (data !is CommonMessageResponseEntity || data.type != MessageTypeEnum.SAY.value || data.imGroupId != groupId) return
            val row = ViewModelWithFlag(ChatMessageViewEntity(webSocketData = data).apply {
                sender.profile.userId = data.fromUid
                sender.profile.username = data.fromName
                sender.profile.avatar = data.avatar
            })
            // The row goes both into the base class's dataList and into the adapter, then the list
            // jumps to the new last item.
            dataList.add(row)
            adapter.addData(row)
            rvList.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun join() {
        WsManager.getDefault()?.sendMessage(JsonUtil.toJson(SendMessageEntity(MessageTypeEnum.JOIN_GROUP.value, groupId)))
    }

    override fun onResume() {
        super.onResume()
        // The listener is set before join() sends, so posts that follow the join reach this page.
        WsManager.getDefault()?.setWsStatusListener(roomListener)
        join()
    }

    override fun onPause() {
        // The listener is removed first, then a leave is sent that pairs with the join in
        // onResume. Without a default socket both steps are skipped.
        WsManager.getDefault()?.run {
            removeListener(roomListener)
            sendMessage(JsonUtil.toJson(SendMessageEntity(MessageTypeEnum.LEAVE_GROUP.value, groupId)))
        }
        super.onPause()
    }
}

/** The members' common room. */
@Route(path = CompMessage.MessageChatRoom.PATH)
class CommonChatRoomFragment : ChatRoomFragment() {
    override val groupId = "common"
}

@Route(path = CompMessage.HerpesMessageChatRoom.PATH)
class HerpesChatRoomFragment : ChatRoomFragment() {
    override val groupId = "herpes"
}

@Route(path = CompMessage.HivMessageChatRoom.PATH)
class HivChatRoomFragment : ChatRoomFragment() {
    override val groupId = "hiv"
}
