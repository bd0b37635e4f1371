/*
 * Runs a settings screen where a switch turns the wink option on and the user picks one item from
 * a cached list, which is stored under KEY_WINK in shared preferences. initView reads the stored
 * id and shows the list and save button only when that id is not empty. Flipping the switch either
 * way clears the stored value. Tapping a row records its id, enables save and redraws the list so
 * the matching row is highlighted. Save persists the id and sets the shared view model's current
 * page back to the main settings route.
 */
package com.ralrofen.setting.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.KEY_WINK
import com.ralrofen.common.data.config.WinkEntity
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.setting.R

@Route(path = "/setting/setting_wink")
class WinkSettingFragment : BaseSettingFragment() {

    private val checkButton by bind<Switch>(R.id.checkbox)
    private val recycler by bind<RecyclerView>(R.id.recycler)
    private val save by bind<Button>(R.id.next)

    /**
     * An empty string means no item is chosen, and the adapter compares each row's id against this
     * value.
     */
    private var selectedItem: String = ""

    /**
     * The adapter is built lazily on first use, and click positions index into the same winkItems
     * list it is given, so a position maps to the row that was tapped.
     */
    private val winkAdapter: WinkAdapter by lazy {
        WinkAdapter().apply {
            setOnItemClickListener { _, _, position ->
                selectedItem = ItemsCacheManager.instance.winkItems[position].id
                save.isEnabled = true
                // Every row is redrawn so the old highlight clears and the tapped row becomes
                // selected.
                notifyDataSetChanged()
            }
            setNewInstance(ItemsCacheManager.instance.winkItems)
        }
    }

    override fun getTitle() = string(com.ralrofen.common.R.string.setting_title_wink_detail)

    override fun getLayoutResId() = R.layout.frg_setting_wink

    override fun initView(root: View) {
        // The empty default makes a missing key behave the same as the option being off.
        selectedItem = SharedPreferenceUtil.get(KEY_WINK, "")

        when {
            selectedItem.isNotEmpty() -> {
                with(checkButton) { isChecked = true }
                with(recycler) { visible() }
                with(save) {
                    visible()
                    isEnabled = true
                }
            }
            else -> {
                with(checkButton) { isChecked = false }
                with(recycler) { gone() }
                with(save) {
                    gone()
                    isEnabled = false
                }
            }
        }

        checkButton.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                recycler.visible()
                save.visible()
                // Save stays disabled until a row is tapped, because the selection was just
                // cleared.
                save.isEnabled = false
                selectedItem = ""
                // Turning the switch on wipes the stored choice at once, before anything is saved.
                SharedPreferenceUtil.put(KEY_WINK, selectedItem)
                winkAdapter.notifyDataSetChanged()
            } else {
                selectedItem = ""
                SharedPreferenceUtil.put(KEY_WINK, selectedItem)
                winkAdapter.notifyDataSetChanged()

                recycler.gone()
                save.gone()
            }
        }

        save.click {
            SharedPreferenceUtil.put(KEY_WINK, selectedItem)
            // Setting this route on the shared view model is how the screen leaves wink settings.
            settingViewModel.currentPage.value =
                "/setting/setting_fragment"
        }

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = winkAdapter
    }

    override fun getDone() = ""

    override fun clickBarDone() {
    }

    inner class WinkAdapter : BaseQuickAdapter<WinkEntity, BaseViewHolder>(R.layout.item_setting_wink) {
        override fun convert(holder: BaseViewHolder, item: WinkEntity) {
            val text = holder.getView<TextView>(R.id.content)
            with(text) {
                this.text = item.descr
                // This is true for each row whose id equals selectedItem.
                this.isSelected = selectedItem.let {
                    it == item.id
                }
            }

        }
    }
}
