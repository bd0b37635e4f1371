/*
 * Shows a paged, filterable list of user profiles from the discover search endpoint and mixes in
 * synthetic entries whose userId is a negative-number string; the adapter draws these as banners.
 * Pull-to-refresh, load-more and the profile pager's position all end in httpRequest, which may
 * first settle the location filter before handing off to the base list fragment. The overridden
 * hooks createRequest, processDataBeforeAddInAdapter and onRequestFinish build the query, insert
 * banners into each page and clear the shared isLoadingMore flag. EventBus events refresh the list
 * or remove users. Users hidden from search are held until onResume removes them.
 */
package com.ralrofen.discover.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.SearchFilterManager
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
import com.ralrofen.libs.extend.addLinearItemDecoration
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class BigSearchFragment : BaseListFragment<ListUserEntity>() {
    // 筛选
    private val vFilter by bind<View>(R.id.vFilter)

    private val rvSort by bind<RecyclerView>(R.id.rvSort)

    // Viewed me dialog
    private var viewedMeList = emptyList<ListUserEntity>()
    /**
     * When true, onPause skips the viewed-me dialog; onResume always resets it to false.
     */
    private var clickFilter = false

    override fun getLayoutResId(): Int = R.layout.fragment_search

    //升级banner的index
    private var upgradeIndex: Int = 0

    //最后一个升级banner的id
    private var lastUpId: String? = null


    /**
     * Registers this fragment with EventBus; the matching unregister happens in onDestroyView, so
     * the two calls must stay paired.
     */
    override fun initListView() {
        EventBusHelper.register(this)

        initSortList()

        vFilter.click {
            startActivity(Intent(context, SearchFilterActivity::class.java))
        }

        val space = dimen(R.dimen.browse_list_item_space)
        rvList.addLinearItemDecoration(false, space, lastDivider = true)

        showLocationPermission()

        // Prefetches while the user pages through profiles elsewhere: the current index is
        // compared against the cached list size, not the adapter.
        SearchListUserProfileManager.getInstance().currentIndex
            .observe(viewLifecycleOwner, Observer<Int> { index ->
                if (SearchListUserProfileManager.getInstance().listUserEntities.value!=null&&
                    SearchListUserProfileManager.getInstance().listUserEntities.value!!.size > 0) {
                    val size = SearchListUserProfileManager.getInstance().listUserEntities.value?.size
                    // Loads the next page when three or fewer cached items remain past the index,
                    // e.g. size 20 and index 17 gives 3; isLoadingMore blocks repeats until
                    // onRequestFinish sets it back to false.
                    if (size!! - index <= 3 && SearchListUserProfileManager.getInstance().isLoadingMore.value != true) {
                        pageNum++
                        httpRequest(pageNum)
                        SearchListUserProfileManager.getInstance().isLoadingMore.setValue(true)
                    }
                }
            })
    }

    private fun initSortList() {
        rvSort.gone()
    }

    override fun initView(root: View) {
        super.initView(root)
        initPaymentPlan()
        // Replaces the base class's listener with the override below, so load-more can also
        // trigger the rate-us check.
        srlContent.setOnRefreshLoadMoreListener(defaultOnRefreshLoadMoreListener())
    }

    override fun defaultOnRefreshLoadMoreListener(): OnRefreshLoadMoreListener {
        return object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                httpRequest(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Runs before pageNum is incremented, so showRateUsDialog sees the page just
                // loaded rather than the one being requested.
                if (boolean(com.ralrofen.common.R.bool.is_showing_rate_us)) {
                    showRateUsDialog()
                }
                pageNum++
                httpRequest(pageNum)
            }
        }
    }


    /**
     * The adapter's callback posts GoToRenewPageEvent and then opens the Play Store subscription
     * URL in a browser or store app.
     */
    override fun createAdapter() = SearchListAdapter(this) {
        EventBusHelper.post(GoToRenewPageEvent())
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(string(com.ralrofen.common.R.string.label_play_store_subscription_url))
        })
    }.apply {
        setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ListUserEntity
            // The clicked item is looked up in dataList rather than used by adapter position; when
            // indexOf returns -1 the click does nothing.
            val newPosition = dataList.indexOf(item)
            if (newPosition != -1) {
                goProfile(index = newPosition, pageFrom = "Browse")
            }
        }
    }

    /**
     * Only a first-page request with CURRENT_LOCATION gets location handling. If location is
     * unavailable, the filter switches to REGION and is persisted, taking the user's home country,
     * state and city when no country is set. If location works but latitude is still 0.0, the fix
     * is fetched first. Every other case goes straight to the base request.
     */
    override fun httpRequest(pageNum: Int) {
        val searchFilterEntity = SearchFilterManager.getInstance().getSearchFilterEntity()
        if (pageNum == 1 && searchFilterEntity.locationType == BrowseLocationType.CURRENT_LOCATION) {
            val manager = CustomLocationManager(activity as BaseActivity)
            if (!manager.canLocation()) {
                searchFilterEntity.locationType = BrowseLocationType.REGION
                if (searchFilterEntity.countryId.isEmpty()) {
                    val user = UserManager.getInstance().getUser()
                    if (user != null) {
                        searchFilterEntity.countryId = user.location.countryId
                        searchFilterEntity.stateId = user.location.stateId
                        searchFilterEntity.cityId = user.location.cityId
                    }
                }
                SearchFilterManager.getInstance().setSearchFilterEntity(searchFilterEntity)
                super.httpRequest(pageNum)
            } else {
                // A latitude of exactly 0.0 is treated as no coordinates yet stored.
                if (searchFilterEntity.locationType == BrowseLocationType.CURRENT_LOCATION && searchFilterEntity.latitude == 0.0) {
                    manager.updateLocation({ locationEntity ->
                        locationEntity?.let {
                            searchFilterEntity.latitude = it.lat
                            searchFilterEntity.longitude = it.lon
                            SearchFilterManager.getInstance().setSearchFilterEntity(searchFilterEntity)
                        }
                        // The request is sent even when locationEntity is null, in which case the
                        // stored coordinates stay unchanged.
                        super.httpRequest(pageNum)
                    })
                } else {
                    super.httpRequest(pageNum)
                }
            }
        } else {
            super.httpRequest(pageNum)
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        // The region fields are blanked on the value returned by copy(), and the query map is
        // built from that value.
        val request = SearchFilterManager.getInstance().getSearchFilterEntity().copy()

        if (request.locationType == BrowseLocationType.ANYWHERE) {
            request.country = ""
            request.countryId = ""
            request.state = ""
            request.stateId = ""
            request.city = ""
            request.cityId = ""
        }

        val map = request.getMap()

        // Sends the page number from the field, so callers set pageNum before the request is
        // built.
        map["page"] = pageNum.toString()

        if (pageNum == 1) {
            map["refresh"] = "1"
        }

        // A resource flag chooses between the new and the old search endpoint, both called with
        // the same map.
        return if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) DiscoverApiService.api.newSearch(map) else DiscoverApiService.api.search(map)
    }

    /**
     * When the finished request was page 2 and the user is not gold, the viewed-me list is fetched
     * once for the dialog shown on pause.
     */
    override fun onRequestFinish() {
        if (pageNum == 2) {
            UserManager.getInstance().getUser()?.let {
                if (!it.isGold) {
                    requestViewedMeList()
                }
            }
        }
        // Clears the flag that the currentIndex observer set, so the next prefetch can start.
        SearchListUserProfileManager.getInstance().isLoadingMore.setValue(false)
    }


    /**
     * @param it 接口数据
     * 过滤一些特殊数据 插入到列表中
     */
    override fun processDataBeforeAddInAdapter(it: List<ListUserEntity>): List<ListUserEntity> {

        //缓存列表数据
        SearchListUserProfileManager.getInstance().listUserEntities.setValue(dataList)

        //重置最后一个升级banner的id和index
        if (pageNum == 1) {
            // A first page restarts banner placement and rotation from scratch.
            lastUpId = null
            upgradeIndex = 0
        }
        val list = it.toMutableList()
        // expiredDate is multiplied by 1000, so it is read as seconds and compared with the clock
        // in milliseconds; with no user it becomes 0 and the result is negative.
        val time = (UserManager.getInstance().getUser()?.expiredDate ?: 0L) * 1000 - System.currentTimeMillis()
        // Integer division truncates: 2.5 days left gives 2, and anything less than one whole day
        // in either direction gives 0, which is bumped to 1.
        var diffDays: Long = time / DateUtils.ONE_DAY_TIME
        if (diffDays == 0L) {
            diffDays = 1L
        }
        val ud = UserManager.getInstance().getUser()?.userId
        // True when the numeric userId is odd and the test resource flag is on. A null user makes
        // the comparison null != 0, so only the flag counts. A non-numeric userId makes toInt
        // throw.
        var isAutoRenew = ud?.toInt()?.rem(2) != 0 && boolean(com.ralrofen.common.R.bool.app_has_auto_renew_test)
        /**
         * gold member显示renew banner 条件
         * 1.未打开auto renew switch
         * 2.到期前7天内
         */
        var haveRenewBanner =
            UserManager.getInstance().getUser()?.autoRenew == 0 && UserManager.getInstance().getUser()?.isGold == true && isAutoRenew && diffDays <= 7L


        /**
         * Gold member 显示auto renew banner 优先级最高
         */
        if (!UserManager.getInstance().getUser()!!.isGold || haveRenewBanner) {

            val upgradeUserModel = ListUserEntity()
            this@BigSearchFragment.lastUpId?.let {
                upgradeUserModel.userId = it
            }


            //获取最后一个升级banner的index
            var lastUpIndex = -1
            // Searches the adapter's already-shown items backwards for the most recent banner, so
            // spacing carries across pages.
            val dataList: MutableList<ListUserEntity> = this@BigSearchFragment.getAdapter().data
            val dataListIterator = dataList.listIterator(dataList.size)
            /*查询最后一个说banner的index*/
            while (dataListIterator.hasPrevious()) {
                val index = dataListIterator.previousIndex()
                val previous = dataListIterator.previous()
                if (previous.userId == this@BigSearchFragment.lastUpId) {
                    lastUpIndex = index
                    break
                }
            }
            /*计算新的banner的位置*/
            val upgradePosition: Int = if (lastUpIndex == -1) {
                (8 - dataList.size).coerceAtLeast(0)
            } else {
                // With no earlier banner, the first one lands at overall position 8: an adapter
                // with 3 items gives position 5, and one with 8 or more gives 0. Otherwise the gap
                // after the last banner is topped up to 12. For example, adapter size 30 with the
                // last banner at 25 leaves 4 items after it, which gives position 8.
                12 - (this@BigSearchFragment.getAdapter().data.size - lastUpIndex - 1)
            }

            // A banner is inserted only when this page has more entries than the computed
            // position.
            if (list.size > upgradePosition) {
                // "-13" is the renew banner; otherwise ids rotate through upgradeBanner.
                upgradeUserModel.userId = if (haveRenewBanner) "-13" else this.getUpgradeId()
                this@BigSearchFragment.lastUpId = upgradeUserModel.userId

                //在指定位置插入banner
                list.add(upgradePosition, upgradeUserModel)
                //循环添加到列表中
                var count = upgradePosition
                // Each later banner goes 13 slots after the previous one, leaving 12 items in
                // between. Starting at 5 with size 30, the first insert is at 18 (size 31), the
                // next at 31, which appends to the end, and then the loop stops.
                while ((count)+12  < list.size) {
                    count += 13
                    val upgradeUserModelLoop = ListUserEntity()
                    upgradeUserModelLoop.userId = if(haveRenewBanner) "-13" else this.getUpgradeId()
                    this@BigSearchFragment.lastUpId = upgradeUserModelLoop.userId
                    list.add(count, upgradeUserModelLoop)
                }
            }
        }
        //首页数据较少时 在末尾追加banner
        if (pageNum == 1 && list.isNotEmpty() && list.size < 3) {
            list.add(
                ListUserEntity(
                    userId = "-2",
                )
            )
        } else if (this.pageNum == 1 && list.isNotEmpty() && list.size < 11) {
            list.add(
                ListUserEntity(
                    userId = "-7",
                )
            )
        }
        return list
    }

    //升级banner的类型
    private val upgradeBanner by lazy {
        // Ids in rotation order; "-12" is included only when the video-chat flag is on, so the
        // list holds two or three entries.
        val list = ArrayList<String>().apply {
            add("-10")
            if (boolean(com.ralrofen.common.R.bool.need_video_chat)) {
                add("-12")
            }
            add("-11")
        }
        return@lazy list
    }

    //获取交替的一个升级内容
    private fun getUpgradeId():String{
        // Cycles with the list size: with three entries successive calls give -10, -12, -11, -10;
        // with two they give -10, -11, -10.
        val upIndex = this@BigSearchFragment.upgradeIndex%this@BigSearchFragment.upgradeBanner.size
        val us = when(upIndex){
            0->this@BigSearchFragment.upgradeBanner[0]
            1->this@BigSearchFragment.upgradeBanner[1]
            2->this@BigSearchFragment.upgradeBanner[2]
            else ->"-10"
        }
        this@BigSearchFragment.upgradeIndex++
        return us
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    // 定位授权
    private fun showLocationPermission() {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // 同一天显示一次
        val show = showedToday("KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)")
        // The permission prompt fragment is added into clRoot only if it was not shown today and
        // location is currently unavailable.
        if (!show && !CustomLocationManager(activity as BaseActivity).canLocation()) {
            transaction.add(R.id.clRoot, LocationPermissionFragment(), "locationPermissionFragment")
            transaction.commit()
            // Returns after committing the add, so the removal path below never runs in the same
            // call.
            return
        }

        // Otherwise any prompt already attached under that tag is removed; the transaction is
        // committed even if it is empty.
        fragmentManager.findFragmentByTag("locationPermissionFragment")?.let {
            transaction.remove(it)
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
        val title = getString(com.ralrofen.common.R.string.no_profiles_found)
        val button = getString(com.ralrofen.common.R.string.label_edit_filters).uppercase()
        val content = getString(R.string.search_empty_content)
        val icon = drawable(com.ralrofen.common.R.drawable.location_icon)
        // The passed texts are ignored: the empty state always shows the search-specific title,
        // content and location icon, its button opens the filter screen, and no second button is
        // given.
        super.customEmptyView(
            rootView, title, { startActivity(Intent(requireContext(), SearchFilterActivity::class.java)) },
            button, content, icon, "", null
        )
    }

    private fun like(userId: String, onFailed: () -> Unit) {
        // Shows loading while the call runs. On success it toasts and broadcasts
        // UpdateUserStateEvent with state 1. On failure it calls onFailed before toasting the
        // error message.
        ApiService.api.likeUser(userId = userId).compose(RxUtil.ioMain()).compose(withLoading()).subscribe(HttpResultSubscriber(
            this,
            {
                ToastUtils.textToast(getString(R.string.like_success), level = ToastUtils.TOAST_LEVEL_SUCCESS)
                EventBusHelper.post(UpdateUserStateEvent(userId, 1))
            },
            {
                onFailed()
                ToastUtils.textToast(it.message)
            },
            {},
        ))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickDiscoverLocationPermissionEvent(event: ClickDiscoverLocationPermissionEvent) {
        showLocationPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // autoRefresh fires the refresh listener, reloading page 1 after a payment.
        srlContent.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFilterEvent(event: UpdateSearchFilterEvent) {
        // Re-enables refresh and load-more and scrolls to the top before reloading with the new
        // filter.
        setCanRefreshOrLoadMore(true)
        rvList.scrollToPosition(0)
        srlContent.autoRefresh()
    }

    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        //如果列表没数据不用去移除相关数据
        if(getAdapter().data.isEmpty()){
            return
        }
        val userEntity = getAdapter().data.firstOrNull {
            event.userId == it.userId
        }
        userEntity?.let {
            // -1 means the event is not about hiding, so the user is removed right away; 1 or any
            // other value stages a hide or unhide for the next onResume.
            if (event.isHideFormSearch != -1) {
                updateHideSearchData(event.userId, event.isHideFormSearch == 1)
            } else {
                getAdapter().data.remove(it)
                getAdapter().notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        clickFilter = false
        AnalysisHelper.logEvent("Browse_Page_View")
        // Applies the hides staged while another screen was in front.
        asyncHideFromSearchData()
    }

    override fun onPause() {
        super.onPause()
        if (clickFilter) {
            return
        }
        showViewedMeDialog()
    }

    // Viewed me dialog 条件
    private fun showViewedMeDialog() {
        // Requires at least 40 loaded items, no showing today, and at least 4 viewed-me users.
        if (dataList.size >= 40
            && !showedToday("KEY_BROWSE_VIEWED_ME_DIALOG(user_id)")
            && viewedMeList.isNotEmpty()
            && viewedMeList.size >= 4
        ) {
            ActivityStackManager.getInstance().currentActivity()?.let {
                ViewedMeDialog(it, viewedMeList).show()
                // The daily flag is set only when there was a current activity to show the dialog
                // in.
                showedToday("KEY_BROWSE_VIEWED_ME_DIALOG(user_id)", true)
            }
        }
    }

    /**
     * show rate us dialog
     */
    private fun showRateUsDialog() {
        val openAppCount = SharedPreferenceUtil.get("KEY_OPEN_APP_COUNT", 0)
        val isShowRateUs = SharedPreferenceUtil.get("KEY_SHOW_RATE_US", false)
        // Example: after page 3 loads pageNum is 3, so the dialog can first appear on the
        // load-more that requests page 4.
        if (openAppCount >= 2 && !isShowRateUs && pageNum >= 3)
            RateUsDialog(requireContext()).show()
    }

    private fun requestViewedMeList() {
        ApiService.api.getVisitedMeUsers(1, 9, "visitedCnt", 0)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(
                this,
                {
                    // Only success is handled; viewedMeList keeps its previous value, empty at
                    // start, if the call fails.
                    viewedMeList = it
                },
            ))
    }

    /**
     * Users waiting to be removed from the adapter on the next onResume.
     */
    private var tmpRemoveUserList: MutableList<ListUserEntity> = ArrayList()

    /*
    暂存被隐藏的用户，等onResume时统一从列表移除；取消隐藏时从暂存中去掉
     */
    private fun updateHideSearchData(userId: String, isHide: Boolean) {
        if (isHide) {
            // A hide stages the adapter's own entity, so the later remove(it) can find the same
            // object.
            getAdapter().data.find { userId == it.userId }?.let {
                tmpRemoveUserList.add(it)
            }
        } else {
            // An unhide before onResume cancels the staged removal by userId.
            tmpRemoveUserList.removeIf { userId == it.userId }
        }
    }

    private fun asyncHideFromSearchData() {
        if (tmpRemoveUserList.isEmpty()) {
            return
        }
        tmpRemoveUserList.forEach {
            // Each staged user is removed through the adapter, then the staging list is emptied so
            // removals are not repeated.
            getAdapter().remove(it)
        }
        tmpRemoveUserList.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideStateEvent(event: UpdateHideFromSearchEvent) {
    }

    private fun initPaymentPlan() {
        // A half-price promo change redraws every row.
        PaymentPlanManager.getInstance().isInHalfPricePromo.observe(viewLifecycleOwner, Observer<Boolean> {
            getAdapter().notifyDataSetChanged()
        })
        UserManager.getInstance().autoRenewLiveData.observe(viewLifecycleOwner, Observer<Int> {
            // Once auto renew turns on (value 1), every "-13" renew banner is removed through the
            // iterator, which avoids a concurrent-modification error while looping, and the list
            // is redrawn.
            if (it == 1) {
                val iterator = getAdapter().data.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().userId == "-13") {
                        iterator.remove()
                    }
                }
                getAdapter().notifyDataSetChanged()
            }
        })
    }

}
