/*
 * Lets the user edit the premium member filter (the genders sought and a sort order) on a working
 * copy, then writes it back to the shared filter manager. initBeforeSetContent must run before
 * initView, because the lazy sortAdapter and the seeking text read the sort list and the copy it
 * loads. Only gold users can change the sort order; other users are sent to the upgrade screen. A
 * payment success event hides the upgrade button and redraws the list. Registering with the event
 * bus at setup is paired with unregistering in onDestroy.
 */
package com.ralrofen.discover.activity

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrofen.common.data.PremiumMemberFilterManager
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.data.entity.PremiumMemberFilterEntity
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.UpdatePremiumMemberFilterEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.discover.R
import com.ralrofen.discover.adapter.CertifiedFilterSortAdapter
import com.ralrofen.discover.widget.FilterSpinner
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.genderToPlural
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumMemberFilterActivity : BaseActivity() {

    private val fsSeeking by bind<FilterSpinner>(R.id.fs_seeking)
    private val tvUpgradeWarn by bind<TextView>(R.id.tvUpgradeWarn)
    private val ivUpgrade by bind<TextView>(R.id.ivUpgrade)
    private val rvSingleChoice by bind<RecyclerView>(R.id.rvSingleChoice)
    /**
     * Working copy that the sort list and the seeking dialog change, and that save compares with
     * oldFilterEntity.
     */
    lateinit var currentFilterEntity: PremiumMemberFilterEntity
    private lateinit var oldFilterEntity: PremiumMemberFilterEntity
    private lateinit var sortList: MutableList<FilterSortTypeEntity>

    override fun getLayoutId(): Int = R.layout.activity_premium_member_filter

    override fun initBeforeSetContent() {
        EventBusHelper.register(this)
        sortList = PremiumMemberFilterManager.getInstance().premiumSortList
        oldFilterEntity = PremiumMemberFilterManager.getInstance().premiumMemberFilterEntity
        // Edits go to a copy so the stored filter only changes on save
        currentFilterEntity = oldFilterEntity.copy()
    }

    override fun initView() {
        toolbar.apply {
            left(com.ralrofen.common.R.drawable.icon_back).click { onBackPressed() }
            center(getString(com.ralrofen.common.R.string.label_filters))
            right(getString(com.ralrofen.libs.R.string.label_update)).click { save() }
        }
        initSeeking()
        initUpgradeWarn()
        rvSingleChoice.layoutManager = LinearLayoutManager(this)
        rvSingleChoice.addLinearItemDecoration(false, 21.dp2Px(), false, true, 0, 0)
        rvSingleChoice.adapter = sortAdapter
    }

    /**
     * Marks as selected the entry whose key matches the copy's sort key, or the first entry if
     * none matches. An empty sortList would throw here. The gold flag is read only once, when the
     * adapter is built.
     */
    private val sortAdapter by lazy {
        val currentSortTypeEntity = sortList.firstOrNull {
            it.key == currentFilterEntity.sortTypeEntity.key
        } ?: sortList[0]
        CertifiedFilterSortAdapter(
            currentSortTypeEntity, UserManager.getInstance().user?.isGold == true
        ).apply {
            data = sortList
            setOnItemClickListener { _, _, position ->
                val gold = UserManager.getInstance().user?.isGold ?: false
                if (gold) {
                    currentFilterEntity.sortTypeEntity = sortList[position]
                    this.currentSortTypeEntity = sortList[position]
                    // Redraws the whole list so the old selection loses its mark and the new one
                    // gains it.
                    notifyDataSetChanged()
                } else {
                    goUpgrade(
                        "PAYMENT_BANNER_INDEX_FILTER",
                        source = "certified_filters_for_upgrade"
                    )
                }
            }
        }
    }

    private fun initUpgradeWarn() {
        // The upgrade button shows only when the user is not gold, including when there is no
        // user.
        if (UserManager.getInstance().user?.isGold == true) {
            ivUpgrade.gone()
        } else {
            ivUpgrade.visible()
        }
    }


    private fun save() {
        // Compares the two filters by their toString text. Matching text counts as unchanged, so
        // the screen closes without storing or posting anything.
        if (currentFilterEntity.toString() == oldFilterEntity.toString()) {
            finish()
        } else {
            PremiumMemberFilterManager.getInstance().premiumMemberFilterEntity =
                currentFilterEntity
            // Posted after the manager holds the new filter, so subscribers that handle the event
            // read the saved values.
            EventBusHelper.post(UpdatePremiumMemberFilterEvent())
            finish()
        }
    }

    private fun showSeeking() {
        // Maps the selected gender keys to their display values, joins them with the default ", "
        // separator, and turns the result plural.
        fsSeeking.setContent(
            TypeConfig.getInstance().typeMatchGender.getValueListByKey(currentFilterEntity.gender)
                .joinToString {
                    it
                }.genderToPlural()
        )
    }

    private fun initSeeking() {
        showSeeking()
        fsSeeking.click {
            // Multi-select dialog over the match gender options, allowing as many picks as there
            // are options. On confirm, the callback replaces the copy's gender keys and refreshes
            // the spinner text.
            BottomSelectedDialog(
                this,
                TypeConfig.getInstance().typeMatchGender,
                currentFilterEntity.gender,
                false,
                TypeConfig.getInstance().typeMatchGender.data.size,
                getString(com.ralrofen.common.R.string.bottom_selected_muti),
                getString(com.ralrofen.common.R.string.label_seeking),
                null,
                { keyList ->
                    currentFilterEntity.gender = keyList
                    showSeeking()
                },
                true,
                true
            ).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Acts only if the user is gold after payment. Otherwise the event leaves the screen
        // unchanged.
        if (UserManager.getInstance().user?.isGold == true) {
            ivUpgrade.gone()
            sortAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
