/*
 * Shows a paged list of online chat room members, with the signed-in user pinned as the first row,
 * and lets that user change their own chat room status over the shared WebSocket from WsManager.
 * initListView sets up the toolbar, the connection banner and the status row, and the base list
 * class then drives paging through createRequest, processData and onSuccess. A status change is
 * sent as JSON through the socket. The label and row 0 are updated only when a SET_GROUP_STATUS
 * message for the current user comes back through wsSocketListener. That listener also keeps the
 * TopReminder banner in step with the connection state; it is attached in
 * initCheckWebSocketConnect and detached in onDestroyView.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.SendMessageEntity
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.TopReminder
import com.ralrofen.message.entity.CommonMessageResponseEntity
import com.ralrofen.message.msgenum.MessageTypeEnum
import io.reactivex.Flowable
import java.util.Locale
import java.util.UUID
import ok.WsManager
import ok.listener.WsStatusListener
import okhttp3.Response
import okio.ByteString

// 群组选项
class ChatRoomOptionFragment : BaseListFragment<ListUserEntity>() {

    private val llOnlineContent: LinearLayout by bind(R.id.llOnlineContent)
    private val tvOnlineStatus: TextView by bind(R.id.tvOnlineStatus)
    private val mTopReminder: TopReminder by bind(R.id.mChatRoomTopReminder)

    /**
     * Status keys mapped to display labels, read from the TypeConfig instance; initStatusTypeList
     * rewrites these entries in place, so anything else holding the same list object sees the
     * uppercased values.
     */
    private val typeList: TypeEntityList = TypeConfig.getInstance().typeChatRoomOnLineStatus
    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_option

    private var isLastPage = false
    /**
     * The banner check runs before the status row is filled, so wsSocketListener is registered
     * before any status change can be sent from the dialog.
     */
    override fun initListView() {
        initToolBar()
        initCheckWebSocketConnect()
        initChatRoomOnlineStatus()
    }

    private fun initToolBar() {
        getToolbar().center(string(R.string.label_online_members_uppercase))
        getToolbar().left(com.ralrofen.common.R.drawable.icon_back).click {
            hiddenInputMethod()
            requireActivity().finish()
        }
    }

    /**
     * init status type list
     */
    private fun initStatusTypeList() {
        // Locale.ROOT keeps the result independent of the device language, and running this again
        // on already uppercased text leaves it unchanged.
        typeList.data.forEach {
            it.value = it.value.uppercase(Locale.ROOT)
        }
    }

    private fun initChatRoomOnlineStatus() {
        initStatusTypeList()
        // When there is no WsManager or no own status yet, the label ends up with null text
        // instead of a fallback label.
        tvOnlineStatus.text = WsManager.getDefault()?.selfChatroomStatus?.let { status ->
            typeList.getValueByKey(status)
        }
        llOnlineContent.click {
            // The dialog preselects the current own status, falling back to key 0, and hands the
            // chosen key to the lambda as it.
            BottomSelectedDialog(
                requireContext(),
                typeList,
                WsManager.getDefault()?.selfChatroomStatus ?: 0,
                false,
                0,
                null,
                getString(R.string.chat_room_my_status_dialog),
                null,
                {
                    // Each status request gets a fresh UUID as its message_id.
                    val random = UUID.randomUUID().toString()
                    val sendMessageEntity = SendMessageEntity(
                        MessageTypeEnum.SET_GROUP_STATUS.value,
                        imGroupId = WsManager.getDefault()?.groupId ?: "",
                        chatroom_status = it,
                        user_id = UserManager.getInstance().user?.userId,
                        message_id = random,
                    )
                    // The request is sent only on an open socket, otherwise the user gets an
                    // unreachable toast; neither branch touches the label, which changes only when
                    // the server echo reaches onMessage.
                    if (WsManager.getDefault()?.isWsConnected == true) WsManager.getDefault()
                        ?.sendMessage(JsonUtil.toJson(sendMessageEntity))
                    else ToastUtils.textToast(string(R.string.tips_im_unreachable))
                }).show()

        }
    }

    override fun createAdapter(): BaseQuickAdapter<ListUserEntity, BaseViewHolder> {
        return ChatroomOptionAdapter().apply {
            // Position 0 is the self row that processData inserts on page 1, so tapping it opens
            // the main tab and then switches the main page to the me tab instead of opening a
            // profile.
            setOnItemClickListener { adapter, _, position ->
                if (position == 0) {
                    go("/main/mainTab")
                    PageManger.getInstance().mainPage.value = "/user/meTab"
                } else {
                    val listUserEntity = dataList[position]
                    // Other members open their profile only when it is not hidden and status is 1;
                    // rows with status 0 are shown as pending by the adapter and do nothing on
                    // tap.
                    if (!listUserEntity.isHideProfile() && listUserEntity.status == 1) goProfile(
                        adapter.data[position] as ListUserEntity,
                        pageFrom = "Message_Chat",
                    )
                }
            }
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        // pageNum comes from the base list class and selects which page of members the server
        // returns.
        return ApiService.api.getChatRoomOnlineMembersNoNeedProfileIds(pageNum)
    }

    override fun onSuccess(data: List<ListUserEntity>, position: Int) {
        super.onSuccess(data, position)
        srlContent.setEnableLoadMore(!isLastPage)
    }

    override fun processData(data: List<ListUserEntity>): MutableList<ListUserEntity> {
        val result = mutableListOf<ListUserEntity>()
        result.addAll(data)
        // Removing through the iterator avoids a concurrent modification error while walking the
        // copy, and it drops members whose chatroomOnlineStatus is 2; for statuses [1, 2, 0] the
        // result is [1, 0].
        result.iterator().run {
            while (hasNext()) {
                val next = next()
                if (next.chatroomOnlineStatus == 2) this.remove()
            }
        }

        // Only the first page gets the self row at index 0, built from the signed-in user with the
        // live own status and status 1, so the adapter shows real details for it; it is skipped
        // when there is no user.
        if (pageNum == 1) {
            UserManager.getInstance().user?.apply {
                result.add(
                    0,
                    ListUserEntity(
                        avatar = avatar,
                        gender = gender,
                        userId = userId,
                        age = age,
                        chatroomOnlineStatus = WsManager.getDefault()?.selfChatroomStatus ?: 0,
                        hiddenGender = hiddenGender,
                        location = location,
                        member = member,
                        username = username,
                        verified = verified,
                        verifiedIncome = verifiedIncome,
                        lastActiveTime = lastActiveTime,
                        blockedMe = blockedMe,
                        roomId = roomId,
                        status = 1,
                    ),
                )
            }
            // The first page is returned as built and skips super.processData, while later pages
            // go through it.
            return result
        }
        return super.processData(result)
    }


    /**
     * Reconnecting and connecting both show the connecting banner with theme 3, while a dropped
     * socket shows the unreachable banner with theme 2, and an open socket hides it.
     */
    private fun initCheckWebSocketConnect() {
        WsManager.getDefault()?.apply {
            this.setWsStatusListener(wsSocketListener)
            if (this.isWsConnected) {
                mTopReminder.dismiss()
            } else if (this.isWsReconnect) {
                mTopReminder.setTheme(3)
                mTopReminder.show(string(R.string.tips_connecting), false, true)
            } else if (this.isWsConnecting) {
                mTopReminder.setTheme(3)
                mTopReminder.show(string(R.string.tips_connecting), false, true)
            } else if (this.isWsDisconnected) {
                mTopReminder.setTheme(2)
                mTopReminder.show(
                    string(R.string.tips_im_unreachable),
                    false,
                    true,
                )
            }
            // Any state other than connected asks the message service to open or reopen the socket
            // with the current access token.
            if (!this.isWsConnected) {
                MessageProvider.getInstance().service?.initSocketOrReconnect(
                    accessToken = UserManager.getInstance().accessToken?.accessToken,
                )
            }
        }
    }

    override fun onDestroyView() {
        // Detaching first stops socket callbacks from reaching the banner and list views once they
        // are torn down.
        WsManager.getDefault()?.removeListener(wsSocketListener)
        super.onDestroyView()
    }

    private val wsSocketListener = object : WsStatusListener() {
        override fun onOpen(response: Response) {
            super.onOpen(response)
            mTopReminder.dismiss()
        }

        override fun <T : Any?> onMessage(text: String, data: T) {
            super.onMessage(text, data)
            // Only parsed CommonMessageResponseEntity payloads are handled; other data types are
            // ignored.
            if (data is CommonMessageResponseEntity) {
                when (data.type) {
                    MessageTypeEnum.GROUP_ERROR.value -> {
                        Flog.d(TAG, "MessageTypeEnum.ERROR.value:$text")
                        ToastUtils.textToast(data.message)
                    }
                    MessageTypeEnum.SET_GROUP_STATUS.value -> {
                        // Status echoes for other members are ignored, and only the current user's
                        // echo updates the label and row 0.
                        if (UserManager.getInstance().getUser()?.userId == data.imChatRoomUserId) {
                            tvOnlineStatus.text =
                                typeList.getValueByKey(data.chatroomStatus)
                            // 更新自己的在线状态
                            if (adapter.data.isEmpty()) return
                            // Row 0 is taken to be the self row added by processData, and
                            // rebinding it refreshes its status icon.
                            adapter.data[0].chatroomOnlineStatus = data.chatroomStatus
                            adapter.notifyItemChanged(0)
                        }
                    }
                }
            }
        }

        override fun onMessage(bytes: ByteString) {
            super.onMessage(bytes)
        }

        override fun onClosing(code: Int, reason: String) {
            super.onClosing(code, reason)
        }

        override fun onClosed(code: Int, reason: String) {
            super.onClosed(code, reason)
        }

        // On a socket failure the unreachable banner is shown, and its callback asks the message
        // service to reconnect with the current access token.
        override fun onFailure(t: Throwable, response: Response?) {
            super.onFailure(t, response)
            mTopReminder.setTheme(2)
            mTopReminder.show(string(R.string.tips_im_unreachable), false, false) {
                MessageProvider.getInstance().service?.initSocketOrReconnect(
                    accessToken = UserManager.getInstance().accessToken?.accessToken,
                )
            }
        }

        // Like onConnecting, this shows the connecting banner, and its callback asks the service
        // to reconnect.
        override fun onReconnect() {
            super.onReconnect()
            mTopReminder.setTheme(3)
            mTopReminder.show(string(R.string.tips_connecting), false, true) {
                MessageProvider.getInstance().service?.initSocketOrReconnect(
                    accessToken = UserManager.getInstance().accessToken?.accessToken,
                )
            }
        }

        override fun onDisconnect() {
            super.onDisconnect()
            mTopReminder.setTheme(2)
            mTopReminder.show(string(R.string.tips_im_unreachable), false, true) {
                MessageProvider.getInstance().service?.initSocketOrReconnect(
                    accessToken = UserManager.getInstance().accessToken?.accessToken,
                )
            }
        }

        override fun onConnecting() {
            super.onConnecting()
            mTopReminder.setTheme(3)
            mTopReminder.show(
                string(R.string.tips_connecting),
                false,
                true,
            ) {
                MessageProvider.getInstance().service?.initSocketOrReconnect(
                    accessToken = UserManager.getInstance().accessToken?.accessToken,
                )
            }
        }
    }

    inner class ChatroomOptionAdapter :
        BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_chat_room_online_users) {
        override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
            // A hidden profile is masked only for other members, so the user's own row always
            // shows their own details.
            val isHiddenProfile =
                item.isHideProfile() && item.userId != UserManager.getInstance().user?.userId
            // Hidden members get the muted name colour, and everyone else gets the theme text
            // colour.
            holder.getView<TextView>(R.id.tvUsername).apply {
                setTextColor(
                    color(if (isHiddenProfile) com.ralrofen.common.R.color.message_match_expire_circle else com.ralrofen.common.R.color.text_theme),
                )
                text = item.username
            }
            // The verified badge needs a verified member who is neither hidden nor blocking the
            // viewer.
            holder.getView<ImageView>(R.id.ivVerifyPhoto).visible(
                item.isVerified && !isHiddenProfile && !item.isBlockedMe(),
            )
            holder.getView<TextView>(R.id.tvChatRoomInfo).apply {
                // The info line picks one of three texts: the hidden-profile label in muted
                // colour, the pending label when status is 0, or a combined address, age and
                // gender string.
                if (isHiddenProfile) {
                    text = string(com.ralrofen.common.R.string.hidden_profile)
                    setTextColor(color(com.ralrofen.common.R.color.message_match_expire_circle))
                } else if (item.status == 0) {
                    text = string(R.string.pending_profile)
                    setTextColor(color(com.ralrofen.common.R.color.text_theme))
                } else {
                    text = UserHelper.getAddress2Age2Gender(
                        item.location.toDotAddress(),
                        item.age,
                        item.gender,
                    )
                    setTextColor(color(com.ralrofen.common.R.color.text_theme))
                }
            }

            holder.getView<View>(R.id.ivGold).visible(
                item.isGold && !isHiddenProfile && !item.isBlockedMe(),
            )
            // The time view is hidden on every row.
            holder.getView<View>(R.id.tvTime).visible(false)
            // The own-status icon appears only on the current user's row, and only while their
            // chat room status is 2, the value that processData filters out for other members.
            holder.getView<View>(R.id.ivSelfOnlineStatus).visible(
                WsManager.getDefault()?.selfChatroomStatus == 2 && item.userId == UserManager.getInstance().user?.userId,
            )

            holder.getView<ImageView>(R.id.sdvAvatar).also {
                // Hidden profiles and members with blockedMe 1 load a null model, so Glide shows
                // the hidden-profile drawable instead of their avatar, and every avatar is cropped
                // to a circle.
                Glide.with(it)
                    .asBitmap()
                    .placeholder(com.ralrofen.common.R.drawable.icon_hiden_userprofile)
                    .error(com.ralrofen.common.R.drawable.icon_hiden_userprofile)
                    .load(if (isHiddenProfile || item.blockedMe == 1) null else item.avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
        }

    }

    companion object {
        /**
         * Log tag used when a GROUP_ERROR message is written to Flog.
         */
        private const val TAG = "ChatRoomFragment"
    }
}
