/*
 * A bottom-sheet dialog that lets the user pick a country, state or city, chosen by chooseType,
 * and reports the updated location through onDone. It reads countries and states from the local
 * LocationDao inside a main-thread coroutine scope, and fetches cities over the network through
 * ApiService. Cities are cached per state id. Every load goes through updateListData, which fills
 * the adapter and the letter side bar. selectedKey drives the check mark in ListAdapter. dismiss
 * cancels the scope and the pending request, and show creates a new scope when the dialog is shown
 * again.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.entity.CityEntity
import com.ralrofen.common.data.entity.LocationEntity
import com.ralrofen.common.db.LocationDao
import com.ralrofen.common.db.LocationDatabase
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.WaveSideBarView
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.json.JsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ChooseRegionDialog(
    context: Context,
    private val chooseType: Int,
    private val oldLocationEntity: LocationEntity = LocationEntity(),
    private val needAll: Boolean = true, //是否显示全部
    private val onDone: (LocationEntity) -> Unit = {},
    private val isFromSearchFilter: Boolean = false, //是否从搜索筛选进去的
    private val needLimitCountry: Boolean = false, //是否需要出现国家限制
) : Dialog(context, R.style.MoreDialog) {

    // SELECT_KEY_ALL marks the synthetic "all" row and SELECT_KEY_NULL marks no selection. Both
    // are negative sentinels compared against parsed integer ids.
    companion object {
        const val CHOOSE_TYPE_COUNTRY = 0
        const val CHOOSE_TYPE_STATE = 1
        const val CHOOSE_TYPE_CITY = 2
        private const val SELECT_KEY_ALL = -2
        private const val SELECT_KEY_NULL = -1
        const val UNCATEGORIZED_TAG = "#"
    }

    private val rvList: RecyclerView by bind(R.id.rvList)
    private val wsbView: WaveSideBarView by bind(R.id.wsbView)
    private val loadingView: DataLoadingView by bind(R.id.loadingView)
    private val tvDone: View by bind(R.id.tvDone)
    private val tvBack: View by bind(R.id.tvBack)
    private val title: TextView by bind(R.id.tvTitle)

    private lateinit var scope: CoroutineScope

    private lateinit var adapter: ListAdapter
    private var httpSubscriber: HttpResultSubscriber<List<CityEntity>>? = null

    // This is the key of the row showing a check mark. A click must refresh both the old and the
    // new row so that only one mark is visible.
    private var selectedKey: Int = SELECT_KEY_NULL
    private lateinit var locationDao: LocationDao
    private lateinit var locationEntity: LocationEntity

    private var dataList: List<TypeEntity> = emptyList()
    private var cityList: List<TypeEntity> = emptyList()
    // cityList is cached together with the state id it was loaded for, so reopening cities for the
    // same state skips the network.
    private var cityListStateId: String = ""

    // The "all states" and "all cities" rows share the key -2. A click on either therefore stores
    // "-2" as the id.
    private val allStatesEntity by lazy {
        TypeEntity(
            SELECT_KEY_ALL,
            context.getString(R.string.all_states)
        )
    }

    private val allCityEntity by lazy {
        TypeEntity(
            SELECT_KEY_ALL,
            context.getString(R.string.all_cities)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_region)
        val window = this.window
        window?.setGravity(Gravity.BOTTOM)
        // The window is three quarters of the screen height, for example 1500 px on a 2000 px tall
        // screen.
        window?.attributes?.height = (ScreenUtil.getScreenHeight() * 3 / 4)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        scope = MainScope()
        locationDao = LocationDatabase.getInstance().locationDao()
        // The dialog edits a JSON round-trip copy of oldLocationEntity, and the !! throws if
        // parsing returns null.
        locationEntity = JsonUtil.fromJson(JsonUtil.toJson(oldLocationEntity), LocationEntity::class.java)!!
        initView()
    }

    private fun initView() {
        tvDone.gone()
        tvBack.click {
            dismiss()
        }
        title.text = when (chooseType) {
            CHOOSE_TYPE_COUNTRY -> "COUNTRY"
            CHOOSE_TYPE_STATE -> "STATE / PROVINCE"
            else -> "CITY"
        }
        wsbView.setOnTouchLetterChangeListener { letter ->
            //该字母首次出现的位置
            var position = 0
            // For "#", position stays 0 and the list jumps to the top. For a letter, position is
            // the first matching index, or -1 if none matches, and then no scroll happens.
            if (letter != UNCATEGORIZED_TAG) {
                for (i in 0 until adapter.data.size) {
                    // Country lists are scanned starting four entries in. For example, at i = 0
                    // the letter is checked against index 4.
                    position = i + if (chooseType == CHOOSE_TYPE_COUNTRY) 4 else 0
                    if (position < adapter.data.size && adapter.data[position].value.first().toString()
                            .equals(letter, true)
                    ) {
                        break
                    }
                    position = -1
                }
            }
            if (position != -1) {
                rvList.scrollToPosition(position)
            }
        }
        rvList.layoutManager = LinearLayoutManager(context)
        adapter = ListAdapter()
        adapter.setOnItemClickListener { adapter, _, position ->
            if (dataList.size <= position) {
                return@setOnItemClickListener
            }
            val key = dataList[position].key
            val value = dataList[position].value
            val oldPosition = dataList.indexOfFirst { it.key == selectedKey }
            if (oldPosition > -1) {
                adapter.notifyItemChanged(oldPosition)
            }
            selectedKey = key
            adapter.notifyItemChanged(position)
            // Picking a level clears every level below it, because a state or city from the old
            // parent would no longer match.
            when (chooseType) {
                CHOOSE_TYPE_COUNTRY -> {
                    locationEntity.countryId = key.toString()
                    locationEntity.country = value
                    //切换国家时，清空“州/省”、“城市”
                    locationEntity.stateId = ""
                    locationEntity.state = ""
                    locationEntity.cityId = ""
                    locationEntity.city = ""
                }

                CHOOSE_TYPE_STATE -> {
                    locationEntity.stateId = key.toString()
                    locationEntity.state = value
                    locationEntity.cityId = ""
                    locationEntity.city = ""
                }

                CHOOSE_TYPE_CITY -> {
                    //选择城市时，若城市非会员可选择且为筛选进入，直接跳转升级页面
                    if (UserManager.getInstance().user?.isGold != true && isFromSearchFilter) {
                        goUpgrade("PAYMENT_BANNER_INDEX_FILTER", openFrom = "Filter_City")
                    } else {
                        locationEntity.cityId = key.toString()
                        locationEntity.city = value
                    }
                }
            }
            onDone(locationEntity)
            dismiss()
        }
        rvList.adapter = adapter
        //如果州、城市ID、名称不一致，则清空
        if (locationEntity.countryId == "0") {
            locationEntity.countryId = ""
        }
        if (locationEntity.stateId == "0" || locationEntity.stateId == "4010" || locationEntity.stateId == "4163"
            || locationEntity.stateId == "4175" || locationEntity.stateId == "4208") {
            locationEntity.stateId = ""
            locationEntity.state = ""
        }
        if (locationEntity.cityId == "0" || locationEntity.state.isEmpty() || locationEntity.stateId.isEmpty()) {
            locationEntity.cityId = ""
        }
        when (chooseType) {
            CHOOSE_TYPE_COUNTRY -> {
                getCountryList()
            }

            CHOOSE_TYPE_STATE -> {
                getStateList()
            }

            CHOOSE_TYPE_CITY -> {
                getCityList()
            }
        }
    }

    /**
     * 获取州列表
     */
    private fun getStateList() {
        // Without a country there is nothing to query, so the list stays empty.
        if (locationEntity.countryId.isEmpty()) return
        // The rows use the same fixed state ids that were cleared during setup. They are sorted by
        // name and keyed by the state id parsed to Int.
        scope.launch {
            dataList = locationDao.getStateListByCountryId(locationEntity.countryId)
                .filter { it.id != "4010" && it.id != "4163" && it.id != "4175" && it.id != "4208" }
                .sortedBy { it.name }
                .map {
                    TypeEntity(it.id.toInt(), it.name)
                }
            //添加全部
            dataListAddAllType(CHOOSE_TYPE_STATE)
            if (dataList.isNotEmpty()) {
                // When no state is chosen, the "all states" row gets the check mark.
                selectedKey = if (locationEntity.stateId.isNotEmpty()) locationEntity.stateId.toInt() else SELECT_KEY_ALL
                updateListData(dataList)
                //定位
                rvList.scrollToPosition(dataList.indexOfFirst {
                    it.key == selectedKey
                })
            }
        }
    }

    /**
     * 获取国家列表
     */
    private fun getCountryList() {
        scope.launch {
            dataList = if (!needLimitCountry) {
                locationDao.getCountryList().map {
                    TypeEntity(it.id.toInt(), it.name)
                }
            } else {
                // Kotlin sorts are stable, so the result is ordered by descending weight, with
                // ties in ascending id order. For example, (id 3, w 5), (1, 5), (2, 9) becomes 2,
                // 1, 3.
                locationDao.getCountryLimitList(string(R.string.limit_country).split(","))
                    .sortedBy { it.id.toInt() }
                    .sortedByDescending { it.weight }
                    .map {
                        TypeEntity(it.id.toInt(), it.name)
                    }
            }
            if (locationEntity.countryId.isNotEmpty()) {
                selectedKey = locationEntity.countryId.toInt()
            }
            updateListData(dataList)
            //定位
            val position = dataList.indexOfFirst {
                it.key == selectedKey
            }
            if (position >= 0) {
                rvList.scrollToPosition(position)
            }
        }
    }

    /**
     * 获取城市列表
     */
    private fun getCityList() {
        // A city needs a state id. The selected key is set before the cache check so that both the
        // cached path and the network path use it.
        if (locationEntity.stateId.isEmpty()) return
        //缓存查询
        selectedKey = if (locationEntity.cityId.isNotEmpty()) locationEntity.cityId.toInt() else SELECT_KEY_ALL
        // The cache is reused only if it was filled for this exact state and is not empty.
        if (locationEntity.stateId == cityListStateId && cityList.isNotEmpty()) {
            dataList = cityList
            //添加全部
            dataListAddAllType(CHOOSE_TYPE_CITY)
            updateListData(dataList)
            val position = dataList.indexOfFirst {
                it.key == selectedKey
            }
            rvList.scrollToPosition(position)
        } else {
            // The old rows are cleared so that no stale list shows while the request runs.
            adapter.setList(emptyList())
            requestCityList(locationEntity.stateId)
        }
    }

    /**
     * 请求城市列表
     */
    private fun requestCityList(stateId: String) {
        // The "all states" sentinel ("-2") is not a real state, so no request is sent for it.
        if (stateId == allStatesEntity.key.toString()) {
            return
        }
        loadingView.showLoading()
        httpSubscriber = HttpResultSubscriber<List<CityEntity>>(success = {
            if (chooseType != CHOOSE_TYPE_CITY || stateId != locationEntity.stateId) {
                return@HttpResultSubscriber
            }
            cityListStateId = stateId
            cityList = it.sortedBy { city -> city.cityName }.map { data ->
                TypeEntity(data.cityId.toInt(), data.cityName)
            }
            dataList = cityList
            //添加全部
            dataListAddAllType(CHOOSE_TYPE_CITY)
            updateListData(dataList)
            rvList.visible()
            val position = dataList.indexOfFirst {
                it.key == selectedKey
            }
            rvList.scrollToPosition(position)
            loadingView.showContentView()
        }, error = {
            ToastUtils.textToast(string(R.string.network_failed_title))
            loadingView.showErrorView()
            loadingView.setErrorClickListener {
                requestCityList(stateId)
            }
        }, complete = {}).also {
            ApiService.api.getCityList(stateId).compose(RxUtil.ioMain()).subscribe(it)
        }
    }

    /**
     * 更新列表数据
     */
    private fun updateListData(dataList: List<TypeEntity>) {
        adapter.setList(dataList)
        wsbView.visible(dataList.isNotEmpty())
        wsbView.requestLayout()
        // The side-bar letters are the distinct first characters of the row texts, sorted. For
        // example, "Alaska", "Alabama" and "Boston" give A and B. Countries also get "#", which
        // sorts before letters.
        val letters = dataList.map {
            it.value.first().toString()
        }.toMutableSet().toMutableList().also {
            if (chooseType == CHOOSE_TYPE_COUNTRY) {
                it.add(0, UNCATEGORIZED_TAG)
            }
            it.sort()
        }
        wsbView.setLetters(letters)
    }

    /**
     * 在列表中添加标记项
     */
    private fun dataListAddAllType(chooseType: Int) {
        // The row is added only when needAll is set and the list has entries, and it is placed at
        // index 0. The contains check stops it from being inserted twice into the same list.
        if (!needAll) {
            return
        }
        val typeEntity = when (chooseType) {
            CHOOSE_TYPE_STATE -> allStatesEntity
            CHOOSE_TYPE_CITY -> allCityEntity
            else -> return
        }
        if (dataList.isNotEmpty() && !dataList.contains(typeEntity)) {
            dataList = dataList.toMutableList().also {
                it.add(0, typeEntity)
            }
        }
    }

    // The coroutine scope is cancelled and the network subscription is disposed, so no callback
    // touches the views after the dialog closes.
    override fun dismiss() {
        scope.cancel()
        httpSubscriber?.dispose()
        super.dismiss()
    }

    // Dialog.onCreate runs only on the first show. A dialog shown again after dismiss therefore
    // needs a new scope here, because the old one was cancelled.
    override fun show() {
        super.show()
        if (::scope.isInitialized && scope.isActive) {
            return
        }
        scope = MainScope()
    }

    private inner class ListAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_choose_location_dialog_list) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            holder.setText(R.id.tvContent, item.value)
            // Only the row whose key equals selectedKey shows the check mark.
            holder.setVisible(R.id.ivCheck, selectedKey == item.key)
        }
    }
}
