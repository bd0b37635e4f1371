/*
 * Opens a chat screen from a push notification tapped outside the app, both on first creation
 * (initView) and when a new intent arrives (onNewIntent). Each launch finishes every stacked
 * activity except this one and the main tab, records the message routes in PageManger, and
 * rebuilds the chat user from the intent's "extra" map. It then stores that user in the view model
 * and swaps in a new ChatFragment. The activity also finishes when an event reports that user as
 * blocked, and hides the keyboard when a touch lands outside the fragment's input area.
 */
package com.ralrofen.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompMessage
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonSyntaxException
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.notification.NotificationUtil
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.fragment.ChatFragment
import com.ralrofen.message.viewmodel.ChatUsersListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = CompMessage.MessageOutApp.PATH)
class ChatOutAppActivity : BaseActivity() {

    private lateinit var chatFragment: ChatFragment
    /**
     * Stays "" unless the nested extra map is non-empty, in which case it becomes
     * "Offline_Push_bubble_out_app" and is passed to the fragment.
     */
    private var openFromPage: String = ""

    /**
     * Activity-scoped; managerMessage sets chatUsersListItem to the chosen chat user before the
     * fragment is attached.
     */
    private val chatListItemViewModel: ChatUsersListViewModel by viewModels()

    /**
     * 从PUSH跳转过来的对象
     */
    private lateinit var extraUserData: ChatUsersListEntity

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    /**
     * Walks the stack from the top down and keeps entries whose simple class name matches either
     * this activity or the main tab, so every instance of those classes survives. Any other entry
     * not already finishing is removed through the iterator and then finished.
     */
    private fun clearTaskExcMain(current: BaseActivity) {
        val routerMain = ARouter.getInstance().build("/main/mainTab")
        // Resolves the route so that destination holds the main tab's class.
        LogisticsCenter.completion(routerMain)
        val destinationMain: Class<*> = routerMain.destination
        val stack: MutableList<BaseActivity> = ActivityStackManager.getInstance().sActivities
        val iterator: MutableListIterator<BaseActivity> = stack.listIterator(stack.size)
        while (iterator.hasPrevious()) {
            val activity = iterator.previous()
            if (activity.javaClass.simpleName == current.javaClass.simpleName) {
                continue
            }
            if (activity.javaClass.simpleName == destinationMain.simpleName) {
                continue
            }
            if (!activity.isFinishing) {
                iterator.remove()
                activity.finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls see the new notification data.
        setIntent(intent)
        managerMessage(intent)

    }

    /**
     * 清理页面栈后，根据通知携带的数据打开聊天页
     */
    private fun managerMessage(intent: Intent?) {
        clearTaskExcMain(this)
        PageManger.getInstance().mainPage.value = "/message/messageTab"
        PageManger.getInstance().subPage.value = "/message/conversation"
        EventBusHelper.register(this)
        intent?.let { it ->
            val bundle = it.extras
            if (bundle != null) {
                var extra = bundle.getSerializable("extra")
                extra?.let {
                    var ext = extra as HashMap<String, Any>
                    // An empty map stops here, leaving the fragment and the user fields untouched.
                    if (ext.isEmpty()) return@let
                    Flog.e("onReceive", ext.toString())
                    /**
                     * ChatListPush跳转过来的对象
                     */
                    conversationItem = try {
                        // Failure of any kind yields null, so the user built from the nested extra
                        // map is used instead.
                        JsonUtil.fromJson(ext["chatUserItem"].toString(), ChatUsersListEntity::class.java)
                    } catch (e: Exception) {
                        null
                    }

                    // If there is no "type" entry, the whole block is skipped.
                    ext["type"] as String? ?: return@let
                    var userId = ""
                    var avatarPath = ""
                    var roomId = ""
                    var userName = ""
                    var newMessageCnt = 0
                    val extraMap = try {
                        JsonUtil.fromJson(ext["extra"] as String?, HashMap::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    if (!extraMap.isNullOrEmpty()) {
                        // A missing key turns into the string "null", because toString() on a null
                        // Any? returns "null".
                        userId = extraMap["userId"].toString()
                        avatarPath = extraMap["avatarUrl"].toString()
                        roomId = extraMap["roomId"].toString()
                        userName = StringUtils.deleteSugar(extraMap["userName"].toString())
                        openFromPage = "Offline_Push_bubble_out_app"
                        // Only plain digits count: "12" gives 12, while "-3", "" or "null" give 0.
                        newMessageCnt = extraMap["newMessageCnt"].toString().let {
                            if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                                it.toInt()
                            } else {
                                0
                            }
                        }
                    }

                    // The JSON round trip converts ListUserEntity into ChatUsersListEntity by
                    // matching field names.
                    extraUserData = JsonUtil.fromJson(
                        JsonUtil.toJson(
                            ListUserEntity(
                                roomId = roomId,
                                newMessageCnt = newMessageCnt,
                                avatar = avatarPath,
                                userId = userId,
                                username = userName
                            )
                        ), ChatUsersListEntity::class.java
                    )
                    // The full item from "chatUserItem" wins whenever it parsed.
                    extraUserData = conversationItem ?: extraUserData
                    chatListItemViewModel.chatUsersListItem.value = extraUserData
                    chatFragment = ChatFragment.newInstance(openFromPage)
                    // commitNowAllowingStateLoss runs the replace at once and does not throw if
                    // state was already saved. arguments is updated only when newInstance created
                    // a bundle.
                    supportFragmentManager.beginTransaction().replace(R.id.chat_fragment, chatFragment.apply {
                        arguments?.putString("Chat_Open", openFromPage)
                    }).commitNowAllowingStateLoss()
                    // Uses the id of the chat that was shown.
                    NotificationUtil.cancelGroupNotification(extraUserData.userId)
                    AnalysisHelper.logEvent("Temporary_Click\u2014\u2014out app")
                }
            }
        }
    }

    override fun initView() {
        managerMessage(intent)
    }

    /**
     * Reset on every managerMessage call; null when "chatUserItem" is absent or unparsable.
     */
    private var conversationItem: ChatUsersListEntity? = null
    @Suppress("VIRTUAL_MEMBER_HIDDEN") // the hidden framework Context.getUserId() (int) is no API of the app's SDK
    fun getUserId(): String {
        return extraUserData.userId
    }

    override fun onDestroy() {
        super.onDestroy()
        hiddenInputMethod()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // The activity closes only when the event is for the user shown here and isBlocked equals
        // 1.
        if (extraUserData.userId == event.userId) {
            if (event.isBlocked == 1) {
                finish()
            }
        }
    }

    /**
     * 隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN passes, and only after the fragment has been created.
        if (isMotionMove(ev) && ::chatFragment.isInitialized) {
            if (needHideInput(chatFragment.getLayoutInput(), ev)) {
                chatFragment.hideBottomView()
                // The keyboard is hidden 100 ms after the bottom view, through a handler tied to
                // this activity.
                LifecycleHandler(this).postDelayed({
                    hiddenInputMethod()
                }, 100)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isMotionMove(ev: MotionEvent?): Boolean {
        ev?.let {
            // True only for ACTION_DOWN, despite the method's name.
            return it.action == MotionEvent.ACTION_DOWN
        }
        return false
    }

    private fun needHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left: Int = location.get(0)
            val top: Int = location.get(1)
            val bottom: Int = top + v.height
            val right: Int = left + v.width
            // Example: a view at (100, 800) that is 600 wide and 200 tall covers x 101–699 and y
            // 801–999. A touch at (300, 500) is outside and returns true. Edges count as outside
            // because the comparisons are strict.
            return !(event.x > left && event.x < right
                    && event.y < bottom && event.y > top)
        }
        // A null input view never triggers hiding.
        return false
    }

}
