/*
 * Shows a swipeable stack of user cards and turns swipes into like, dislike and rewind requests.
 * Lists emitted by the parent-scoped SparkViewModel are appended to cardDataList, which
 * SwipeCardAdapter renders inside the SwipeFlingView. A swipe or a button press first passes
 * canSwipeRight or canSwipeLeft, which check verification, the like quota and hidden profiles. The
 * exit callbacks then call doAction, which sends the request and shows match, tip or notification
 * dialogs when the reply arrives. The isSelectByOtherPlace flag lets a card removed by an
 * UpdateUserStateEvent leave without a request, and a per-day right-swipe count is kept in
 * SharedPreferenceUtil.
 */
package fragment

import adapter.SwipeCardAdapter
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.ralrofen.common.action.VerifyFactor
import com.ralrofen.common.action.needVerify
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.ContactBoostDialog
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MatchDialog
import com.ralrofen.common.dialog.UpdateNotificationDialog
import com.ralrofen.common.dialog.VerifyDialog
import com.ralrofen.common.dialog.WinkLimitDialog
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.NotificationManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.spark.R
import data.CardDataManger
import java.util.Locale
import kotlin.math.abs
import model.SparkViewModel
import net.SparkApiService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import widget.CardLikeTipPop
import widget.MissMatchPop
import widget.swipeFlingView.SwipeFlingView

/**
 * The exit callbacks read cardDataList[index - 1], and the other code reads
 * cardDataList[sfvCard.curPositon], so this list must stay in step with what the adapter shows.
 */
class CardFragment : BaseFragment() {
    private val sfvCard: SwipeFlingView by bind(R.id.sfvCard)
    private val ivVideo: ImageView by bind(R.id.iv_video)

    private val ivLike: ImageView by bind(R.id.ivLike)
    private val ivDislike: ImageView by bind(R.id.ivDislike)
    private val ivRecall: ImageView by bind(R.id.ivRecall)
    private val vAction: View by bind(R.id.vAction)
    private val tvRecallTop: TextView by bind(R.id.tvRecallTop)

    private val tvBoostTip: View by bind(R.id.tvBoostTip)
    private val cpvBoostTime: CircleProgressView by bind(R.id.cpv_time)
    private val ivBoost: ImageView by bind(R.id.ivBoost)

    /**
     * The ViewModel is scoped to the parent fragment, so cardList and setState are shared with it
     * and with its other children.
     */
    private val sparkViewModel: SparkViewModel by viewModels({ requireParentFragment() })
    /**
     * The adapter receives this same list instance. Any change to it must be followed by
     * notifyDataSetChanged, as addSpecialCard does.
     */
    private val cardDataList = mutableListOf<ListUserEntity>()
    /**
     * This is lazy because requireContext only works once the fragment is attached.
     */
    private val swipeAdapter by lazy {
        SwipeCardAdapter(requireContext(), cardDataList)
    }
    private val hiddenDialog by lazy {
        CustomAlertDialog.getHiddenProfileDialog(requireContext())
    }
    private val needVideo by lazy {
        boolean(com.ralrofen.common.R.bool.spark_need_video)
    }

    /**
     * Counts likes made today. Init resets it on a new day, doAction increments it, and onPause
     * writes it back to preferences.
     */
    var swipeRightCount = 0

    /**
     * Runs at construction, before any view exists. For example, a stored swipe time from
     * yesterday resets the count to 0 and stamps the current time, while a stamp from earlier
     * today restores the saved count.
     */
    init {
        val timeInMillis: Long = SharedPreferenceUtil["key_card_swipe_time", 0L] as Long
        if (timeInMillis == 0L || !DateUtils.isToday(timeInMillis)) {
            swipeRightCount = 0
            SharedPreferenceUtil.put("key_card_swipe_time", System.currentTimeMillis())
            SharedPreferenceUtil.put("key_card_swipe_right_times", swipeRightCount)
        } else {
            swipeRightCount = SharedPreferenceUtil["key_card_swipe_right_times", 0] as Int
        }
    }

    private val onFlingListener = object : SwipeFlingView.OnSwipeFlingListener {
        // vAction is shown only while the top card is the likes-me card, and the recall tip is
        // hidden at that moment. Marking likes-me as shown stops addSpecialCard from inserting it
        // again.
        override fun onTopCardViewFinish() {
            val userId = cardDataList[sfvCard.curPositon].userId
            vAction.visible(userId == CARD_USER_ID_LIKES_ME)
            if (vAction.isVisible) {
                tvRecallTop.gone()
            }
            if (userId == CARD_USER_ID_LIKES_ME) {
                CardDataManger.getInstance().showedLikesMe(true)
                AnalysisHelper.logEvent("Discover_Spark_Likes_me_View")
            }
        }

        // Uses the same gate the dislike button checks before calling selectLeft.
        override fun canLeftCardExit(): Boolean {
            return canSwipeLeft()
        }

        // Uses the same gate the like button checks before calling selectRight.
        override fun canRightCardExit(): Boolean {
            return canSwipeRight()
        }

        // When the stack runs out, the shared state is set to 0 for the parent to act on.
        override fun onAdapterEmpty() {
            sparkViewModel.setState(0)
        }

        // nextCount is the distance from the end of the child list. For example, with childCount
        // 5, pos 3 gives 2 and the full background, pos 2 gives 3 and the last_2 shape, pos 1
        // gives 4 and the last_1 shape. Pos 0 gives 5, and its background is left unchanged.
        override fun setChildView(childView: View, pos: Int, childCount: Int) {
            val layer = childView.findViewById<Layer>(R.id.layer)
            val nextCount = childCount - pos
            if (nextCount <= 2) {
                layer.background = drawable(R.drawable.shape_spark_item_info_bg)
            } else if (nextCount == 3) {
                layer.background = drawable(R.drawable.shape_spark_item_info_last_2_bg)
            } else if (nextCount == 4) {
                layer.background = drawable(R.drawable.shape_spark_item_info_last_1_bg)
            }
        }

        // Positive progress fades in the like icon and negative progress fades in the dislike
        // icon. Anything within ±0.1 keeps both at 0. For example, 0.5 gives a like alpha of 127
        // (255 × 0.5 = 127.5, truncated).
        override fun onScroll(selectedView: View, scrollProgressPercent: Float) {
            Flog.e("scrollProgressPercent=${scrollProgressPercent}")
            val likeView = selectedView.findViewById<ImageView>(R.id.ivLike)
            val dislikeView = selectedView.findViewById<ImageView>(R.id.ivDislike)
            likeView.imageAlpha = if (scrollProgressPercent > 0.1) {
                abs(255 * scrollProgressPercent).toInt()
            } else {
                0
            }
            dislikeView.imageAlpha = if (scrollProgressPercent < -0.1) {
                abs(255 * scrollProgressPercent).toInt()
            } else {
                0
            }

            // The check runs on every scroll event, so the single lazily built dialog may be shown
            // repeatedly during a drag past 10% on a hidden profile. This only happens while the
            // fragment is resumed.
            if (abs(scrollProgressPercent) > 0.1
                && isHide()
                && lifecycle.currentState == Lifecycle.State.RESUMED
            ) {
                showHiddenDialog()
            }
        }

        // When the exit was triggered by onUpdateUserStateEvent, the flag is consumed and the
        // callback returns. No dislike request is sent and autoLoadCardData is not reached.
        override fun onLeftCardExit(view: View, index: Int, triggerByTouchMove: Boolean) {
            if (isSelectByOtherPlace) {
                isSelectByOtherPlace = false
                return
            }
            Flog.e("onLeftCardExit=${index}")
            // index is treated as 1-based, which is why the list is read at index - 1 below.
            if (index > cardDataList.size) {
                return
            }
            val userId = cardDataList[index - 1].userId
            if (isRealUser(userId)) {
                // The disliked user is remembered so that the rewind button can send a cancel
                // request for it.
                CardDataManger.getInstance().lastDisLikeUser = cardDataList[index - 1]
                doAction(ACTION_TYPE_DISLIKE, cardDataList[index - 1])
            }
            // This runs for the likes-me card too, so card positions keep driving the paging
            // check.
            autoLoadCardData(index)
        }

        override fun onRightCardExit(view: View, index: Int, triggerByTouchMove: Boolean) {
            if (isSelectByOtherPlace) {
                isSelectByOtherPlace = false
                return
            }
            Flog.e("onRightCardExit=${index}")
            if (index > cardDataList.size) {
                return
            }
            val userId = cardDataList[index - 1].userId
            // A like clears the rewind target, so a later rewind sends no cancel request for an
            // earlier dislike.
            CardDataManger.getInstance().lastDisLikeUser = null
            if (isRealUser(userId)) {
                doAction(ACTION_TYPE_LIKE, cardDataList[index - 1])
            }
            autoLoadCardData(index)
        }
    }
    /**
     * Set only by onUpdateUserStateEvent and cleared by the next exit callback. While true, both
     * swipe gates return true once the verification check has passed.
     */
    private var isSelectByOtherPlace = false
    /**
     * A four-second timer whose ticks do nothing. At the end it hides the recall tip, and
     * showRecallTip restarts it each time a tip appears.
     */
    private val recallTimer = object : CountDownTimer(4000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            tvRecallTop.gone()
        }
    }
    /**
     * Counts likes that returned no match and resets to 0 on a match. showBoostTip fires only when
     * it equals exactly 5.
     */
    private var likeCountUntilMatch = 0

    override fun getLayoutResId() = R.layout.fragment_card

    override fun initView(root: View) {
        // Registration happens here, and unregistering happens in onDestroy rather than when the
        // view is destroyed.
        EventBusHelper.register(this)

        sfvCard.setAdapter(swipeAdapter)
        // Only real users open a profile. A tap on the likes-me card does nothing here.
        sfvCard.setOnItemClickListener { itemPosition, _ ->
            Flog.e("itemPosition=${itemPosition}")
            val data = cardDataList[itemPosition]
            if (isRealUser(data.userId)) {
                goProfile(
                    data,
                    null,
                    0,
                    {},
                    "Spark"
                )
                AnalysisHelper.logEvent("Discover_Spark_Photo_User_profile")
            }
        }
        sfvCard.setOnSwipeFlingListener(onFlingListener)

        // Each emission is appended rather than replacing the list, so the pages fetched by
        // requestDataList accumulate.
        sparkViewModel.cardList.observe(viewLifecycleOwner) {
            addSpecialCard(it)
        }

        // The hidden-profile dialog takes priority over the gate. The actual swipe is deferred
        // through needVerify.
        ivLike.click {
            if (isHide()) {
                showHiddenDialog()
                return@click
            }
            if (!canSwipeRight()) {
                return@click
            }
            needVerify(context) { sfvCard.selectRight(true) }
        }
        ivDislike.click {
            if (isHide()) {
                showHiddenDialog()
                return@click
            }
            if (!canSwipeLeft()) {
                return@click
            }
            needVerify(context) { sfvCard.selectLeft(true) }
        }
        ivRecall.click {
            // Non-gold users are sent to the upgrade screen instead of rewinding.
            val myInfo = UserManager.getInstance().user!!
            if (!myInfo.isGold) {
                goUpgrade(
                    "PAYMENT_BANNER_INDEX_SPARK",
                    0,
                    "",
                    "Spark_rewind"
                )
                return@click
            }
            // The card is brought back even when there is no stored dislike. In that case no
            // cancel request is sent.
            sfvCard.selectComeBackCard(true)
            CardDataManger.getInstance().lastDisLikeUser?.let {
                doAction(ACTION_TYPE_RECALL, it)
            }
        }

        // Both branches hide all three boost views; only the video button's visibility and click
        // handler differ.
        if (needVideo) {
            initVideo()
            ivVideo.visible()
            cpvBoostTime.gone()
            ivBoost.gone()
            tvBoostTip.gone()
        } else {
            ivVideo.gone()
            cpvBoostTime.gone()
            ivBoost.gone()
            tvBoostTip.gone()
        }
    }

    /**
     * Fetches the next page only when the exiting card is exactly ten from the end. For example,
     * with 30 cards the fetch happens on index 20, and the appended page moves the next trigger
     * point. The preference picks the search map: 1 for the normal map, 2 for the anywhere map,
     * any other value fetches nothing.
     */
    private fun autoLoadCardData(index: Int) {
        if (index == cardDataList.size - 10) {
            ServiceConfigManager.getInstance().requestConfig(this, {
                when (SharedPreferenceUtil["key_distance_spark_empty", 1] as Int) {
                    1 -> {
                        requestDataList(CardDataManger.getInstance().getSearchMap())
                    }
                    2 -> {
                        requestDataList(CardDataManger.getInstance().getAnywhereSearchMap())
                    }
                    else -> {
                    }
                }
            }, {})
        }
    }

    /**
     * A boolean resource picks the new or the old search endpoint. Non-empty results are pushed
     * into cardList, which the observer in initView appends. Empty lists and errors are ignored.
     */
    private fun requestDataList(searchMap: Map<String, Any>) {
        if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) {
            SparkApiService.getApi().newSearch(searchMap)
        } else {
            SparkApiService.getApi().search(searchMap)
        }.compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this,
                { list: List<ListUserEntity> ->
                    if (!list.isEmpty()) {
                        sparkViewModel.cardList.value = list as MutableList<ListUserEntity>
                    }
                },
                {
                },
                {}))
    }

    /**
     * Appends the new page first. If the list is still empty nothing is inserted and the adapter
     * isn't notified.
     */
    private fun addSpecialCard(list: MutableList<ListUserEntity>) {
        cardDataList.addAll(list)
        if (cardDataList.isEmpty()) {
            return
        }
        //添加喜欢我的人
        val myInfo = UserManager.getInstance().user
        // A null user makes the comparison false, so the likes-me card is inserted only for a
        // known non-gold user who has been liked and hasn't seen it yet. It goes to position 0.
        if (myInfo?.isGold == false
            && CardDataManger.getInstance().likedMeList.isNotEmpty()
            && !CardDataManger.getInstance().showedLikesMe()
        ) {
            cardDataList.add(0, ListUserEntity(userId = CARD_USER_ID_LIKES_ME))
        }
        swipeAdapter.notifyDataSetChanged()
    }

    private fun showHiddenDialog() {
        hiddenDialog.show()
    }

    /**
     * The checks run in order: verification, the event bypass, the like quota, the verify prompt,
     * verification again, and finally the hidden-profile check. Any false result stops the like.
     */
    private fun canSwipeRight(): Boolean {
        //如果入口被拦截了
        if (boolean(com.ralrofen.common.R.bool.must_verify_action)) {
            if (!VerifyFactor(context).isValid) {
                needVerify(context) { }
                return false
            }
        }
        if (isSelectByOtherPlace) {
            return true
        }
        // When the quota is used up, the limit dialog shows the current card's name in upper case
        // and the like is refused.
        if (!ServiceConfigManager.getInstance().canLike()) {
            WinkLimitDialog(requireContext(), cardDataList[sfvCard.curPositon].username.uppercase(
                Locale.ROOT), 1).show()
            return false
        }
        VerifyDialog.shouldShow(requireContext(), cardDataList[sfvCard.curPositon])
        val currentUserId = cardDataList[sfvCard.curPositon].userId

        //如果入口被拦截了
        if (boolean(com.ralrofen.common.R.bool.must_verify_action)) {
            if (!VerifyFactor(context).isValid) {
                needVerify(context) { }
                return false
            }
        }
        return !isHide()
    }

    /**
     * The same gate as canSwipeRight but without the like quota or the verify prompt.
     */
    private fun canSwipeLeft(): Boolean {
        if (boolean(com.ralrofen.common.R.bool.must_verify_action)) {
            if (!VerifyFactor(context).isValid) {
                needVerify(context) { }
                return false
            }
        }
        if (isSelectByOtherPlace) {
            return true
        }
        val currentUserId = cardDataList[sfvCard.curPositon].userId
        return !isHide()
    }

    /**
     * Logs the action, then each branch evaluates to its API call, and the shared compose and
     * subscribe apply to whichever one ran. An unknown type returns before any request. The local
     * counters are bumped before the request, whatever it returns.
     */
    private fun doAction(actionType: String, item: ListUserEntity) {
        AnalysisHelper.logEvent(
            "Discover_Spark_Likes_Dislikes",
            mapOf(
                "gender_receiver" to TypeConfig.getInstance().typeGender.getValueByKey(item.gender),
                "Result" to actionType
            ))
        val userId = item.userId
        when (actionType) {
            ACTION_TYPE_LIKE -> {
                ivRecall.gone()
                showRecallTip(false)
                val config = ServiceConfigManager.getInstance().configLiveDate.value!!
                config.curLikeCnt++
                config.curSparkCnt++
                val result = NotificationManager.needShowNotificationTipsDialog()
                if (result.first == "needShow" && isAdded) {
                    UpdateNotificationDialog(requireContext(),
                        item.username.uppercase(Locale.ROOT),
                        item.avatar,
                        result.second == "showSystemSetting").show()
                }
                // The tip pop-up appears only on exactly the fifth like of the day, not on later
                // ones.
                swipeRightCount++
                if (swipeRightCount == 5 && context != null && isAdded) {
                    CardLikeTipPop(context!!).show()
                }
                ApiService.getApi().likeUser(userId, "spark")
            }
            ACTION_TYPE_DISLIKE -> {
                ivRecall.visible()
                showRecallTip(true, item)
                val config = ServiceConfigManager.getInstance().configLiveDate.value!!
                config.curSparkCnt++
                val myInfo = UserManager.getInstance().user
                // A non-gold user who dislikes someone who had liked them is shown a missed-match
                // pop-up.
                if (myInfo?.isGold == false) {
                    if (item.likedMe == 1 && context != null && isAdded) {
                        MissMatchPop(context!!, item.avatar).show()
                    }
                }
                ApiService.getApi().unLikeUser(userId, "spark")
            }
            ACTION_TYPE_RECALL -> {
                ivRecall.gone()
                ApiService.getApi().cancelLikeUser(userId, "spark")
            }
            else -> return
        }.compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(subscribeNext = {
                if (!isDetached
                    && !isRemoving
                    && activity != null
                    && !requireActivity().isDestroyed
                    && !requireActivity().isFinishing
                ) {
                    // The match dialog is shown on whichever activity is on top of the stack.
                    // Dislike and rewind replies without a match leave likeCountUntilMatch
                    // unchanged.
                    if (it.matched == 1) {
                        val currentActivity = ActivityStackManager.getInstance().currentActivity()
                        currentActivity?.let {
                            MatchDialog(it, item, "Spark").show()
                            AnalysisHelper.logEvent("Discover_Spark_Mutual_matches")
                        }
                        likeCountUntilMatch = 0
                    } else {
                        if (actionType == ACTION_TYPE_LIKE) {
                            likeCountUntilMatch++
                        }
                    }
                    if (actionType == ACTION_TYPE_LIKE) {
                        // This fragment also receives the event. Its handler acts only if the
                        // current top card has this user id.
                        EventBusHelper.post(UpdateUserStateEvent(userId, 1))
                    }
                }
            }))
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        recallTimer.cancel()
        super.onDestroy()
    }

    /**
     * Passing false just hides the tip. A non-gold user who dislikes someone who had liked them
     * gets the rewind tip. Otherwise a real user gets the dislike tip once, because a stored "1"
     * under the fixed key suppresses it afterwards.
     */
    private fun showRecallTip(show: Boolean, curUser: ListUserEntity? = null) {
        if (!show) {
            tvRecallTop.gone()
            return
        }
        if (curUser != null
            && isRealUser(curUser.userId)
            && UserManager.getInstance().user?.isGold == false
            && curUser.likedMe == 1
        ) {
            tvRecallTop.visible()
            tvRecallTop.text = string(R.string.tip_rewind)
            recallTimer.cancel()
            recallTimer.start()
        } else if (curUser != null
            && isRealUser(curUser.userId)
            && SharedPreferenceUtil["KEY_SPARK_DISLIKE_TIP(user_id)", ""] != "1"
        ) {
            tvRecallTop.visible()
            tvRecallTop.text = string(R.string.tip_spark_dislike)
            recallTimer.cancel()
            recallTimer.start()
            SharedPreferenceUtil.put("KEY_SPARK_DISLIKE_TIP(user_id)", "1")
        }
    }

    /**
     * Delivered on the main thread. The flag is set before selecting, so the exit callback skips
     * the request and the swipe gates return early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        if (swipeAdapter.isEmpty()) {
            return
        }
        // Only the card currently on top is affected. A liked user leaves to the right, while a
        // blocked, hidden or hidden-from-search user leaves to the left.
        if (cardDataList[sfvCard.curPositon].userId == event.userId) {
            if (event.isLiked == 1) {
                isSelectByOtherPlace = true
                sfvCard.selectRight()
            } else if (event.isBlocked == 1) {
                isSelectByOtherPlace = true
                sfvCard.selectLeft()
            } else if (event.isHidden == 1) {
                isSelectByOtherPlace = true
                sfvCard.selectLeft()
            } else if (event.isHideFormSearch == 1) {
                isSelectByOtherPlace = true
                sfvCard.selectLeft()
            }
        }
    }

    /**
     * Clicking opens the boost dialog. In its callback, a gold user with remaining boosts starts
     * one with a loading indicator, and a non-gold user goes to the upgrade screen. A gold user
     * with none left only gets the analytics events.
     */
    private fun initBoost() {
        cpvBoostTime.setMaxProgress(int(com.ralrofen.common.R.integer.normal_boost_max_time))
        ivBoost.click {
            ContactBoostDialog(requireContext(), {
                val myInfo = UserManager.getInstance().user
                if (myInfo != null && myInfo.isGold) {
                    val boostInfo = BoostManager.getInstance().boostLiveData.value
                    if ((boostInfo?.boostsRemainCount ?: 0) > 0) {
                        val activity = activity
                        if (activity != null) {
                            showLoading()
                            BoostManager.getInstance().startBoost(activity, this, {
                                dismissLoading()
                            })
                        }
                        AnalysisHelper.logEvent(
                            "My_My_Boost_Use_Touch",
                            mapOf("from" to "SPARK")
                        )
                        AnalysisHelper.logEvent("Spark_Get_boost_Touch")
                        return@ContactBoostDialog
                    }
                }
                val myInfo2 = UserManager.getInstance().user
                if (myInfo2 == null || !myInfo2.isGold) {
                    goUpgrade(
                        "PAYMENT_BANNER_INDEX_BOOST",
                        0,
                        "",
                        "Spark_boosts_btn"
                    )
                }
                AnalysisHelper.logEvent(
                    "My_My_Boost_Use_Touch",
                    mapOf("from" to "SPARK")
                )
                AnalysisHelper.logEvent("Spark_Get_boost_Touch")
            }).show()
        }
        // Each boost update restyles the button. An active gift boost takes precedence over a
        // normal one and switches the progress maximum to the gift duration.
        BoostManager.getInstance().boostLiveData.observe(viewLifecycleOwner) {
            val myInfo = UserManager.getInstance().user
            val isGold = myInfo?.isGold == true
            // For example, a gold user with 0 remaining boosts and no active boost time has the
            // button hidden. Non-gold users always see it.
            ivBoost.visible(!isGold
                || it.boostsRemainCount > 0
                || it.normalBoostsRemainTime > 0
                || it.giftBoostsRemainTime > 0)
            if (it.giftBoostsRemainTime > 0) {
                ivBoost.setImageResource(R.drawable.icon_boost_spark_loading)
                ivBoost.isEnabled = false
                val padding = dimen(com.ralrofen.common.R.dimen.size_3dp)
                ivBoost.setPadding(padding, padding, padding, padding)
                cpvBoostTime.setCurrentProgress(it.giftBoostsRemainTime)
                cpvBoostTime.setMaxProgress(int(com.ralrofen.common.R.integer.gift_boost_max_time))
                cpvBoostTime.visible()
            } else if (it.normalBoostsRemainTime > 0) {
                ivBoost.setImageResource(R.drawable.icon_boost_spark_loading)
                ivBoost.isEnabled = false
                val padding = dimen(com.ralrofen.common.R.dimen.size_3dp)
                ivBoost.setPadding(padding, padding, padding, padding)
                cpvBoostTime.setCurrentProgress(it.normalBoostsRemainTime)
                cpvBoostTime.setMaxProgress(int(com.ralrofen.common.R.integer.normal_boost_max_time))
                cpvBoostTime.visible()
            } else {
                ivBoost.setImageResource(R.drawable.icon_boost_spark)
                ivBoost.isEnabled = true
                ivBoost.setPadding(0, 0, 0, 0)
                cpvBoostTime.gone()
            }
        }
    }

    /**
     * Gold users open a chat with the current card serialised as JSON, unless that profile is
     * hidden from them. Other users go to the upgrade screen.
     */
    private fun initVideo() {
        ivVideo.click {
            val myInfo = UserManager.getInstance().user
            if (myInfo != null && myInfo.isGold) {
                if (isHide(false)) {
                    showHiddenDialog()
                    return@click
                }
                val item = cardDataList[sfvCard.curPositon]
                go(
                    "/message/messageChat"
                ) {
                    withString("chat_user_item_data_key", JsonUtil.toJson(item))
                    withString("chat_user_open_from", "Spark_Video")
                }
            } else {
                goUpgrade(
                    "PAYMENT_BANNER_INDEX_VIDEO",
                    0,
                    "",
                    "Spark_video_btn"
                )
            }
        }
    }

    /**
     * Does nothing in video mode. Otherwise it shows the boost tip for three seconds at exactly 5
     * unmatched likes, at most once a day and only while the boost button is visible.
     */
    private fun showBoostTip() {
        if (needVideo) {
            return
        }
        if (likeCountUntilMatch == 5
            && !showedToday("KEY_SPARK_BOOST_TIP(user_id)")
            && ivBoost.isVisible
        ) {
            tvBoostTip.visible()
            LifecycleHandler(this).postDelayed({
                tvBoostTip.gone()
            }, 3000L)
            showedToday("KEY_SPARK_BOOST_TIP(user_id)", true)
        }
    }

    /**
     * Returns false for an empty list, an out-of-range position or the likes-me card. For likes it
     * defers to UserHelper.likeActionNeedUnHide; otherwise it asks whether the user's own profile
     * is hidden for this card's user.
     */
    private fun isHide(actionLike: Boolean = true): Boolean {
        return if (cardDataList.isEmpty() || cardDataList.size <= sfvCard.curPositon) {
            false
        } else {
            val item = cardDataList[sfvCard.curPositon]
            if (actionLike) {
                isRealUser(item.userId) && UserHelper.likeActionNeedUnHide(item)
            } else {
                isRealUser(item.userId)
                    && UserManager.getInstance().user?.isHideProfileForUser(item) == true
            }
        }
    }

    /**
     * Only the count is saved here; the date stamp is written only by init.
     */
    override fun onPause() {
        super.onPause()
        SharedPreferenceUtil.put("key_card_swipe_right_times", swipeRightCount)
    }

    companion object {
        const val ACTION_TYPE_LIKE = "ACTION_TYPE_LIKE"
        const val ACTION_TYPE_DISLIKE = "ACTION_TYPE_DISLIKE"
        const val ACTION_TYPE_RECALL = "ACTION_TYPE_RECALL"

        /**
         * The user id given to the synthetic likes-me card that addSpecialCard inserts.
         */
        const val CARD_USER_ID_LIKES_ME = "-2"

        /**
         * Returns false only for the likes-me id. Every other id counts as a real user.
         */
        fun isRealUser(userId: String): Boolean {
            return !listOf(
                CARD_USER_ID_LIKES_ME
            ).contains(userId)
        }
    }
}
