/*
 * Runs the app's main screen: five tab fragments, looked up by route, sit in a ViewPager2 with
 * swiping turned off, and a BottomNavigationView picks which one shows. Tab requests arrive as
 * route strings in PageManger's mainPage and subPage LiveData, set from push extras, launch extras
 * or other screens. observeSelectedTab turns mainPage into a selected nav item, and the nav
 * listener moves the pager and republishes the tab to MainTabClickNotification. Creation also
 * starts the message socket, reads the install referrer and fires many server requests, some
 * delayed five seconds. Badges and the boost ring follow manager LiveData; onDestroy disconnects
 * services and blanks both page values.
 */
package com.ralrofen.main.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.navigation.NavigationBarView
import com.google.gson.JsonSyntaxException
import com.ralrofen.common.CommonApplication
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.badgeview.QBadgeView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.db.LocationDatabase
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.GuideMobileDialog
import com.ralrofen.common.dialog.NewMatchListDialog
import com.ralrofen.common.dialog.RateTheProductDialog
import com.ralrofen.common.dialog.UpgradeFailedTipDialog
import com.ralrofen.common.event.GoToRenewPageEvent
import com.ralrofen.common.manager.AppMemberManager
import com.ralrofen.common.manager.AppStatusManager
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.CustomLocationManager
import com.ralrofen.common.manager.ForceVerifyManager
import com.ralrofen.common.manager.IcebreakerDataManager
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.manager.MainTabClickNotification
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.SuccessStoryManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.notification.NotificationUtil
import com.ralrofen.common.notification.PushEnum
import com.ralrofen.common.router.go
import com.ralrofen.common.router.provider.FbProvider
import com.ralrofen.common.router.provider.GoogleProvider
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.router.provider.VideoProvider
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.WorkManagerHelper
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.main.R
import com.ralrofen.user.service.UploadPhotoService
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

//首页
@Route(path = "/main/mainTab")
class MainActivity : BaseActivity() {

    companion object {
        /**
         * Cache key for the upgrade-failed dialog. It is stored as true with a lifetime argument
         * of 24*60*60 (86400), and the dialog shows only while the cached value is absent or
         * false.
         */
        const val KEY_SHOW_UPGRADE_FAILED_TIP = "KEY_SHOW_UPGRADE_FAILED_TIP"

        /**
         * 始终显示标签并关闭位移效果
         */
        fun disableShiftMode(view: BottomNavigationView) {
            // The cast sits outside the try, so if the first child is not a
            // BottomNavigationMenuView the ClassCastException reaches the caller instead of being
            // logged.
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                // LABELED keeps every label visible whatever the item count, and
                // setShifting(false) stops the selected item from shifting. An exception part-way
                // through is logged and leaves the remaining items unchanged.
                menuView.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
                for (i in 0 until menuView.childCount) {
                    val itemView: BottomNavigationItemView = menuView.getChildAt(i) as BottomNavigationItemView
                    // 去除动画效果
                    itemView.setShifting(false)
                }
            } catch (e: Exception) {
                Log.e("NavigationView", "Unable to get shift mode field", e)
            }
        }
    }

    /**
     * Assigned in initFragment. That call must come before anything reads these fields, such as
     * the pager adapter or the nav listener's indexOf lookups, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var tabDiscover: BaseFragment
    private lateinit var tabMoments: BaseFragment
    private lateinit var tabMessages: BaseFragment
    private lateinit var tabContacts: BaseFragment
    private lateinit var tabMe: BaseFragment

    private val navigation: BottomNavigationView by bind(R.id.navigation)
    private val viewPager: ViewPager2 by bind(R.id.viewPager)

    /**
     * Progress ring inside the fifth nav item. It stays null if initMeBoostTimeView cannot find
     * it, so every use goes through a null-safe call.
     */
    private var meBoostTime: CircleProgressView? = null

    private lateinit var discoverBadge: QBadgeView//发现，未读数量：有多少用户喜欢了我且没有配对（likedMeWithoutMatched）和 有多少新配对（newMatched）
    private lateinit var momentsBadge: QBadgeView//动态，不会显示，
    private lateinit var messageBadge: QBadgeView//消息，未读消息的总数
    private lateinit var contactBadge: QBadgeView//联系人：likedMeWithoutMatched+newVisitedMe
    private lateinit var meBadge: QBadgeView//profile，新的私密相册请求数（newRequestedPriAlbum）
    /**
     * Value of the launch extra "PublicPhoto". updatePhoto consumes it on the first window focus
     * and then sets it to "", so the upload starts at most once per instance.
     */
    private var photos :String? = null
    /**
     * Set by goToRenewPageEvent and cleared in onResume after one profile refresh.
     */
    private var isGoToRenewPage:Boolean = false

    /**
     * The list order fixes pager positions 0..4, and it matches the menu indices initBadge uses to
     * attach badges.
     */
    private val fragments = arrayListOf<BaseFragment>()

    private var isFromRegister = false

    /**
     * Stays true until the first mandatoryVerificationFlag delivery has been swallowed.
     */
    private var initForceVerify = true

    /**
     * The nav bar is made visible again on every resume. A pending renew-page event causes one
     * profile refresh, and the flag is cleared first so a later resume does not repeat it.
     */
    override fun onResume() {
        super.onResume()
        navigation.visible()
        if(isGoToRenewPage) {
            isGoToRenewPage = false
            UserManager.getInstance().requestProfileInfo()
        }
    }


    /**
     * Replacing the intent makes later intent reads see the new extras. Only push extras are
     * processed for a new intent; main_page and sub_page extras are read by jumpPage in onCreate
     * only.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        managerMessage(intent)
    }

    /**
     * Reads a push payload. The "extra" Bundle entry must be a HashMap holding a String "type"
     * and, optionally, a String "extra" with a JSON object of string fields. If the map or type is
     * missing, the method returns without touching the pages; a non-HashMap value throws a
     * ClassCastException.
     */
    private fun managerMessage(intent: Intent?) {
        //处理push消息
        intent?.extras?.run {
            val map = (getSerializable("extra") ?: return) as HashMap<*, *>
            if (map.isNullOrEmpty()) return
            Flog.e("onReceive", map.toString())
            val type = map["type"] as String? ?: return
            val extra = map["extra"] as String?
            val extraMap = try {
                JsonUtil.fromJson(extra, HashMap<String, String>().javaClass)
            } catch (e: JsonSyntaxException) {
                null
            }
            var fromWhom = ""
            var timelineId = ""
            var roomId = ""
            var nickName = ""
            if (!extraMap.isNullOrEmpty()) {
                // A missing key becomes the text "null", because toString is called on a null
                // value, not an empty string.
                fromWhom = extraMap["userId"].toString()
                timelineId = extraMap["timelineId"].toString()
                roomId = extraMap["roomId"].toString()
                nickName = StringUtils.deleteSugar(extraMap["userName"].toString())
            }
            // fun1 is the action run before the pages are published. mainPage and subPage stay ""
            // for types that have no tab to select.
            var fun1: (() -> Unit)? = null
            var mainPage = ""
            var subPage = ""
            when (type) {
                PushEnum.Message.pushType,
                PushEnum.Image.pushType,
                PushEnum.Match.pushType,
                PushEnum.Wink.pushType,
                PushEnum.RequestPhoto.pushType,
                PushEnum.AcceptPhoto.pushType,
                PushEnum.SharePhoto.pushType,
                PushEnum.WeeklyProfileInsights.pushType,
                PushEnum.ProfileTips.pushType -> {
                    // Chat-related pushes select the message tab and open the chat. goChat also
                    // writes these same two route values itself.
                    mainPage = "/message/messageTab"
                    subPage = "/message/conversation"
                    fun1 = {
                        goChat(fromWhom, roomId, nickName)
                        NotificationUtil.cancelGroupNotification(fromWhom)
                    }
                }
                // Profile-view pushes only switch to the contacts tab's viewed-me sub page; no
                // action runs.
                PushEnum.View.pushType -> {
                    mainPage = "/contact/contactTab"
                    subPage = "/contact/viewedMeTab"
                }
                PushEnum.Like.pushType -> {
                    mainPage = "/contact/contactTab"
                    subPage = "/contact/likesMeTab"
                }
                PushEnum.LikeTimeline.pushType,
                PushEnum.CommentTimeline.pushType -> {
                    // Timeline pushes open the moment detail page and publish "" pages, so the
                    // selected tab does not change.
                    fun1 = {
                        go("/moment/momentDetail") {
                            withString("key_moment_id", timelineId)
                        }
                    }
                }
                PushEnum.ProfileComment.pushType -> {
                }
                PushEnum.BlogComment.pushType,
                PushEnum.BlogFollow.pushType,
                PushEnum.LikeBlog.pushType,
                PushEnum.BlogCommentReply.pushType -> {
                    mainPage = "/moment/momentTab"
                    subPage = "/blog/list"
                }
                PushEnum.GracePeriodBegins.pushType,
                PushEnum.OnHoldBegins.pushType,
                PushEnum.ExpiringDate.pushType -> {
                    // Gold users are sent to the authority page, and the days left are logged. For
                    // example, if expiredDate*1000 minus now is 2.5 times ONE_DAY_TIME, integer
                    // division gives 2, which is labelled "3DAY". Zero becomes 1; more negative
                    // values stay as they are and are also labelled "1DAY".
                    fun1 = {
                        UserManager.getInstance().user?.run {
                            if (isGold) {
                                go("/user/authority")
                                val time = (expiredDate * 1000L)
                                    .minus(System.currentTimeMillis())
                                var goldLeftDay = time.div(DateUtils.ONE_DAY_TIME)
                                if (goldLeftDay == 0L) {
                                    goldLeftDay = 1L
                                }
                                AnalysisHelper.logEvent(
                                    "Expiring_Push_Message_Click", mapOf(
                                        Pair("type", getPaymentLeftDay(goldLeftDay))
                                    )
                                )
                            } else {
                                // Non-gold users are sent to a different page with no extras and
                                // no analytics event.
                                go("/user/AuthorityForNotGold") {
                                }
                            }
                        }
                    }
                }
                PushEnum.AlreadyExpiredFirst.pushType,
                PushEnum.DiscountOffPromotionSecond.pushType,
                PushEnum.GuideForNeverPremium.pushType -> {
                }
                PushEnum.UserNoRegister.pushType -> {
                }
                // Opens the live-support conversation list straight away; gotoLiveSupport checks
                // the feature flag itself.
                PushEnum.LiveSupportMessage.pushType -> {
                    gotoLiveSupport()
                }
            }
            // fun1 navigates first, then the pages are published. The observer set up in
            // observeSelectedTab reacts to mainPage and selects the matching tab.
            fun1?.invoke()
            PageManger.getInstance().mainPage.value = mainPage
            PageManger.getInstance().subPage.value = subPage
        }
    }

    /**
     * Avoids stacking chat screens. LogisticsCenter.completion fills in the chat route's
     * destination class, which is compared with the top activity's localClassName. If that chat is
     * with the same userId, read from the "chat_user_item_data_key" JSON, nothing happens; a chat
     * with someone else is finished before the new one opens.
     */
    private fun goChat(fromWhom: String, roomId: String, nickName: String) {
        PageManger.getInstance().mainPage.value = "/message/messageTab"
        PageManger.getInstance().subPage.value = "/message/conversation"
        val currentActivity = ActivityStackManager.getInstance().currentActivity()
        val postCard = ARouter.getInstance().build("/message/messageChat")
        LogisticsCenter.completion(postCard)
        val destination = postCard.destination
        if (currentActivity != null && currentActivity.localClassName == destination.name) {
            //跳转相同的页,且跳转的是相同的人，直接返回
            val extras = currentActivity.intent.extras
            if (JsonUtil.fromJson(
                    extras?.getString("chat_user_item_data_key", ""), ListUserEntity::class.java
                )?.userId == fromWhom
            ) {
                return
            }
            currentActivity.finish()
        }
        // roomId and userName are attached only when non-empty; userId is always passed.
        go("/message/messageChat") {
            if (!TextUtils.isEmpty(roomId)) {
                withString("roomId", roomId)
            }
            if (!TextUtils.isEmpty(nickName)) {
                withString("userName", nickName)
            }
            withString("userId", fromWhom)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().clearTask(this)
        // The socket is started with the current access token, which is null when no token object
        // exists.
        MessageProvider.getInstance().service?.initSocketOrReconnect(UserManager.getInstance().accessToken?.accessToken)
        // Discover is the default tab. managerMessage and jumpPage may overwrite mainPage below,
        // and LiveData hands a started observer only the latest value, so the last writer in
        // onCreate decides the first tab.
        PageManger.getInstance().mainPage.value = "/discover/tabDiscover"
        CustomLocationManager(this).updateLocation({ }, false, isSave = true)

        // The observer is registered before the page values below are set, so those values reach
        // it once the activity starts.
        observeSelectedTab()
        managerMessage(intent)
        //跳转page
        jumpPage(intent)

        //评分
        if(boolean(com.ralrofen.common.R.bool.is_showing_rate_the_product)){
            showOptimizeProduct()
        }else {
            SharedPreferenceUtil.put("KEY_OPEN_APP_COUNT", (SharedPreferenceUtil.get("KEY_OPEN_APP_COUNT", 0) as Int) + 1)
        }

        // Pending notifications are cleared on launch except in debug builds.
        if (!AppUtil.isDebug()) {
            NotificationUtil.cancelAllNotification()
        }
        getInstallReferrer()
        // This registration is needed for goToRenewPageEvent, and onDestroy pairs it with an
        // unregister.
        EventBusHelper.register(this)

        //是否需要更新头像
        SharedPreferenceUtil.put("need_refresh_profile_photo", true)
    }

    /**
     * Kept in a field so the async callback can query it and onDestroy can end the connection.
     */
    private var referrerClient: InstallReferrerClient? = null

    /**
     * 读取安装来源信息并保存
     */
    private fun getInstallReferrer() {
        // Connects asynchronously. Only an OK response does anything: the referrer is checked
        // against a staff list and a multi-line summary is stored. Other response codes and
        // disconnects are ignored, and exceptions are printed, not thrown.
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient?.let {
            try {
                it.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            // Connection established.
                            try {
                                referrerClient?.run {
                                    val response = installReferrer
                                    response?.let {
                                        val stringPrams = StringBuilder()
                                        // The staffInstallReferrer resource is split on "," with
                                        // no trimming, and an empty resource skips the check. For
                                        // example, entries "abc,def" with a referrer containing
                                        // "ABC" set the staff flag, because matching ignores case.
                                        // The flag is only ever set to true here, never cleared.
                                        val stringVar =
                                            string(com.ralrofen.common.R.string.staffInstallReferrer)
                                        val installReferrer = it.installReferrer
                                        stringVar.takeIf {
                                            it.isNotEmpty()
                                        }?.split(
                                            ","
                                        )?.let {
                                            it.forEach {
                                                if (installReferrer.contains(
                                                        it,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    SharedPreferenceUtil.put(
                                                        "key_is_staff_install_referrer",
                                                        true
                                                    )
                                                }
                                            }
                                        }
                                        // The summary is stored as six "name:value" lines in a
                                        // fixed order under this literal key. It is rewritten on
                                        // every successful connection.
                                        SharedPreferenceUtil.put(
                                            "InstallReferrerClient.InstallReferrerResponse.OK",
                                            stringPrams
                                                .append("install_referrer:" + it.installReferrer + "\n")
                                                .append("referrer_click_timestamp_seconds:" + it.referrerClickTimestampSeconds + "\n")
                                                .append("install_begin_timestamp_seconds:" + it.installBeginTimestampSeconds + "\n")
                                                .append("google_play_instant:" + it.googlePlayInstantParam + "\n")
                                                .append("referrer_click_timestamp_server_seconds:" + it.referrerClickTimestampServerSeconds + "\n")
                                                .append("install_begin_timestamp_server_seconds:" + it.installBeginTimestampServerSeconds + "\n")
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps a route to a nav item id. If that item is already selected, setting selectedItemId
     * calls the empty reselect listener instead of the selection listener. That is why
     * MainTabClickNotification is also set here. Unknown routes, including "", only re-show the
     * nav bar.
     */
    private fun observeSelectedTab() {
        val lifecycleOwner:LifecycleOwner = this
        PageManger.getInstance().mainPage.observe(lifecycleOwner) {
            ActivityStackManager.getInstance().clearTask(this)
            if (navigation.visibility == View.GONE) {
                navigation.visible()
            }
            when (it) {
                "/discover/tabDiscover" -> {
                    navigation.selectedItemId = R.id.navigation_spark
                    MainTabClickNotification.instance.mainPage.value = "/discover/tabDiscover"
                }
                "/moment/momentTab" -> {
                    navigation.selectedItemId = R.id.navigation_moments
                    MainTabClickNotification.instance.mainPage.value = "/moment/momentTab"
                }
                "/message/messageTab" -> {
                    navigation.selectedItemId = R.id.navigation_message
                    MainTabClickNotification.instance.mainPage.value = "/message/messageTab"
                }
                "/contact/contactTab" -> {
                    navigation.selectedItemId = R.id.navigation_contacts
                    MainTabClickNotification.instance.mainPage.value = "/contact/contactTab"
                }
                "/user/meTab" -> {
                    navigation.selectedItemId = R.id.navigation_profile
                    MainTabClickNotification.instance.mainPage.value = "/user/meTab"
                }
            }
        }
    }

    /**
     * Decides whether to show the rating dialog on launch. The last-shown time defaults to now, so
     * elapsed time is 0 when none is stored. After a submit, the dialog returns only after
     * 2*ONE_MONTH_TIME. With no ignores it shows once the open count reaches 10. With one ignore
     * it also needs ONE_WEEK_TIME since the last showing. Two or more ignores never show it.
     */
    private fun showOptimizeProduct() {
        var intClickIgnoreCount = SharedPreferenceUtil.get("KEY_CLICK_IGNORE_COUNT", 0) as Int
        val isClickSubmit =
            SharedPreferenceUtil.get("KEY_CLICK_SUBMIT", false) as Boolean
        val showCommentFeedbackTime =
            SharedPreferenceUtil.get(
                "KEY_SHOW_COMMENT_FEEDBACK_TIME",
                System.currentTimeMillis()
            ) as Long
        var intOpenAppCount = SharedPreferenceUtil.get("KEY_OPEN_APP_COUNT", 0) as Int
        //上次弹出时间的范围
        if (isClickSubmit) {
            if (System.currentTimeMillis() - showCommentFeedbackTime >= 2 * DateUtils.ONE_MONTH_TIME) {
                RateTheProductDialog(this, "open_from_open_app").show()
            }
        } else {
            if (intClickIgnoreCount == 0) {
                // For example, a count of 9 becomes 10 with no dialog, and the next launch shows
                // it. This method never resets the count.
                if (intOpenAppCount >= 10) {
                    RateTheProductDialog(this, "open_from_open_app").show()
                } else {
                    intOpenAppCount++
                    SharedPreferenceUtil.put("KEY_OPEN_APP_COUNT", intOpenAppCount)
                }
            } else if (intClickIgnoreCount < 2) {
                if (System.currentTimeMillis() - showCommentFeedbackTime >= DateUtils.ONE_WEEK_TIME) {
                    // 忽略过一次且超过7天
                    if (intOpenAppCount >= 10) {
                        RateTheProductDialog(this, "open_from_open_app").show()
                    } else {
                        intOpenAppCount++
                        SharedPreferenceUtil.put("KEY_OPEN_APP_COUNT", intOpenAppCount)
                    }
                }
            }
        }
    }

    /**
     * Supplies the nav bar view to BaseActivity.
     */
    override fun getBottomNavigation(): View {
        return navigation
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * initFragment must run before the adapter is set, because the adapter reads the fragments
     * list.
     */
    override fun initView() {
        initFragment()
        photos = intent.getStringExtra("PublicPhoto")
        isFromRegister = intent.getBooleanExtra("key_from_register", false)

        viewPager.run {
            adapter = TabPagerAdapter()
            isUserInputEnabled = false
            // With the limit at fragments.size (5), every tab stays within the offscreen limit.
            // Swiping is off, so tabs change only through the nav bar.
            offscreenPageLimit = fragments.size
        }

        navigation.run {
            //不对图标着色
            itemIconTintList = null
            //取消动画效果
            disableShiftMode(this)
            // Reselecting the current item does nothing, and the selection listener below does not
            // run for it.
            setOnItemReselectedListener {
            }
            // Runs on every selection. isConversationTab is reset to false and set to true only
            // for messages. Returning true accepts the selection; an unknown id returns false and
            // leaves the selection unchanged.
            setOnItemSelectedListener {
                PageManger.getInstance().isConversationTab.value = false
                when (it.itemId) {
                    R.id.navigation_spark -> {
                        // indexOf relies on instance identity with the fragments list, so a tab
                        // field reassigned without updating the list would give -1.
                        viewPager.setCurrentItem(fragments.indexOf(tabDiscover), false)
                        MainTabClickNotification.instance.mainPage.value = "/discover/tabDiscover"
                        return@setOnItemSelectedListener true
                    }
                    R.id.navigation_moments -> {
                        viewPager.setCurrentItem(fragments.indexOf(tabMoments), false)
                        MainTabClickNotification.instance.mainPage.value = "/moment/momentTab"
                        return@setOnItemSelectedListener true
                    }
                    R.id.navigation_message -> {
                        viewPager.setCurrentItem(fragments.indexOf(tabMessages), false)
                        MainTabClickNotification.instance.mainPage.value = "/message/messageTab"
                        PageManger.getInstance().isConversationTab.value = true
                        return@setOnItemSelectedListener true
                    }
                    R.id.navigation_contacts -> {
                        viewPager.setCurrentItem(fragments.indexOf(tabContacts), false)
                        MainTabClickNotification.instance.mainPage.value = "/contact/contactTab"
                        return@setOnItemSelectedListener true
                    }
                    R.id.navigation_profile -> {
                        viewPager.setCurrentItem(fragments.indexOf(tabMe), false)
                        MainTabClickNotification.instance.mainPage.value = "/user/meTab"
                        return@setOnItemSelectedListener true
                    }
                }
                return@setOnItemSelectedListener false
            }
        }

        // Each nav item's long-click handler is replaced with one that only returns true, so a
        // long press is consumed and the item's own long-press handling does not run.
        clearToast()

        // Must come before initBoost, whose observer writes to meBoostTime.
        initMeBoostTimeView()

        // Must come before observeBadge, because the badge observer reads these lateinit fields.
        initBadge()

        //设置配置文件
        ServiceConfigManager.getInstance().requestConfig(this)

        //跳转验证邮箱页面
        goToVerifyEmail()

        //延迟5秒执行
        LifecycleHandler(this).postDelayed({
            initDelayedData()
        }, 5000)

        observeBadge()
        // Once new badge counts have been requested, the callback also checks for new matches to
        // show.
        BadgeManager.getInstance().requestNewBadges { getNewMatchList() }

        val user = UserManager.getInstance().user
        // Boost info is requested and observed only when the user's isShowBoost() returns true.
        if (user?.isShowBoost() == true) {
            initBoost()
        }

        // App status decides whether payment plans and membership are loaded at all.
        initAppStatus()

        initVideoCalling()

        //获取今日wink的数量
        initWinkCount()
        //取消新用户召回任务
        cancelNewUserTips()
        //初始化强制验证信息
        initForceVerifyObserve()
        initSuccessStory()
        if (boolean(com.ralrofen.common.R.bool.new_live_support)) {
            initFreshChat()
        }
    }

    /**
     * Refreshes the cached lists used elsewhere: winks, icebreakers, report reasons, photo report
     * reasons, replacement words and block reasons. Blog tags are refreshed only when app_has_blog
     * is set.
     */
    private fun initDelayedData() {
        ItemsCacheManager.getInstance().requestWink(this)
        // 破冰语
        IcebreakerDataManager.getInstance().getIceBreakingWording(this)
        // 举报项目
        ItemsCacheManager.getInstance().requestReportItems(this)
        // 头像举报项目
        ItemsCacheManager.getInstance().requestReportPhotoItems(this)
        // 替换词
        ItemsCacheManager.getInstance().requestReplaceWord(this)
        // 拉黑的分类
        ItemsCacheManager.getInstance().requestBlockReasons(this)
        TypeConfig.getInstance().run {
            updateTypeConfig()
            if (boolean(com.ralrofen.common.R.bool.app_has_blog)) {
                updateBlogTags()
            }
        }
        //检查节日活动
        checkFestivalDay()
    }

    /**
     * Starts a pending photo upload the first time the window gains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updatePhoto()
        }
    }

    /**
     * 请求发现页筛选数据
     */
    private fun initDiscoverFilter() {
        val locationDao = LocationDatabase.getInstance().locationDao()
        if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) {
            ApiService.api.newGetDiscoverFilter()
        } else {
            ApiService.api.getDiscoverFilter()
        }.compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(onSuccess = { data ->
            // Never called: ConditionEntity has no userBoxList, LocationDao no user-box table.
            // val userBoxList = data.userBoxList.filter { !it.list.isNullOrEmpty() }
            // locationDao.insertUserBoxes(*userBoxList.toTypedArray())
        }))
    }

    /**
     * Starts UploadPhotoService with photoList and type 1. photos is set to "" afterwards, so
     * later focus changes skip the upload.
     */
    private fun updatePhoto() {
        if (!photos.isNullOrEmpty()) {
            val intent = Intent(this, UploadPhotoService::class.java)
            intent.putExtra("photoList", photos)
            intent.putExtra("type", 1)
            startService(intent)
        }
        photos = ""
    }

    private fun initSuccessStory(){
        SuccessStoryManager.getInstance().requestSuccessStory(this)
    }

    /**
     * 初始化监测验证
     */
    private fun initForceVerifyObserve() {
        // LiveData delivers an already-set value to a new observer. The first delivery is
        // therefore dropped, and the verify dialog follows only later emissions; if no value was
        // set yet, the first real change is the one dropped.
        ForceVerifyManager.getInstance().mandatoryVerificationFlag.observe(this) {
            //跳过首次回调
            if(initForceVerify){
                initForceVerify = false
                return@observe
            }
            ForceVerifyManager.getInstance().showVerifyDialogOrGuideline(this) {
                getNewMatchList()
            }
        }
        // After each completed step, the dialog is shown again while the flag equals 1 and steps
        // remain. Its callback reloads payment plans.
        ForceVerifyManager.getInstance().forceVerifyCompleteStep.observe(this) {
            val flag = ForceVerifyManager.getInstance().mandatoryVerificationFlag.value
            if (flag != null && flag == 1 && ForceVerifyManager.getInstance().needForceVerifyStepCount > 0) {
                ForceVerifyManager.getInstance().showVerifyDialogOrGuideline(this) {
                    //初始化支付方案
                    initPaymentPlan()
                }
            }
        }
    }

    /**
     * disableStatus 为 1 时提示升级失败，downStatus 为 1 时提示下载其他版本
     */
    private fun initAppStatus() {
        // disableStatus 1 shows the upgrade-failed tip; downStatus 1 shows the guide dialog. Only
        // when neither is 1 are payment plans, membership and the half-price listener set up.
        AppStatusManager.getInstance().requestAppStatus(this) {
            if (it.disableStatus == 1) {
                // A null and a false cached value both mean the tip has not been shown within the
                // cached lifetime.
                if (CacheManager.getInstance().get<Boolean>(KEY_SHOW_UPGRADE_FAILED_TIP) == null || CacheManager.getInstance()
                        .get<Boolean>(KEY_SHOW_UPGRADE_FAILED_TIP) == false
                ) {
                    UpgradeFailedTipDialog(this).show()
                    CacheManager.getInstance().put(KEY_SHOW_UPGRADE_FAILED_TIP, true, 24 * 60 * 60)
                }
            } else if (it.downStatus == 1) {
                GuideMobileDialog(this).show()
            } else {
                initPaymentPlan()
                initAppMember()
                registerOpenPaymentPageListener()
            }
        }
    }

    /**
     * The half-price page opens only when the count equals exactly 2; counts 1, 3 and so on do
     * nothing. Its callback reloads payment plans.
     */
    private fun registerOpenPaymentPageListener() {
        //打开付费页次数为2时弹出半价页
        PaymentPlanManager.getInstance().openPaymentCountLiveData.observe(this) {
            if (it != null) {
                if (it == 2) {
                    PaymentPlanManager.getInstance().openHalfPriceActivityBySelf(this) {
                        initPaymentPlan()
                    }
                }
            }
        }
    }

    /**
     * Fetches a signature and passes it, with the user id, to the video service. Nothing happens
     * without a user id, and request errors are swallowed by the empty onError.
     */
    private fun initVideoCalling() {
        if (boolean(com.ralrofen.common.R.bool.need_video_chat)) {
            ApiService.api.getTRTCTlsSign()
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, onSuccess = { data ->
                    UserManager.getInstance().user?.userId?.let { userId ->
                        VideoProvider.getInstance().service?.initTRTC(userId, data.tlsSig) {
                            getNewMatchList()
                        }
                    }
                },  onError={}))
        }
    }


    /**
     * The day's wink count is fetched and stored only when must_verify_action is set; errors are
     * ignored.
     */
    private fun initWinkCount() {
        if (boolean(com.ralrofen.common.R.bool.must_verify_action)) {
            ApiService.api.getWinkCountToday().compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this,
                    onSuccess = { SharedPreferenceUtil.put(com.ralrofen.common.KEY_WINK_COUNT_TODAY, it.winkedCnt) },
                    onError = {}
                ))
        }
    }

    /**
     * A gift boost takes precedence over a normal boost, and each sets its own maximum from
     * resources. For example, gift 0 and normal 120 show 120 out of normal_boost_max_time. When
     * both are 0 the ring is hidden.
     */
    private fun initBoost() {
        BoostManager.getInstance().requestBoostInfo(this)
        BoostManager.getInstance().run {
            boostLiveData.observe(this@MainActivity) {
                //礼物boost
                if (it.giftBoostsRemainTime > 0) {
                    meBoostTime?.run {
                        setCurrentProgress(it.giftBoostsRemainTime)
                        setMaxProgress(this@MainActivity.int(com.ralrofen.common.R.integer.gift_boost_max_time))
                        visible()
                    }
                } else if (it.normalBoostsRemainTime > 0) {
                    meBoostTime?.run {
                        setCurrentProgress(it.normalBoostsRemainTime)
                        setMaxProgress(this@MainActivity.int(com.ralrofen.common.R.integer.normal_boost_max_time))
                        visible()
                    }
                } else {
                    meBoostTime?.gone()
                }
            }
        }
    }

    /**
     * 请求付费方案信息
     */
    internal fun initPaymentPlan() {
        PaymentPlanManager.getInstance().requestPaymentPlanInfo(this, onSuccess = { })
    }

    private fun initAppMember() {
        AppMemberManager.getInstance().requestAppMemberInfo(this)
    }

    /**
     * Child 4 is the fifth (profile) item. If cpv_time is missing, findViewById leaves meBoostTime
     * null; any exception is printed and also leaves it null.
     */
    private fun initMeBoostTimeView() {
        try {
            val bottomMenuView = navigation.getChildAt(0) as BottomNavigationMenuView
            meBoostTime = bottomMenuView.getChildAt(4).findViewById(R.id.cpv_time)
            meBoostTime?.setMaxProgress(resources.getInteger(com.ralrofen.common.R.integer.normal_boost_max_time))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化徽章控件
     */
    private fun initBadge() {
        // Indices 0..4 follow the menu order: discover, moments, message, contacts, profile.
        discoverBadge = QBadgeView(this)
        bindNavBadgeView(0, discoverBadge)
        momentsBadge = QBadgeView(this)
        bindNavBadgeView(1, momentsBadge)
        messageBadge = QBadgeView(this)
        bindNavBadgeView(2, messageBadge)
        contactBadge = QBadgeView(this)
        bindNavBadgeView(3, contactBadge)
        meBadge = QBadgeView(this)
        bindNavBadgeView(4, meBadge)
    }

    /**
     * Styling is applied at once, but binding waits for post, because widths and screen positions
     * are 0 before layout.
     */
    private fun bindNavBadgeView(index: Int, badge: QBadgeView) {
        val menuItem = navigation.menu.getItem(index)
        val navItemView = navigation.findViewById<View>(menuItem.itemId) as NavigationBarItemView
        // 导航icon视图
        val iconView =
            navItemView.findViewById<View>(com.google.android.material.R.id.navigation_bar_item_icon_view) as ImageView
        navItemView.post {
            // x is half the item width minus the icon width minus 2dp. For example, an 80px item
            // with a 24px icon and 2dp = 6px gives 40-24-6 = 10. y is the icon's top offset within
            // the item minus 4dp: 30px - 12px = 18.
            val width = iconView.width
            val mainWidth = navItemView.width / 2
            val x = (mainWidth - width).toFloat() - 2.dp2Px()
            val location1 = IntArray(2)
            val location2 = IntArray(2)
            iconView.getLocationOnScreen(location1)
            navItemView.getLocationOnScreen(location2)
            val y = (location1[1] - location2[1]).toFloat() - 4.dp2Px()
            badge.run {
                bindTarget(navItemView)
                setGravityOffset(x, y, false)
            }
        }
        badge.run {
            setShowShadow(false)
            setBadgeTextSize(dimen(com.ralrofen.common.R.dimen.badge_text_size).toFloat(), false)
            setBadgePadding(6f, true)
            setBadgeBackground(drawable(com.ralrofen.common.R.drawable.bg_badge))
            setBadgeTextColor(color(com.ralrofen.common.R.color.badge_text_color))
        }
    }

    /**
     * Discover shows likes without a match plus new matches, so 3+2 shows 5. All three listed
     * observeType values set the same contact sum; any other value leaves the contact badge
     * unchanged. The moments badge is never given a number here.
     */
    private fun observeBadge() {
        BadgeManager.getInstance().badgeLiveData.observe(this) {
            //发现，未读数量：有多少用户喜欢了我且没有配对（likedMeWithoutMatched）和 有多少新配对（newMatched）
            discoverBadge.setBadgeNumber(it.likedMeWithoutMatched + it.newMatched)
            //profile，新的私密相册请求数（newRequestedPriAlbum）
            meBadge.setBadgeNumber(it.newRequestedPriAlbum)
            //联系人：likedMeWithoutMatched+newVisitedMe
            when (it.observeType) {
                "all" -> contactBadge.setBadgeNumber(it.likedMeWithoutMatched + it.newVisitedMe)
                "likedme" -> contactBadge.setBadgeNumber(it.likedMeWithoutMatched + it.newVisitedMe)
                "visitedme" -> contactBadge.setBadgeNumber(it.likedMeWithoutMatched + it.newVisitedMe)
            }
            //消息，未读消息的总数
            messageBadge.setBadgeNumber(it.newMessage)
        }
    }

    /**
     * The lookup runs only when the nav bar's first child is a ViewGroup.
     */
    private fun clearToast() {
        val childAt = navigation.getChildAt(0)
        if (childAt != null && childAt is ViewGroup) {
            childAt.findViewById<View>(R.id.navigation_spark)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        return true
                    }
                })
            childAt.findViewById<View>(R.id.navigation_message)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        return true
                    }
                })
            childAt.findViewById<View>(R.id.navigation_contacts)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        return true
                    }
                })
            childAt.findViewById<View>(R.id.navigation_moments)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        return true
                    }
                })
            childAt.findViewById<View>(R.id.navigation_profile)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        return true
                    }
                })
        }
    }

    /**
     * Positions map directly to the pre-built fragment instances in the fragments list.
     */
    inner class TabPagerAdapter :
        FragmentStateAdapter(this@MainActivity) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * For a fragment route, ARouter's navigation() returns a fragment instance; the cast throws if
     * it is not a BaseFragment. clear() keeps a repeated call from adding duplicates.
     */
    private fun initFragment() {
        tabDiscover = ARouter.getInstance().build("/discover/tabDiscover").navigation() as BaseFragment
        tabMoments = ARouter.getInstance().build("/moment/momentTab").navigation() as BaseFragment
        tabMessages = ARouter.getInstance().build("/message/messageTab").navigation() as BaseFragment
        tabContacts = ARouter.getInstance().build("/contact/contactTab").navigation() as BaseFragment
        tabMe = ARouter.getInstance().build("/user/meTab").navigation() as BaseFragment

        fragments.clear()
        fragments.add(tabDiscover)
        fragments.add(tabMoments)
        fragments.add(tabMessages)
        fragments.add(tabContacts)
        fragments.add(tabMe)
    }

    /**
     * 检查App版本号
     */
    private fun checkAppVersion() {
        ApiService.api.getAppVersion()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
            }))
    }

    /**
     * Shows the new-match dialog only when the response contains users with hidden == 0. Several
     * callbacks call this, so each of them may lead to the dialog.
     */
    private fun getNewMatchList() {
        ApiService.api.getMatchedUsers(1, 20, 1).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = { data ->
                if(data.isNotEmpty()) {
                    val list = data.filter { it.hidden == 0 }
                    if (list.isNotEmpty()) {
                        showNewMatchDialog(list)
                    }
                }
            }))
    }

    /**
     * Back asks for confirmation instead of finishing. Exiting sets allowShowLockPage to false and
     * moves the task to the back, so this activity is not finished.
     */
    override fun onBackPressed() {
        CustomAlertDialog(this@MainActivity,
            content = string(resId = com.ralrofen.common.R.string.tips_exit_app),
            leftText = string(resId = com.ralrofen.libs.R.string.label_CANCEL),
            rightText = string(resId = com.ralrofen.common.R.string.label_exit_app),
            rightAction = {
                CommonApplication.StatisticActivityLifecycleCallback.allowShowLockPage = false
                moveTaskToBack(false)
            }).show()
    }

    private fun showNewMatchDialog(
        mutableList: List<ListUserEntity>
    ) {
        // The cast succeeds because Kotlin's filter returns an ArrayList at runtime.
        NewMatchListDialog(this, mutableList as MutableList<ListUserEntity>).show()
    }

    /**
     * A stored first-open time of 0 or more, including the default 0, means the new-user work may
     * still be scheduled. Writing -1 makes this cancellation run once per install for a logged-in
     * user.
     */
    private fun cancelNewUserTips() {
        val isLogin = UserManager.getInstance().isLogin()
        val firstOpenTime =
            SharedPreferenceUtil.get("key_first_open_time", 0L) as Long
        if (isLogin && firstOpenTime >= 0) {
            SharedPreferenceUtil.put("key_first_open_time", -1L)
            WorkManagerHelper.cancelNewUserWork(this)
        }
    }

    /**
     * Tears down what onCreate and initView started. The receiver is unregistered under the same
     * flag that registered it.
     */
    override fun onDestroy() {
        MessageProvider.getInstance().service?.disconnect()
        if (boolean(com.ralrofen.common.R.bool.need_video_chat)) {
            VideoProvider.getInstance().service?.destroy(
                boolean(com.ralrofen.common.R.bool.need_video_chat)
            )
        }
        FbProvider.getInstance().service?.fbLogout()
        GoogleProvider.getInstance().service?.googleLogout()
        EventBusHelper.unregister(this)

        if (boolean(com.ralrofen.common.R.bool.new_live_support)) {
            LocalBroadcastManager.getInstance(this.applicationContext)
                .unregisterReceiver(unreadCountChangeReceiver)
        }

        super.onDestroy()
        //清除页面跳转数据
        PageManger.getInstance().mainPage.value = ""
        PageManger.getInstance().subPage.value = ""
        referrerClient?.endConnection()
    }

    /**
     * @action 跳转到page页
     */
    private fun jumpPage(intent: Intent?) {
        intent?.run {
            val page = intent.getStringExtra("main_page")
            if (!TextUtils.isEmpty(page)) {
                PageManger.getInstance().mainPage.value = page
            }
            val subPage = intent.getStringExtra("sub_page")
            if (!TextUtils.isEmpty(subPage)) {
                PageManger.getInstance().subPage.value = subPage
            }
        }
    }

    /**
     * Every result is forwarded to all five fragments, whichever one started the request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        dismissKeyBord?.dispatchTouchEventToFragment(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The event only sets a flag; the profile refresh waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goToRenewPageEvent(event: GoToRenewPageEvent){
        isGoToRenewPage = true
    }
    //检查节日活动
    private fun checkFestivalDay() {
        ApiService.api.getChristmasEvent().compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                if(it.status){
                    val stringArray = resources.getStringArray(com.ralrofen.common.R.array.christmas_event)
                    val list = arrayListOf<String>()
                    list.addAll(stringArray)
                    if((it.eventId ?:"").isNotEmpty() && list.contains(it.eventId)){
                        go("/common/festival") {
                            withString("event_id", it.eventId)
                        }
                    }
                }
            }))
    }
    private fun goToVerifyEmail(){
        // Email verification opens only for a launch from registration with
        // register_need_verify_email set.
        if(isFromRegister && boolean(com.ralrofen.common.R.bool.register_need_verify_email)){
            go("/user/verifyEmail")
        }
    }

    private fun initFreshChat() {
        if(boolean(com.ralrofen.common.R.bool.new_live_support)){
            // An empty restoreId on the user falls back to the stored value; otherwise the user's
            // restoreId is used. identifyUser gets the user id, or "" when there is none.
            val liveSupportId = if(UserManager.getInstance().user?.restoreId?.isEmpty() == true) SharedPreferenceUtil.get("live_support_restore_id_(user_id)", "") as String else UserManager.getInstance().user!!.restoreId
            Freshchat.getInstance(this.applicationContext).identifyUser( UserManager.getInstance().user?.userId?: "", liveSupportId)
        }
        // Freshchat broadcasts unread-count changes locally; this receiver is unregistered in
        // onDestroy.
        val unreadCountChangeFilter =
            IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged")
        LocalBroadcastManager.getInstance(this.applicationContext)
            .registerReceiver(unreadCountChangeReceiver, unreadCountChangeFilter)
    }

    /**
     * Runs on each unread-count broadcast. The count is fetched asynchronously and compared with
     * the stored count. If the task's top activity is a Freshchat screen, no notification is
     * shown; any exception during that check counts as not open.
     */
    var unreadCountChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val freshchat = Freshchat.getInstance(applicationContext)
            freshchat.getUnreadCountAsync { callbackStatus, unreadCount ->
                val preForUnreadCount = SharedPreferenceUtil.get("live_support_unread_count", 0) as Int
                val manager = (BaseApplication.gContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                var isOpenLiveSupport:Boolean = false
                try {
                    isOpenLiveSupport = manager.appTasks.first().taskInfo.topActivity?.shortClassName?.contains("com.freshchat.consumer", false)?: false
                }catch (e:Exception){

                }
                //未读数变化且当前不在客服页面时弹出通知
                if(unreadCount != preForUnreadCount && !isOpenLiveSupport) {
                    SharedPreferenceUtil.put("live_support_unread_count", unreadCount)
                    NotificationUtil.showMasonNotification(
                        hashMapOf(Pair("type", PushEnum.LiveSupportMessage.pushType),
                        Pair("title", string(resId = com.ralrofen.common.R.string.live_support_username)),
                        Pair("message", string(resId = com.ralrofen.common.R.string.new_message_from_live_support))
                    ), true)
                }
            }
        }
    }

    /**
     * 跳转在线客服界面
     */
    private fun gotoLiveSupport() {
        // Opens conversations filtered by the "android_preview" tag, after sending the user
        // properties from UserHelper.
        if(boolean(com.ralrofen.common.R.bool.new_live_support)) {
            val tagsList: MutableList<String> = ArrayList()
            tagsList.add("android_preview")
            val conversationOptions: ConversationOptions = ConversationOptions().filterByTags(tagsList, "Android")
            Freshchat.getInstance(applicationContext).setUserProperties(
                UserHelper.getLiveSupportUserMap())
            Freshchat.showConversations(applicationContext, conversationOptions)
        }
    }

    /**
     * Buckets days left into labels: values of 1 or less, including negatives, give "1DAY"; 2–3
     * give "3DAY"; 4–7 give "7DAY"; above 7 gives "". For example, 5 gives "7DAY".
     */
    private fun getPaymentLeftDay(goldLeftDay: Long): String {
        return when {
            goldLeftDay <= 1L -> {
                "1DAY"
            }
            goldLeftDay <= 3L -> {
                "3DAY"
            }
            goldLeftDay <= 7L -> {
                "7DAY"
            }
            else -> {
                ""
            }
        }
    }
}
