/*
 * initBeforeSetContent loads the filter copy before initView runs, because showSeekingAndAge and
 * every click handler read it. The seeking dialog, the age picker and the location group each
 * change that copy, and the two text rows are redrawn after each change. Leaving through back
 * writes nothing, so the edits are dropped.
 */
package com.ralrofen.discover.activity

import android.widget.RadioGroup
import android.widget.TextView
import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.SearchFilterManager
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.FilterEntity
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.common.dialog.MinMaxPickerDialog
import com.ralrofen.common.event.UpdateSearchFilterEvent
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.utils.EventBusHelper

/**
 * The Browse filters: whom, which ages and where (anywhere, my region, near me). Edits go to a
 * copy; Update stores it and tells Browse to search again.
 */
class SearchFilterActivity : BaseActivity() {

    private val tvSeeking by bind<TextView>(R.id.tvSeeking)
    private val tvAge by bind<TextView>(R.id.tvAge)
    private val rgLocation by bind<RadioGroup>(R.id.rgLocation)
    private lateinit var filter: FilterEntity

    /**
     * Used both ways: to find which button to check for the stored type, and to turn the checked
     * button id back into a type.
     */
    private val locations = mapOf(
        R.id.rbAnywhere to BrowseLocationType.ANYWHERE,
        R.id.rbRegion to BrowseLocationType.REGION,
        R.id.rbNearby to BrowseLocationType.CURRENT_LOCATION
    )

    override fun getLayoutId(): Int = R.layout.activity_search_filter

    override fun initBeforeSetContent() {
        // The stored entity is left alone until save replaces it.
        filter = SearchFilterManager.getInstance().getSearchFilterEntity().copy()
    }

    override fun initView() {
        toolbar.apply {
            left(com.ralrofen.common.R.drawable.icon_back).click { onBackPressed() }
            center(getString(com.ralrofen.common.R.string.label_filters))
            right(getString(com.ralrofen.libs.R.string.label_update)).click { save() }
        }
        showSeekingAndAge()
        tvSeeking.click {
            val genders = TypeConfig.getInstance().typeMatchGender
            // The callback writes the chosen seeking value into the copy and redraws both rows.
            BottomSelectedDialog(
                this, genders, filter.seeking, false, genders.data.size,
                title = getString(com.ralrofen.common.R.string.label_seeking),
                itemClickCallback = { filter.seeking = it; showSeekingAndAge() },
                multiSelect = true, atLeastOne = true
            ).show()
        }
        tvAge.click {
            // Every age from the minimum to the maximum resource value, inclusive, as strings:
            // with 18 and 80 that is 63 entries, from "18" to "80".
            val ages = (int(com.ralrofen.common.R.integer.age_picker_min_age)..int(com.ralrofen.common.R.integer.age_picker_max_age)).map { it.toString() }
            // A stored age that is not in the list opens the picker at the ends: the minimum at
            // the first entry, the maximum at the last (for example, a maxAge of 0 gives index -1,
            // so the last entry).
            MinMaxPickerDialog(
                this, ages, ages,
                ages.indexOf(filter.minAge.toString()).coerceAtLeast(0),
                ages.indexOf(filter.maxAge.toString()).let { if (it < 0) ages.size - 1 else it },
                null,
                object : MinMaxPickerDialog.OnDataPickListener {
                    override fun onDataPick(minIndex: Int, maxIndex: Int) {
                        // The picked indices map back to list entries and are converted to Int.
                        filter.minAge = ages[minIndex].toInt()
                        filter.maxAge = ages[maxIndex].toInt()
                        showSeekingAndAge()
                    }
                }).show()
        }
        // The stored location type must be one of the three mapped values. The button is checked
        // before the listener below is set, so this check does not change the filter.
        rgLocation.check(locations.entries.first { it.value == filter.locationType }.key)
        rgLocation.setOnCheckedChangeListener { _, id -> filter.locationType = locations.getValue(id) }
    }

    private fun showSeekingAndAge() {
        // Shows the config's labels for the chosen seeking keys, joined by getMultiData.
        tvSeeking.text = TypeConfig.getInstance().typeMatchGender.getValueListByKey(filter.seeking).getMultiData()
        tvAge.text = "${filter.minAge} - ${filter.maxAge}"
    }

    private fun save() {
        // Stores the edited copy first and then posts the event, so a listener that reacts to the
        // event reads the new filter.
        SearchFilterManager.getInstance().setSearchFilterEntity(filter)
        EventBusHelper.post(UpdateSearchFilterEvent())
        finish()
    }
}
