package com.ralrofen.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.SendMessageEntity
import com.ralrofen.common.event.TakePhotoSendImmediatelyEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.util.CompressorPhoto
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.adapter.ConversationProviderMultiAdapter
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.net.ChatApiService
import com.ralrofen.message.viewmodel.ChatUsersListViewModel
import com.ralrofen.message.viewmodel.MessageConversationModel
import com.ralrofen.message.viewmodel.SendMessageImageModel
import com.ralrofen.message.viewmodel.SendMessageStickerModel
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import java.util.UUID

/**
 * A 1:1 chat under a title bar with the member's name: the conversation with the member in ChatUsersListViewModel, kept in the message
 * database (the chat service stores what the socket brings, this page the server's history), an
 * input row that sends text through the chat service, the sticker panel and the more panel, whose
 * gallery shows the gallery panel: the photos picked there go with Send, uploaded and sent as image
 * messages. The draft is kept per member.
 */
class ChatFragment : BaseFragment() {
    private val chatUser by lazy { activityViewModels<ChatUsersListViewModel>().value.chatUsersListItem.value!! }
    private val repository by lazy { MessageRepository() }
    private val messageModel by viewModels<MessageConversationModel> {
        viewModelFactory { initializer { MessageConversationModel(repository, chatUser.roomId) } }
    }
    private val stickerModel by activityViewModels<SendMessageStickerModel>()
    private val imageModel by activityViewModels<SendMessageImageModel>()

    /** The input row; a touch outside it closes the sticker panel and the keyboard. */
    @get:JvmName("layoutInputView")
    val layoutInput: View by bind(R.id.clInput)
    private val etInput: EditText by bind(R.id.etInput)
    private val rvList: RecyclerView by bind(R.id.rv_list)
    private val stickerPanel: View by bind(R.id.fl)

    fun getLayoutInput(): View = layoutInput

    override fun getLayoutResId(): Int = R.layout.fragment_chat

    override fun initView(root: View) {
        // the title bar, as the app's other pages have: the member's name, and back as the phone's back (the draft kept)
        getToolbar().left(com.ralrofen.common.R.drawable.icon_back).click { requireActivity().onBackPressed() }
        getToolbar().center(chatUser.username)
        val adapter = ConversationProviderMultiAdapter(chatUser.username)
        rvList.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        rvList.adapter = adapter
        messageModel.conversationMessageList.observe(viewLifecycleOwner) { list ->
            // A time line opens the conversation and every gap of more than five minutes.
            list.forEachIndexed { i, item -> item.showTime = if (i == 0 || time(item) - time(list[i - 1]) > 300) 1 else 0 }
            adapter.setList(list)
            rvList.scrollToPosition(adapter.itemCount - 1)
            // what shows here is read, also on the server (which tells the member)
            messageModel.cleanUpUnReadCount(chatUser.userId)
            MessageProvider.getInstance().service?.report(chatUser.userId)
        }
        // what was said while I was away: the conversation's history, stored beside what the socket brought
        ChatApiService.chat_api.getChatHistory(chatUser.userId, 1).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { history: List<ChatMessageViewEntity> ->
                messageModel.getChatListByRoomId(chatUser.roomId) { stored ->
                    val ids = stored.flatMap { listOf(it.messageId, it.historyId) }
                    messageModel.insertConversationItemList(MessageUtil.chatMessageConvertToMessageRepository(history.filter { it.historyId !in ids }))
                }
            }, {}))
        messageModel.getChatDraftByUserId(chatUser.userId) { etInput.setText(it) }

        root.findViewById<View>(R.id.btnSend).click {
            val text = etInput.text.toString().trim()
            if (text.isNotEmpty()) {
                MessageProvider.getInstance().service?.sendMessage(text, chatUser.userId, chatUser.roomId)
                etInput.setText("")
            }
            sendImages(imageModel.selected.value.orEmpty())
            (childFragmentManager.findFragmentById(R.id.fl) as? MessageGalleryFragment)?.clearSelectPhoto()
            imageModel.select(emptyList())
        }
        root.findViewById<View>(R.id.img_send_sticker).click {
            hiddenInputMethod()
            if (childFragmentManager.findFragmentById(R.id.fl) !is MessageStickerFragment) {
                childFragmentManager.beginTransaction().replace(R.id.fl, MessageStickerFragment()).commitNow()
            }
            stickerPanel.visible(!stickerPanel.isShown)
        }
        root.findViewById<View>(R.id.img_send_more).click {
            hiddenInputMethod()
            childFragmentManager.beginTransaction().replace(R.id.fl, ChatMorePanelFragment()).commitNow()
            stickerPanel.visible()
        }
        EventBusHelper.register(this)
        stickerModel.stickerIcon.observe(viewLifecycleOwner) {
            it ?: return@observe
            say(MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value, it.id)
            stickerModel.stickerIcon.value = null
        }
        stickerModel.stickerJson.observe(viewLifecycleOwner) {
            it ?: return@observe
            say(MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value, it.id)
            stickerModel.stickerJson.value = null
        }
    }

    private fun time(item: ChatMessageViewEntity) = item.webSocketData?.time ?: item.created

    private fun say(typeId: Int, message: String, photo: PhotoEntity? = null, localPhotoPath: String = "") {
        MessageProvider.getInstance().service?.sendJsonStrMessage(
            JsonUtil.toJson(
                SendMessageEntity(
                    type = MessageTypeEnum.SAY.value, to = chatUser.userId, message = message, typeId = typeId,
                    attachId = photo?.attachId.orEmpty(), url = photo?.url.orEmpty(), localPhotoPath = localPhotoPath,
                    localId = UUID.randomUUID().toString(), roomId = chatUser.roomId
                )
            )
        )
    }

    /** Each photo is compressed, uploaded and sent as an image message carrying the upload's id and url. */
    private fun sendImages(photos: List<GalleryModel>) = photos.mapNotNull { it.truePath ?: it.path }.forEach { path ->
        CompressorPhoto().startByBody(this, listOf(path)) { body ->
            ApiService.api.uploadFile(body.build().parts()).compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, { uploaded: MutableList<PhotoEntity> ->
                    uploaded.forEach { say(MessageTypeIdEnum.IMAGE.value, "", it, path) }
                }, {}))
        }
    }

    /** The more panel's gallery item shows the gallery panel in its place. */
    @Subscribe
    fun onMorePanelItemClick(event: MorePanelItemClickEvent) {
        if (event.eventType == ChatMorePanelFragment.type_gallery) {
            childFragmentManager.beginTransaction().replace(R.id.fl, MessageGalleryFragment()).commitNow()
        }
    }

    /** A photo just taken in the gallery panel goes at once. */
    @Subscribe
    fun onTakePhotoSendImmediately(event: TakePhotoSendImmediatelyEvent) = sendImages(event.galleryModels)

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    fun hideBottomView() {
        stickerPanel.gone()
    }

    /** Keeps what is typed but unsent for this member's conversation. */
    @OptIn(DelicateCoroutinesApi::class)
    fun saveTextDraft() {
        val draft = etInput.text.toString()
        // kept aside too, so that the conversation list's refresh from the server keeps it (MessageUtil.chatUserToMessageUser)
        SharedPreferenceUtil.put("key_user_msg_draft" + chatUser.userId, draft)
        GlobalScope.launch(Dispatchers.IO) { repository.updateDraft(chatUser.userId, draft) }
    }

    companion object {
        fun newInstance(openFrom: String) = ChatFragment().apply { arguments = Bundle().apply { putString("Chat_Open", openFrom) } }
    }
}
