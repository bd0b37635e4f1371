/*
 * Shows a bottom-sheet dialog where the user picks a country, then a state, then a city, and
 * returns the edited location through onDone. The countries and states come from the local
 * LocationDao, while cities are fetched from ApiService and cached for the last state fetched. One
 * RecyclerView is reused for all three levels: chooseType records which level is open, dataList
 * holds the rows it shows, and selectedKey marks the checked row. switchView controls which header
 * rows, the list and the letter side bar are visible. The header-row click handlers load data into
 * the list and item clicks move the user on to the next level.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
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
import com.ralrofen.common.widget.WaveSideBarView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.json.JsonUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The dialog edits a copy of oldLocationEntity and passes that copy to onDone only when Done is
 * tapped. cityNeedGold puts city selection behind a gold check. showAllStatesAndAllCities adds
 * "all" rows, and needLimitCountry restricts the countries to those in the limit_country resource.
 */
class ChooseLocationDialog(
    context: Context,
    private val oldLocationEntity: LocationEntity = LocationEntity(),
    private val onDone: (LocationEntity) -> Unit = {},
    private val cityNeedGold: Boolean = false,
    private val showAllStatesAndAllCities: Boolean = false,
    private val needLimitCountry: Boolean = false,
) : Dialog(context, R.style.MoreDialog) {

    private val tvBack: TextView by bind(R.id.tvBack)
    private val tvDone: TextView by bind(R.id.tvDone)
    private val tvTitle: TextView by bind(R.id.tvTitle)
    private val clCountry: ConstraintLayout by bind(R.id.clCountry)
    private val tvCountryContent: TextView by bind(R.id.tvCountryContent)
    private val clState: ConstraintLayout by bind(R.id.clState)
    private val tvStateContent: TextView by bind(R.id.tvStateContent)
    private val clCity: ConstraintLayout by bind(R.id.clCity)
    private val tvCityContent: TextView by bind(R.id.tvCityContent)
    private val ivCityGold: ImageView by bind(R.id.ivCityGold)
    private val pbCity: ProgressBar by bind(R.id.pbCity)
    private val rvList: RecyclerView by bind(R.id.rvList)
    private val wsbView: WaveSideBarView by bind(R.id.wsbView)

    // The scope is created in onCreate and recreated in show() after dismiss() cancels it, because
    // every click handler launches into it.
    private lateinit var scope: CoroutineScope
    private lateinit var locationDao: LocationDao
    // This is the working copy of the location. Every item click writes into it, and onDone
    // receives it.
    private lateinit var locationEntity: LocationEntity

    // These are the rows currently given to the adapter; item-click positions index into this
    // list.
    private var dataList = listOf<TypeEntity>()
    // This holds the last state list loaded. switchView(SELECT_KEY_NULL) shows the state row only
    // when it is non-empty.
    private var stateList = listOf<TypeEntity>()
    // This caches the cities of cityListStateId. It is reused when the city row is reopened for
    // the same state.
    private var cityList = listOf<TypeEntity>()
    // This is the key of the checked row, or SELECT_KEY_NULL (-1) when none is checked.
    private var selectedKey = SELECT_KEY_NULL
    private var cityListStateId = ""
    // This is the open level (country, state or city) or CHOOSE_TYPE_NULL when the list is
    // collapsed. Only switchView assigns it.
    private var chooseType = CHOOSE_TYPE_NULL

    // This synthetic row uses key SELECT_KEY_ALL (-2); getCityList and switchView compare stateId
    // against it to hide the city row.
    private val allStatesEntity by lazy {
        TypeEntity(SELECT_KEY_ALL, context.getString(R.string.all_states))
    }
    private val allCityEntity by lazy {
        TypeEntity(SELECT_KEY_ALL, context.getString(R.string.all_cities))
    }

    private lateinit var adapter: ListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_location)
        window?.run {
            setGravity(Gravity.BOTTOM)
            attributes.apply {
                // The window takes three quarters of the screen height; for example, a 2400 px
                // screen gives a height of 1800 px.
                height = ScreenUtil.getScreenHeight() * 3 / 4
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        scope = MainScope()
        locationDao = LocationDatabase.instance.locationDao()
        // locationEntity is built by serializing oldLocationEntity to JSON and reading it back.
        // All later edits go to locationEntity.
        locationEntity = JsonUtil.fromJson(JsonUtil.toJson(oldLocationEntity), LocationEntity::class.java)
        initView()
    }

    override fun show() {
        super.show()
        // onCreate runs only on the first show, so a dialog shown again after dismiss() gets a
        // fresh scope here instead of the cancelled one.
        if (!::scope.isInitialized || !scope.isActive) scope = MainScope()
        Flog.e("lifeCycle dialog", "show==${this.javaClass.name}")
    }

    override fun dismiss() {
        // Cancelling the scope before dismissing drops any pending DAO coroutines started by the
        // click handlers.
        scope.cancel()
        super.dismiss()
    }

    private fun initView() {
        ivCityGold.visible(cityNeedGold)
        tvDone.run {
            text = string(com.ralrofen.libs.R.string.label_save)
        }
        tvTitle.text = string(R.string.label_location).uppercase()
        // Cleans up the incoming ids, fills the header rows, and then opens the list.
        scope.launch {
            locationEntity.run {
                // A country id of "0" is treated as no country.
                if (countryId == "0") {
                    countryId = ""
                }
                // Both stateId and the state name are cleared for these ids; the same ids are also
                // filtered out of every state list below.
                if (stateId == "0"
                    || stateId == "4010" || stateId == "4163" || stateId == "4175" || stateId == "4208"
                ) {
                    stateId = ""
                    state = ""
                }
                // A city id is kept only when a state is still present.
                if (cityId == "0" || state.isEmpty() || stateId.isEmpty()) {
                    cityId = ""
                }
                // With no country known, only the country row stays visible, and the country list
                // is opened.
                if (country.isEmpty() && countryId.isEmpty()) {

                    dataList = if (needLimitCountry) {
                        // The comma-separated resource gives the allowed country ids. The second
                        // sort is stable, so countries with equal names keep ascending-id order,
                        // for example (5, "A"), (2, "A") becomes 2 and then 5.
                        val limitCountryList = locationDao.getCountryLimitList(string(R.string.limit_country).split(","))
                        limitCountryList.sortedWith(compareBy { it.id.toInt() })
                            .sortedWith(compareBy { it.name })
                            .map { TypeEntity(it.id.toInt(), it.name) }
                    } else {
                        locationDao.getCountryList().map { TypeEntity(it.id.toInt(), it.name) }
                    }
                    clState.gone()
                    clCity.gone()
                    updateListData(dataList)
                    wsbView.gone()
                    // performClick goes through clCountry's click handler: chooseType is not yet
                    // country, so it switches to country mode and reloads dataList.
                    clCountry.performClick()
                    return@launch
                }

                // If only the id is known, the country name is looked up by id; it falls back to
                // empty text when the lookup finds nothing.
                tvCountryContent.text = country.ifEmpty { locationDao.getCountryById(countryId)?.name ?: "" }

                // When a state is known, the city row shows the stored city, or "all cities" when
                // that option is on; otherwise it is hidden.
                if (state.isNotEmpty() || stateId.isNotEmpty()) {
                    tvStateContent.text = state.ifEmpty { locationDao.getStateById(stateId)?.name ?: "" }
                    when {
                        city.isNotEmpty() -> {
                            tvCityContent.text = city
                        }

                        showAllStatesAndAllCities -> {
                            tvCityContent.text = string(R.string.all_cities)
                        }

                        else -> {
                            clCity.gone()
                        }
                    }
                    updateListData(dataList)
                    wsbView.gone()
                    clCountry.performClick()
                } else {
                    // When no stateId is known, the country id is resolved from the country name
                    // if needed, and the states are loaded with the excluded ids removed.
                    dataList = locationDao.getStateListByCountryId(countryId.ifEmpty { locationDao.getCountryByName(country)?.id ?: "" })
                        .filter {
                            it.id != "4010" && it.id != "4163" && it.id != "4175" && it.id != "4208"
                        }.map { TypeEntity(it.id.toInt(), it.name) }.also { list ->
                            if (list.isEmpty()) {
                                clState.gone()
                                if (showAllStatesAndAllCities) tvStateContent.text = string(R.string.all_states)
                            }
                        }
                    // The "all states" row is prepended only when the list is non-empty, so an
                    // empty list still hides the state row.
                    if (showAllStatesAndAllCities) {
                        dataListAddAllType(CHOOSE_TYPE_STATE)
                        if (dataList.isEmpty()) {
                            tvStateContent.text = string(R.string.all_states)
                            clState.gone()
                        }
                    }
                    // stateList is recorded so that collapsing the list later keeps the state row
                    // visible.
                    stateList = dataList
                    clCity.gone()
                    updateListData(dataList)
                    wsbView.gone()
                    clCountry.performClick()
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(context)
        rvList.layoutManager = linearLayoutManager
        // The side bar's "#" jumps to the top. Any other letter finds the first row whose name
        // starts with it, ignoring case; for example, "b" matches "Brazil".
        wsbView.setOnTouchLetterChangeListener {
            val position =
                if (it == UNCATEGORIZED_TAG) 0 else adapter.data.indexOfFirst { item -> item.value.first().toString().equals(it, true) }
            val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            // Scroll only when the target row is not already on screen
            if (position != -1 && (position < firstItemPosition || position > lastItemPosition)) {
                rvList.scrollToPosition(position)
            }
        }
        adapter = ListAdapter()
        adapter.setOnItemClickListener { adapter, _, position ->
            if (dataList.size <= position) return@setOnItemClickListener
            // The position indexes dataList, which the guard above checks against its size so a
            // stale position is ignored.
            val key = dataList[position].key
            val value = dataList[position].value
            // Tapping the checked row again re-clicks the open level's header. Each header handler
            // collapses the list when its level is already open.
            if (key == selectedKey) {
                when (chooseType) {
                    CHOOSE_TYPE_COUNTRY -> clCountry.callOnClick()
                    CHOOSE_TYPE_STATE -> clState.callOnClick()
                    CHOOSE_TYPE_CITY -> clCity.callOnClick()
                }
                return@setOnItemClickListener
            }
            dataList.indexOfFirst { it.key == selectedKey }.also {
                if (it > -1) adapter.notifyDataSetChanged()
            }
            // selectedKey is updated before notifyDataSetChanged so that convert moves the check
            // mark to the new row.
            selectedKey = key
            adapter.notifyDataSetChanged()
            when (chooseType) {
                // Choosing a country clears the state and city, then opens the state list through
                // clState's handler.
                CHOOSE_TYPE_COUNTRY -> {
                    locationEntity.apply {
                        countryId = key.toString()
                        country = value
                        stateId = ""
                        state = ""
                        cityId = ""
                        city = ""
                        tvCountryContent.text = country
                        tvStateContent.text = ""
                        tvCityContent.text = ""
                        clState.callOnClick()
                    }
                }

                CHOOSE_TYPE_STATE -> {
                    locationEntity.apply {
                        stateId = key.toString()
                        state = value
                        cityId = ""
                        city = ""
                        tvStateContent.text = state
                        tvCityContent.text = ""
                        // For a non-gold user, the state is still saved. Clicking clState while
                        // the state level is open collapses the list instead of opening the
                        // cities.
                        if (cityNeedGold && !UserManager.instance.user!!.isGold) {
                            clState.callOnClick()
                            return@setOnItemClickListener
                        }
                        clCity.callOnClick()
                    }
                }

                CHOOSE_TYPE_CITY -> {
                    locationEntity.apply {
                        cityId = key.toString()
                        city = value
                        tvCityContent.text = city
                        // Choosing a city finishes the chain and collapses the list.
                        switchView(SELECT_KEY_NULL)
                    }
                }
            }
        }
        rvList.adapter = adapter
        clCountry.click {
            // A second tap on the country header while the country level is open closes the list.
            if (chooseType == CHOOSE_TYPE_COUNTRY) {
                switchView(SELECT_KEY_NULL)
                return@click
            }
            switchView(CHOOSE_TYPE_COUNTRY)
            scope.launch {
                dataList = if (needLimitCountry) {
                    val limitCountryList = locationDao.getCountryLimitList(string(R.string.limit_country).split(","))
                    limitCountryList.sortedWith(compareBy { it.id.toInt() })
                        .sortedWith(compareBy { it.name })
                        .map { TypeEntity(it.id.toInt(), it.name) }
                } else {
                    locationDao.getCountryList().map { TypeEntity(it.id.toInt(), it.name) }
                }
                updateListData(dataList)
                // The current countryId is pre-checked, or -1 if it is not in the list, and the
                // list scrolls to that row.
                selectedKey = dataList.firstOrNull { items -> items.key.toString() == locationEntity.countryId }?.key ?: -1
                wsbView.gone()
                rvList.scrollToPosition(dataList.indexOfFirst { it.key == selectedKey })
            }
        }
        clState.click {
            // The state header does nothing until a country has been chosen.
            if (locationEntity.countryId.isEmpty()) {
                return@click
            }
            if (chooseType == CHOOSE_TYPE_STATE) {
                switchView(SELECT_KEY_NULL)
                return@click
            }
            switchView(CHOOSE_TYPE_STATE)
            scope.launch {
                dataList = locationDao.getStateListByCountryId(
                    locationEntity.countryId.ifEmpty { locationDao.getCountryByName(tvCountryContent.text.toString())?.id ?: "" }
                ).filter {
                    it.id != "4010" && it.id != "4163" && it.id != "4175" && it.id != "4208"
                }.map { TypeEntity(it.id.toInt(), it.name) }.also { list ->
                    if (list.isEmpty()) clState.gone()
                }
                if (showAllStatesAndAllCities) {
                    dataListAddAllType(CHOOSE_TYPE_STATE)
                    if (dataList.isEmpty()) clState.gone()
                }
                stateList = dataList
                updateListData(dataList)
                // The stored stateId is pre-checked the same way the country is pre-checked above.
                selectedKey = dataList.firstOrNull { items -> items.key.toString() == locationEntity.stateId }?.key ?: -1
                wsbView.gone()
                rvList.scrollToPosition(dataList.indexOfFirst { it.key == selectedKey })
            }
        }
        clCity.click {
            // The gold check runs before any other guard, so a non-gold user always gets the
            // upgrade screen from this row.
            if (cityNeedGold && !UserManager.instance.user!!.isGold) {
                showGoldDialog()
                return@click
            }
            if (locationEntity.stateId.isEmpty()) return@click
            // Taps are ignored while a city request is in flight; pbCity stays visible until the
            // request's last callback.
            if (pbCity.isVisible) return@click
            // The list collapses only when cities were already loaded; otherwise the tap opens and
            // loads them.
            if (cityList.isNotEmpty() && chooseType == CHOOSE_TYPE_CITY) {
                switchView(SELECT_KEY_NULL)
                return@click
            }
            switchView(CHOOSE_TYPE_CITY)
            // The stored cityId becomes the checked key, or -1 when no city is set.
            selectedKey = if (locationEntity.cityId.isNotEmpty()) locationEntity.cityId.toInt() else -1
            // Cached cities are reused only when they belong to the same state; otherwise they are
            // fetched again.
            if (locationEntity.stateId == cityListStateId && cityList.isNotEmpty()) {
                dataList = cityList
                if (showAllStatesAndAllCities) dataListAddAllType(CHOOSE_TYPE_CITY)
                updateListData(dataList)
                rvList.scrollToPosition(dataList.indexOfFirst { it.key == selectedKey })
                return@click
            }
            // The list and city text are cleared so that nothing from the previous state shows
            // while loading.
            tvCityContent.text = ""
            adapter.setList(listOf())
            getCityList(locationEntity.stateId)
        }
        tvBack.click {
            dismiss()
        }
        tvDone.isAllCaps = true
        // The dialog is dismissed first, and then the edited copy is handed to the caller.
        tvDone.click {
            dismiss()
            onDone(locationEntity)
        }
    }

    private fun getCityList(stateId: String) {
        if (pbCity.isVisible) return
        // The "all states" row (key -2) has no cities, so the city row is hidden and no request is
        // made.
        if (stateId == allStatesEntity.key.toString()) {
            clCity.gone()
            return
        }
        pbCity.visible()
        ApiService.api.getCityList(stateId).compose(RxUtil.ioMain()).subscribe(
            HttpResultSubscriber<List<CityEntity>>(
                null,
                { cityListEntity ->
                    if (chooseType != CHOOSE_TYPE_CITY || stateId != locationEntity.stateId) return@HttpResultSubscriber
                    cityListStateId = stateId
                    // Cities are sorted by name before being turned into rows, so the side-bar
                    // letters follow the list order.
                    cityList = cityListEntity.sortedBy { it.cityName }.map { items ->
                        TypeEntity(items.cityId.toInt(), items.cityName)
                    }
                    if (cityList.isEmpty()) clCity.gone()
                    dataList = cityList
                    if (showAllStatesAndAllCities) dataListAddAllType(CHOOSE_TYPE_CITY)
                    updateListData(dataList)
                    rvList.visible()
                    rvList.scrollToPosition(dataList.indexOfFirst { it.key == selectedKey })
                    // The header shows the previously chosen city if it is in the new list; a null
                    // value leaves the TextView empty.
                    tvCityContent.text = dataList.firstOrNull { it.key == selectedKey }?.value
                },
                { },
                {
                    // This callback hides the progress bar, which re-enables the city header's
                    // click guard.
                    pbCity.gone()
                }
            )
        )
    }

    private fun switchView(type: Int) {
        // Opening the level that is already open first runs the collapse branch, then applies the
        // requested level again. This relies on SELECT_KEY_NULL and CHOOSE_TYPE_NULL both being
        // -1.
        if (type == chooseType && type != SELECT_KEY_NULL) {
            switchView(SELECT_KEY_NULL)
        }
        when (type) {
            SELECT_KEY_NULL -> {
                clState.visible(stateList.isNotEmpty())
                clCity.visible(
                    when {
                        // After collapsing, the city row needs a real state and loaded cities;
                        // choosing "all states" always hides it.
                        showAllStatesAndAllCities && locationEntity.stateId == allStatesEntity.key.toString() -> false
                        else -> locationEntity.stateId.isNotEmpty() && locationEntity.stateId != SELECT_KEY_NULL.toString() && cityList.isNotEmpty()
                    }
                )
                rvList.gone()
                pbCity.gone()
            }

            CHOOSE_TYPE_COUNTRY -> {
                clState.gone()
                clCity.gone()
                rvList.visible()
                pbCity.gone()
            }

            CHOOSE_TYPE_STATE -> {
                clState.visible()
                clCity.gone()
                rvList.visible()
                pbCity.gone()
            }

            CHOOSE_TYPE_CITY -> {
                clState.visible()
                clCity.visible(
                    when {
                        // Unlike the collapsed case, opening the city level does not need
                        // cityList, so the row appears while cities are still loading.
                        showAllStatesAndAllCities && locationEntity.stateId == allStatesEntity.key.toString() -> false
                        else -> locationEntity.stateId.isNotEmpty() && locationEntity.stateId != SELECT_KEY_NULL.toString()
                    }
                )
                rvList.visible()
            }
        }
        // The letter bar is shown only while the list itself is visible.
        wsbView.visible(rvList.isVisible)
        chooseType = type
    }

    private fun showGoldDialog() {
        // This opens the upgrade flow with the fixed banner and source identifiers used for the
        // city filter.
        goUpgrade("PAYMENT_BANNER_INDEX_FILTER", openFrom = "Filter_City")
    }

    /**
     * 更新列表数据
     * @param dataList List<TypeEntity>
     */
    private fun updateListData(dataList: List<TypeEntity>) {
        adapter.setList(dataList)
        wsbView.visible(dataList.isNotEmpty())
        wsbView.requestLayout()
        // The distinct first letters become side-bar entries, and country lists add "#". For
        // example, Chile, Canada and Brazil give "#", "B", "C", since "#" sorts before letters.
        dataList.map {
            it.value.first().toString()
        }.toMutableSet().toMutableList().also {
            if (chooseType == CHOOSE_TYPE_COUNTRY) it.add(0, UNCATEGORIZED_TAG)
            it.sort()
        }.also {
            wsbView.setLetters(it)
        }
    }

    /**
     * 列表数据添加全部数据
     * @param type Int,
     *      CHOOSE_TYPE_STATE - 省或州，
     *      CHOOSE_TYPE_CITY - 城市
     */
    private fun dataListAddAllType(type: Int) {
        val itemAll = when (type) {
            CHOOSE_TYPE_STATE -> allStatesEntity
            CHOOSE_TYPE_CITY -> allCityEntity
            else -> return
        }
        // The "all" row is put at index 0 once; the contains check stops repeated calls from
        // stacking duplicate rows.
        if (dataList.isNotEmpty() && !dataList.contains(itemAll)) {
            dataList = dataList.toMutableList().also { list ->
                list.add(0, itemAll)
            }
        }
    }

    private inner class ListAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_choose_location_dialog_list) {

        /**
         * The check mark follows selectedKey, so any change to it needs notifyDataSetChanged to
         * redraw the rows.
         */
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            holder.setText(R.id.tvContent, item.value)
                .setVisible(R.id.ivCheck, selectedKey == item.key)
        }
    }

    companion object {
        const val UNCATEGORIZED_TAG = "#"
        /**
         * SELECT_KEY_NULL is compared with chooseType in switchView, so it must keep the same
         * value as CHOOSE_TYPE_NULL.
         */
        private const val SELECT_KEY_NULL = -1
        private const val SELECT_KEY_ALL = -2
        private const val CHOOSE_TYPE_COUNTRY = 0
        private const val CHOOSE_TYPE_STATE = 1
        private const val CHOOSE_TYPE_CITY = 2
        private const val CHOOSE_TYPE_NULL = -1
    }
}
