/*
 * Shows a paged two-column grid of user profiles filtered by the stored search filter, with
 * full-width rows for banners and prompts mixed in between. Each page flows from the refresh
 * listener or the profile pager's position into httpRequest, which may first resolve the location,
 * then createRequest, then processDataBeforeAddInAdapter, which inserts the extra rows. Rows with
 * a negative or zero userId are the extra rows. lastUpId and upgradeIndex carry the insertion
 * pattern across pages, and page 1 resets them. EventBus events are registered in initListView and
 * unregistered in onDestroyView; they trigger reloads, remove users, or defer hide-from-search
 * changes until the next onResume.
 */
package com.ralrofen.discover.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.SearchFilterManager
import com.ralrofen.common.data.entity.LikeUserResultEntity
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.RateUsDialog
import com.ralrofen.common.event.ClickDiscoverLocationPermissionEvent
import com.ralrofen.common.event.GoToRenewPageEvent
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.UpdateHideFromSearchEvent
import com.ralrofen.common.event.UpdateSearchFilterEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.CustomLocationManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.SearchListUserProfileManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.discover.R
import com.ralrofen.discover.activity.SearchFilterActivity
import com.ralrofen.discover.adapter.SearchListAdapter
import com.ralrofen.discover.dialog.ViewedMeDialog
import com.ralrofen.discover.net.DiscoverApiService
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Flowable
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/discover/browse")
class SearchFragment : BaseListFragment<ListUserEntity>() {

    private val vFilter: View by bind(R.id.vFilter)
    private val rvSort: RecyclerView by bind(R.id.rvSort)

    /**
     * Users fetched by requestViewedMeList; showViewedMeDialog only opens once it holds at least
     * four.
     */
    private var viewedMeList = listOf<ListUserEntity>()

    private var clickFilter = false
    override fun getLayoutResId(): Int = R.layout.fragment_search
    /**
     * Users marked hidden from search while the page was away; asyncHideFromSearchData drops them
     * from the adapter on the next onResume.
     */
    private val tmpRemoveUserList = arrayListOf<ListUserEntity>()
    override fun initListView() {
        EventBusHelper.register(this)

        initSortList()

        vFilter.click {
            startActivity(Intent(context, SearchFilterActivity::class.java))
        }

        val space = dimen(R.dimen.browse_list_item_space)
        rvList.addGridItemDecoration(
            space,
            space,
            drawBottomEdgeDivider = true
        )

        showLocationPermission()

        // Preloads the next page while the user swipes through profiles: with 20 loaded users and
        // index 17, 20 - 17 = 3 triggers a load. isLoadingMore stops repeat requests until
        // onRequestFinish clears it.
        SearchListUserProfileManager.getInstance().currentIndex.observe(viewLifecycleOwner) { index ->
            val listUserEntities =
                SearchListUserProfileManager.getInstance().listUserEntities.value

            if (listUserEntities != null && listUserEntities.size > 0) {
                val size = listUserEntities.size
                if (size - index <= 3 && SearchListUserProfileManager.getInstance().isLoadingMore.value != true) {
                    pageNum++
                    httpRequest(pageNum)
                    SearchListUserProfileManager.getInstance().isLoadingMore.value = true
                }
            }
        }

    }

    private fun initSortList() {
        //现在这个功能默认不开启
        rvSort.gone()
    }

    override fun initView(root: View) {
        super.initView(root)

        initPaymentPlan()

        srlContent.setOnRefreshLoadMoreListener(defaultOnRefreshLoadMoreListener())
    }

    /**
     * 支付相关的liveData进行监听
     */
    private fun initPaymentPlan() {
        val paymentPlanManager = PaymentPlanManager.getInstance()

        // The promo flag can change how rows are drawn, so every row is rebound.
        paymentPlanManager.isInHalfPricePromo.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }

        UserManager.getInstance().autoRenewLiveData.observe(viewLifecycleOwner) { data ->
            data?.let {
                // When the value becomes 1, every "-13" row is removed from the adapter's list in
                // place, then the grid is redrawn.
                if (data == 1) {
                    val iterator: MutableIterator<ListUserEntity> =
                        adapter.data.iterator()
                    while (iterator.hasNext()) {
                        val user: ListUserEntity = iterator.next()
                        if (user.userId == "-13") {
                            iterator.remove()
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Positive ids take one of the two columns, and any other id takes a full row.
                // userId must parse as an Int, or toInt throws.
                override fun getSpanSize(position: Int): Int {
                    val data = adapter.data.get(position)
                    val userId = data.userId.toInt()
                    return if (userId > 0) 1 else 2
                }
            }
        }
    }

    override fun createAdapter(): SearchListAdapter {
        // The lambda handles the banner button: it posts GoToRenewPageEvent, then opens the
        // subscription URL from resources with an ACTION_VIEW intent.
        return SearchListAdapter(this) {

            //按钮
            EventBusHelper.post(GoToRenewPageEvent())
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(
                string(com.ralrofen.common.R.string.label_play_store_subscription_url)
            )
            startActivity(intent)
        }.apply {
            setOnItemClickListener { adapter, _, position: Int ->
                    val entity = adapter.getItem(position) as ListUserEntity
                    // Maps the clicked adapter item to its index in dataList, which is the index
                    // goProfile receives; an item not found there (-1) opens nothing.
                    val indexOf = dataList.indexOf(entity)
                    if (indexOf != -1) {
                        goProfile(index = indexOf, pageFrom = "Browse")
                    }
            }
        }
    }

    /**
     * Only page 1 with the CURRENT_LOCATION filter needs extra work. Every other call goes
     * straight to the base request.
     */
    override fun httpRequest(pageNum: Int) {
        val searchFilterEntity =
            SearchFilterManager.getInstance().getSearchFilterEntity()
        if (pageNum == 1 && searchFilterEntity.locationType == BrowseLocationType.CURRENT_LOCATION) {
            //判断是否可以定位
            val customLocationManager =
                CustomLocationManager(activity as BaseActivity)
            // Without location access, the filter is switched to REGION for good and saved. An
            // empty countryId is filled from the user's own country, state and city before the
            // base request runs.
            if (!customLocationManager.canLocation()) {
                //直接按照城市进行判断
                searchFilterEntity.locationType = BrowseLocationType.REGION
                if (searchFilterEntity.countryId.isEmpty()) {
                    val user = UserManager.getInstance().user
                    if (user != null) {
                        searchFilterEntity.countryId = user.location.countryId
                        searchFilterEntity.stateId = user.location.stateId
                        searchFilterEntity.cityId = user.location.cityId
                    }
                }
                SearchFilterManager.getInstance().setSearchFilterEntity(searchFilterEntity)
                super.httpRequest(pageNum)
                return
            }
            if (searchFilterEntity.locationType == BrowseLocationType.CURRENT_LOCATION
                && searchFilterEntity.latitude == 0.0
            ) {
                // With no coordinates yet (latitude 0.0), the request waits for a location fix.
                // Coordinates are saved only when the callback gets a value, but super.httpRequest
                // runs in both cases, so the page still loads.
                customLocationManager.updateLocation({ locationAndGPSEntity ->
                    locationAndGPSEntity?.let {
                        searchFilterEntity.latitude = it.lat
                        searchFilterEntity.longitude = it.lon
                        SearchFilterManager.getInstance().setSearchFilterEntity(searchFilterEntity)
                    }
                    super.httpRequest(pageNum)
                })
                return
            } else {
                super.httpRequest(pageNum)
            }
            return
        }

        super.httpRequest(pageNum)
    }

    override fun defaultOnRefreshLoadMoreListener(): OnRefreshLoadMoreListener {
        return object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh always reloads from page 1.
                httpRequest(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Runs before the increment, so the rate-us check sees the last loaded page
                // number.
                if (boolean(com.ralrofen.common.R.bool.is_showing_rate_us)) {
                    showRateUsDialog()
                }
                pageNum++
                httpRequest(pageNum)
            }
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        // Works on a copy, so blanking the region fields for ANYWHERE does not change the filter
        // that SearchFilterManager keeps.
        val searchFilterEntity =
            SearchFilterManager.getInstance().getSearchFilterEntity().copy()
        //处理一下 地址 如果是任意地址，那就是搜索全部
        if (searchFilterEntity.locationType == BrowseLocationType.ANYWHERE) {
            searchFilterEntity.country = ""
            searchFilterEntity.countryId = ""
            searchFilterEntity.state = ""
            searchFilterEntity.stateId = ""
            searchFilterEntity.city = ""
            searchFilterEntity.cityId = ""
        }
        val params = searchFilterEntity.getMap()
        // The page number comes from the pageNum field, which callers set before calling
        // httpRequest. Page 1 also sends refresh=1.
        params["page"] = pageNum.toString()
        if (pageNum == 1) {
            params["refresh"] = "1"
        }
        // A boolean resource selects newSearch or search; both take the same params map.
        return if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) DiscoverApiService.getApi()
            .newSearch(params) else DiscoverApiService.getApi().search(params)
    }

    override fun onRequestFinish() {
        // pageNum is 2 only after the first load-more, so the viewed-me list is fetched once per
        // scroll session and only for users without gold.
        if (pageNum == 2) {
            val user = UserManager.getInstance().user
            if (user != null && !user.isGold) {
                requestViewedMeList()
            }
        }
        // Clears the guard set by the pager observer in initListView, so the next preload can
        // start.
        SearchListUserProfileManager.getInstance().isLoadingMore.value = false
    }

    private var lastUpId: String? = null
    private var upgradeIndex: Int = 0

    /**
     * Adds upgrade or auto-renew banners and, on a short first page, an extra prompt row. The
     * input list is copied, then the copy is returned.
     */
    override fun processDataBeforeAddInAdapter(it: List<ListUserEntity>): List<ListUserEntity> {
        SearchListUserProfileManager.getInstance().listUserEntities.value = dataList
        if (pageNum == 1) {
            lastUpId = null
            upgradeIndex = 0
        }
        val newList: MutableList<ListUserEntity> = it.toMutableList()
        //将指定用户上的升级banner用自动续费Banner来替换
        var user = UserManager.getInstance().user
        // Counts whole days until expiry; a result of 0 becomes 1. Expiry 3.5 days away gives 3,
        // 10 hours away gives 1, and a past date gives a negative count, which still passes the
        // millis <= 7 test.
        var millis = ((user?.expiredDate ?: 0L) * 1000) - System.currentTimeMillis()
        millis = if (millis / DateUtils.ONE_DAY_TIME == 0L) 1L else millis / DateUtils.ONE_DAY_TIME

        user = UserManager.getInstance().user
        // Users with an even userId never get the auto-renew variant. For odd ids, or when no user
        // is present, a boolean resource decides.
        val showAutoRenew: Boolean = if (user?.userId?.toInt()?.rem(2) == 0) {
            false
        } else {
            boolean(com.ralrofen.common.R.bool.app_has_auto_renew_test)
        }
        val willExpiredUserAutoRenew =
            UserManager.getInstance().user?.autoRenew == 0
                    && UserManager.getInstance().user?.isGold == true
                    && showAutoRenew
                    && millis <= 7
        // The !! means a user must be present here. Non-gold users always get banners. Gold users
        // get them only in the auto-renew case: autoRenew off, the resource check passes, and 7 or
        // fewer days left.
        val directShowAutoRenew = !UserManager.getInstance().user!!.isGold || willExpiredUserAutoRenew
        if (directShowAutoRenew) {
            val upgradeUser: ListUserEntity = ListUserEntity()
            if (lastUpId != null) {
                upgradeUser.userId = lastUpId!!
            }
            var preDateIndex = -1
            val lit: ListIterator<ListUserEntity> =
                adapter.data.listIterator(adapter.data.size)
            // Searches backward for the last banner already in the adapter, so the 12-user spacing
            // continues across pages.
            while (lit.hasPrevious()) {
                val data = lit.previous()
                if (data.userId == lastUpId) {
                    preDateIndex = lit.nextIndex()
                    break
                }
            }
            var insertIndex: Int
            // With no earlier banner, the first one goes after 8 users, counting rows already
            // shown. Otherwise it goes once 12 users follow the previous banner. Example: 22 rows
            // with the banner at 21 gives 12 - 0 = 12.
            insertIndex = if (preDateIndex == -1) {
                (8 - adapter.data.size).coerceAtLeast(0)
            } else {
                (12 - (adapter.data.size - preDateIndex - 1))
            }
            // A banner is placed only if the new page reaches past the insert position. Example:
            // 20 new users and an empty adapter put banners at 8 and 21, with 12 users between
            // them.
            if (newList.size > insertIndex) {
                // Expiring gold users always get "-13"; everyone else gets the next id in the
                // upgradeBanner rotation.
                val upId = if (willExpiredUserAutoRenew) "-13" else getUpgradeId()
                lastUpId = upId
                upgradeUser.userId = upId
                newList.add(insertIndex, upgradeUser)
                while (insertIndex + 12 < newList.size) {
                    insertIndex += 13
                    val addUser: ListUserEntity = ListUserEntity()
                    val addUpId = if (willExpiredUserAutoRenew) "-13" else getUpgradeId()
                    lastUpId = addUpId
                    addUser.userId = addUpId
                    newList.add(insertIndex, addUser)
                }
            }
        }
        // On page 1, a short result (counting inserted banners) gets one trailing row: "-2" for
        // fewer than 3 items, "-7" for 3 to 10.
        if (pageNum == 1 && newList.isNotEmpty() && newList.size < 3) {
            val viewedMyAdLink = ListUserEntity().apply { userId = "-2" }
            newList.add(viewedMyAdLink)
        } else if (pageNum == 1 && newList.isNotEmpty() && newList.size < 11) {
            val viewedMyAdLink = ListUserEntity().apply { userId = "-7" }
            newList.add(viewedMyAdLink)
        }
        return newList
    }

    /**
     * Rotation order for banner ids: "-10", then "-12" only when the video chat resource flag is
     * set, then "-11".
     */
    private val upgradeBanner: ArrayList<String> by lazy {
        arrayListOf<String>().apply {
            add("-10");
            if (boolean(com.ralrofen.common.R.bool.need_video_chat)) {
                add("-12")
            }
            add("-11")
        }
    }

    private fun getUpgradeId(): String {
        // Cycles through upgradeBanner by upgradeIndex: with three entries it gives -10, -12, -11,
        // -10 and so on, and with two it gives -10, -11. The index is reset on page 1.
        var upgradeId = if (upgradeIndex % upgradeBanner.size == 0) {
            upgradeBanner[0]
        } else if (upgradeIndex % upgradeBanner.size == 1) {
            upgradeBanner[1]
        } else if (upgradeIndex % upgradeBanner.size == 2) {
            upgradeBanner[2]
        } else {
            "-10"
        }
        upgradeIndex++
        return upgradeId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    private fun showLocationPermission() {
        val fragmentManager = childFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // The reminder fragment is added at most once per day, and only when location access is
        // missing. In every other case, any reminder already shown is removed.
        if (!showedToday("KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)")) {
            val customLocationManager =
                CustomLocationManager(activity as BaseActivity)
            if (!customLocationManager.canLocation()) {
                transaction.add(R.id.clRoot, LocationPermissionFragment(), "locationPermissionFragment")
                transaction.commit()
                return
            }
        }
        val fragment = fragmentManager.findFragmentByTag("locationPermissionFragment")
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.commit()
    }

    override fun customEmptyView(
        rootView: View,
        titleStr: String,
        block: () -> Unit,
        buttonStr: String,
        contentStr: String,
        iconDrawable: Drawable?,
        button2Str: String,
        button2Fun: (() -> Unit)?
    ) {
        // Ignores the values passed in and always shows the no-profiles message, a location icon
        // and an edit-filters button that opens SearchFilterActivity. It passes an empty label and
        // no action for the second button.
        super.customEmptyView(
            rootView,
            getString(com.ralrofen.common.R.string.no_profiles_found),
            {
                startActivity(
                    Intent(
                        requireContext(),
                        SearchFilterActivity::class.java
                    )
                )
            },
            getString(com.ralrofen.common.R.string.label_edit_filters).uppercase(Locale.ROOT),
            getString(R.string.search_empty_content),
            drawable(com.ralrofen.common.R.drawable.location_icon),
            "",
            null
        )
    }

    private fun like(userId: String, onFailed: () -> Unit) {
        // Sends a like with a loading indicator. On success it shows a toast and posts
        // UpdateUserStateEvent with state 1; on failure it calls onFailed.
        ApiService.getApi().likeUser(userId)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(
                this,
                { data: LikeUserResultEntity ->
                    ToastUtils.textToast(
                        getString(R.string.like_success),
                        level = ToastUtils.TOAST_LEVEL_SUCCESS
                    )
                    EventBusHelper.post(
                        UpdateUserStateEvent(
                            userId,
                            1
                        )
                    )
                },
                { onFailed() },
                { }
            ))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickDiscoverLocationPermissionEvent(event: ClickDiscoverLocationPermissionEvent) {
        // Runs the same daily check again, so the reminder shows or hides to match the current
        // permission state.
        showLocationPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // After a payment, the list reloads so the banner rows match the user's new status.
        srlContent.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFilterEvent(event: UpdateSearchFilterEvent) {
        // A changed filter re-enables refresh and loading, jumps to the top, and starts a refresh
        // that reloads page 1.
        setCanRefreshOrLoadMore(true)
        rvList.scrollToPosition(0)
        srlContent.autoRefresh()
    }

    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        if (adapter.data.isEmpty()) {
            return
        }
        adapter.data.firstOrNull { it.userId == event.userId }?.let { removeData ->
            if (event.isHideFormSearch != -1) {
                updateHideSearchData(
                    event.userId,
                    event.isHideFormSearch == 1
                )
                return
            }
            adapter.data.remove(removeData)
            val list = adapter.data
            //处理在划线之间的推荐
            val positionList = arrayListOf<ListUserEntity>()
            // Collects every row with a negative id; it must parse as an Int.
            list.forEach {
                if (it.userId.toInt() < 0) {
                    positionList.add(it)
                }
            }
            var isOdd = true
            // After a removal, the 1st, 3rd and later extra rows are moved off odd indexes, and
            // the 2nd, 4th and later off even ones, by swapping with the next item. Example:
            // removing user 3 moves a banner from 8 to 7; 7 is odd, so it swaps back to 8.
            for (entity in positionList) {
                val indexOf = adapter.data.indexOf(entity)
                if (indexOf % 2 == if (isOdd) 1 else 0) {
                    if (adapter.data.size > indexOf + 1) {
                        val temp = adapter.data[indexOf]
                        adapter.data[indexOf] = adapter.data[indexOf + 1]
                        adapter.data[indexOf + 1] = temp
                    }
                }
                isOdd = !isOdd
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the flag that onPause checks before showing the viewed-me dialog.
        clickFilter = false
        AnalysisHelper.logEvent("Browse_Page_View")
        // Applies the hide-from-search removals held while the page was not showing.
        asyncHideFromSearchData()
    }

    override fun onPause() {
        super.onPause()
        if (!clickFilter) {
            showViewedMeDialog()
        }
    }

    private fun showViewedMeDialog() {
        //数量40以上
        if (dataList.size < 40 || showedToday("KEY_BROWSE_VIEWED_ME_DIALOG(user_id)")
            || viewedMeList.isEmpty() || viewedMeList.size < 4
        ) {
            return
        }
        ActivityStackManager.getInstance().currentActivity()?.let {
            ViewedMeDialog(it, viewedMeList).show()
            showedToday("KEY_BROWSE_VIEWED_ME_DIALOG(user_id)", true)
        }
    }

    private fun showRateUsDialog() {
        val openCount = SharedPreferenceUtil.get(
            "KEY_OPEN_APP_COUNT",
            0
        ) as Int
        val showRateUs = SharedPreferenceUtil.get(
            "KEY_SHOW_RATE_US",
            false
        ) as Boolean
        // Requires at least two app opens, no earlier rate-us display, and page 3 or later.
        if (openCount >= 2 && !showRateUs && pageNum >= 3) {
            RateUsDialog(requireContext()).show()
        }
    }

    private fun requestViewedMeList() {
        // The result replaces viewedMeList on success; showViewedMeDialog reads it later.
        ApiService.getApi().getVisitedMeUsers(1, 9, "visitedCnt", 0)
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(
                    this,
                    { data: List<ListUserEntity> -> viewedMeList = data }
                )
            )
    }

    private fun updateHideSearchData(userId: String, isHide: Boolean) {
        if (isHide) {
            // Hiding records the adapter's own entity so adapter.remove can find it later.
            // Unhiding drops every pending entry with that id.
            adapter.data.firstOrNull { userId == it.userId }?.let {
                tmpRemoveUserList.add(it)
            }
        } else {
            tmpRemoveUserList.removeIf { userId == it.userId }
        }
    }

    private fun asyncHideFromSearchData() {
        if (tmpRemoveUserList.isEmpty()) return
        // Removes each pending user from the adapter, then clears the list so no removal runs
        // twice.
        tmpRemoveUserList.forEach {
            adapter.remove(it)
        }
        tmpRemoveUserList.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideStateEvent(event: UpdateHideFromSearchEvent) {
    }
}
