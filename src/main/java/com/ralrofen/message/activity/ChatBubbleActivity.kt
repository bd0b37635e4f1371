/*
 * Shows a chat for one conversation in a window pinned to the top at half the screen height, built
 * from the intent's "extra" map both in initView and in onNewIntent. managerMessage builds a
 * ChatUsersListEntity, sends it to the view model and swaps in a new ChatFragment. extraUserData
 * is lateinit and is read by getUserId and the block-event handler, so those only work once
 * managerMessage has assigned it. Touch dispatch hides the fragment's bottom views and the
 * keyboard when a press lands outside the fragment's input layout.
 */
package com.ralrofen.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompMessage
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import com.google.gson.JsonSyntaxException
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.notification.NotificationUtil
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.fragment.ChatFragment
import com.ralrofen.message.viewmodel.ChatUsersListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = CompMessage.MessageBubble.PATH)
class ChatBubbleActivity : BaseActivity()  {
    private val chatListItemViewModel: ChatUsersListViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent return the newest one rather
        // than the launch intent.
        this.intent = intent
        managerMessage(intent)
    }

    private lateinit var extraUserData: ChatUsersListEntity
    private fun managerMessage(intent: Intent?) {
        // Registration comes before every early return, so it happens on each call whether or not
        // the intent is usable; onDestroy unregisters.
        EventBusHelper.register(this)
        if (intent == null) {
            return
        }
        intent.extras?.let {
            val extraMap = it.getSerializable("extra") as HashMap<String, Any?>?
            if (extraMap.isNullOrEmpty()) return
            Flog.e("onReceive", extraMap.toString())
            // The value is reassigned on each call, so a parse failure leaves it null and the
            // fallback entity built below is used.
            conversationItem = try {
                JsonUtil.fromJson(
                    extraMap["chatUserItem"].toString(), ChatUsersListEntity::class.java
                )
            } catch (e: Exception) {
                null
            }
            // The value is used only as a gate: without it nothing is built, and extraUserData
            // keeps any earlier value.
            val type = extraMap["type"] as String?
            if (type == null) return
            val extraStr: String? = extraMap["extra"] as String?
            val extraMapV2 = try {
                JsonUtil.fromJson(extraStr, HashMap<String, Any>().javaClass)
            } catch (e: JsonSyntaxException) {
                null
            }
            var userId = ""
            var avatar = ""
            var roomId: String = ""
            var userName: String = ""
            var notificationCnt: String = "0"
            if (!extraMapV2.isNullOrEmpty()) {
                // A missing key yields the text "null" because toString is called on a null value.
                userId = extraMapV2["userId"].toString()
                avatar = extraMapV2["avatarUrl"].toString()
                val timelineId = extraMapV2["timelineId"].toString()
                roomId = extraMapV2["roomId"].toString()
                userName = StringUtils.deleteSugar(extraMapV2["userName"].toString())
                openFromPage = extraMapV2["chat_user_open_from"].toString()
                notificationCnt = extraMapV2["newMessageCnt"].toString()

            }
            // 转成对象，这里的对像是用于处理 对像为 null
            val model = JsonUtil.toJson(
                ListUserEntity(
                    roomId = roomId,
                    newMessageCnt = if (TextUtils.isDigitsOnly(notificationCnt)) notificationCnt.toInt() else 0,
                    avatar = avatar,
                    userId = userId,
                    username = userName
                )
            )
            // The JSON round trip copies the ListUserEntity into a ChatUsersListEntity by matching
            // field names.
            extraUserData =
                JsonUtil.fromJson(
                    model,
                    ChatUsersListEntity::class.java
                )


            // A parsed chatUserItem takes precedence over the entity assembled from the nested
            // extra JSON.
            extraUserData = conversationItem ?: extraUserData
            chatListItemViewModel.chatUsersListItem.value = extraUserData
            // A new fragment is created on every call and replaces the old one. The commit runs at
            // once and is allowed after state saving, so it also works from onNewIntent.
            chatFragment = ChatFragment.newInstance(openFromPage)
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.chat_fragment, chatFragment.apply {
                        // The open-from value is added only when newInstance has already attached
                        // an arguments bundle.
                        arguments?.putString(
                            "Chat_Open",
                            openFromPage
                        )
                    }
                ).commitNowAllowingStateLoss()
            NotificationUtil.cancelGroupNotification(extraUserData.userId)
            window?.run {
                setGravity(Gravity.TOP)
                attributes.width = ScreenUtil.getScreenWidth()
                attributes.height = ScreenUtil.getScreenHeight() / 2
            }
            AnalysisHelper.logEvent("Temporary_Click——in app")
        }
    }

    private lateinit var chatFragment: ChatFragment
    private var conversationItem: ChatUsersListEntity? = null
    override fun initView() {
        managerMessage(intent)
    }
    private var openFromPage = ""

    @Suppress("VIRTUAL_MEMBER_HIDDEN") // the hidden framework Context.getUserId() (int) is no API of the app's SDK
    fun getUserId():String{
        return extraUserData.userId
    }
    override fun onDestroy() {
        super.onDestroy()
        hiddenInputMethod()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // The bubble closes only when the blocked user is the one being chatted with and isBlocked
        // is 1.
        if (extraUserData.userId == event.userId && event.isBlocked == 1) {
            finish()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The check is true only for ACTION_DOWN. The isInitialized guard skips touches that
        // arrive before any fragment has been created.
        if (isMotionMove(ev) && ::chatFragment.isInitialized) {
            if (needHideInput(chatFragment.layoutInput, ev)) {
                chatFragment.hideBottomView()
                // 拦截点击 editText 事件时可能会 弹出软键盘，所以延迟下，避免刚按上，就按下的差异
                LifecycleHandler(this).postDelayed({
                    hiddenInputMethod()
                }, 100)
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }

    private fun isMotionMove(ev: MotionEvent?): Boolean {
        return ev?.action == MotionEvent.ACTION_DOWN
    }

    private fun needHideInput(view: View?, event: MotionEvent): Boolean {
        view?.let {
            val location = intArrayOf(0, 0)
            it.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + it.height
            val right = left + it.width
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // with the view at top 800 and height 200, a touch at y=500 returns true. A null view
            // returns false.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

}
