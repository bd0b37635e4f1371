/*
 * Hosts the chat with one user. The user item is built from intent extras and published to an
 * activity-scoped ViewModel, and then a ChatFragment is committed to show it. A new intent runs
 * the same setup again, which replaces both the user and the fragment. EventBus delivery is
 * registered in initView and removed in onDestroy. A press outside the fragment's input area hides
 * its bottom view and the keyboard, and going back saves the typed draft first.
 */
package com.ralrofen.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompMessage
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.notification.NotificationUtil
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.fragment.ChatFragment
import com.ralrofen.message.viewmodel.ChatUsersListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = CompMessage.MessageChat.PATH)
open class ChatActivity : BaseActivity() {
    /**
     * Each initUser call sets this; onUpdateUserStateEvent and getUserId read it, so they need
     * initView to have run.
     */
    private lateinit var extraUserData: ChatUsersListEntity

    private val chatListItemViewModel by viewModels<ChatUsersListViewModel>()
    private var chatFragment: ChatFragment? = null
    private var openFromPage: String = ""

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun initView() {
        EventBusHelper.register(this)
        initUser()
    }

    private fun initUser() {
        // If the extra is missing, toString turns it into the text "null" before it is parsed.
        val data = intent?.extras?.get("chat_user_item_data_key")
        // A chat opened from a push has no user item, only its userId, roomId and userName.
        extraUserData = JsonUtil.fromJson(data.toString(), ChatUsersListEntity::class.java)
            ?: ChatUsersListEntity().apply {
                // Each absent extra keeps the entity's default value.
                userId = intent?.extras?.getString("userId") ?: userId
                roomId = intent?.extras?.getString("roomId") ?: roomId
                username = intent?.extras?.getString("userName") ?: username
            }

        // If the intent has no extras at all, the null result becomes the text "null", which
        // matches neither list tag below.
        openFromPage = intent?.extras?.getString("chat_user_open_from", "").toString()//上个界面的跳转标识
        if (openFromPage != "Message_List" && openFromPage != "Message_unread_List") {
            if (extraUserData.status == -1) {//在线状态为初始值-1时，修改为1
                extraUserData.status = 1
            }
        }

        // This is set before the commit because commitNowAllowingStateLoss attaches the fragment
        // at once.
        chatListItemViewModel.chatUsersListItem.value = extraUserData

        chatFragment = ChatFragment.newInstance(openFromPage)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.chat_fragment, chatFragment!!)
            .commitNowAllowingStateLoss()

        // Clears this user's notifications now that the chat is open.
        NotificationUtil.cancelGroupNotification(extraUserData.userId)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, initUser would read the previous intent's extras.
        setIntent(intent)
        initUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        hiddenInputMethod()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        //当前聊天用户被屏蔽且界面不可见时，直接finish Activity
        if (extraUserData.userId == event.userId) {
            if (event.isBlocked == 1 && !isVisible()) {
                finish()
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN outside layoutInput. The keyboard is hidden 100 ms after the
        // bottom view, and the event is always passed on so the touch still reaches its target.
        if (isMotionMove(ev) && needHideInput(chatFragment?.layoutInput, ev)) {
            chatFragment?.hideBottomView()
            LifecycleHandler(this).postDelayed({
                hiddenInputMethod()
            }, 100)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Despite the name, this is true only for ACTION_DOWN, and false for null.
     */
    private fun isMotionMove(ev: MotionEvent?): Boolean {
        return ev != null && ev.action == MotionEvent.ACTION_DOWN
    }

    /**
     * 点击 View 区域外事件
     */
    private fun needHideInput(v: View?, event: MotionEvent): Boolean {
        // A null view counts as inside. Edges count as outside: with top 1500 and height 200, y
        // 1600 is inside while 1500 and 1700 are outside.
        var isOutside = false
        if (v != null) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            if (event.x <= left || event.x >= right || event.y <= top || event.y >= bottom) {
                isOutside = true
            }
        }
        return isOutside
    }

    override fun onBackPressed() {
        // The draft is saved only while the fragment is attached.
        if (chatFragment != null && chatFragment!!.isAdded) {
            chatFragment?.saveTextDraft()
        }
        super.onBackPressed()
    }

    @Suppress("VIRTUAL_MEMBER_HIDDEN") // the hidden framework Context.getUserId() (int) is no API of the app's SDK
    fun getUserId() = extraUserData.userId
}
