/*
 * Presents a bottom dialog fragment listing wedding cities grouped by state, with a search box
 * that filters cities by name and a sticky state header over each group. Callers build it through
 * obtainDialog, which stores the full list in model; onViewCreated then sizes the window, creates
 * the parent adapter and empty view, wires the views and loads model. The list on screen is
 * mirrored in resultData, which the sticky header reads by position, so resultData and the
 * adapter's list change together. Picking a city passes it to cityCallBack and closes the dialog.
 */
package com.ralrofen.profile.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.ralrofen.common.badgeview.DisplayUtil
import com.ralrofen.common.data.entity.CityEntity
import com.ralrofen.common.data.entity.WeddingCityLocationEntity
import com.ralrofen.common.extend.vertical
import com.ralrofen.common.stickeydecoration.StickyDecoration
import com.ralrofen.common.stickeydecoration.StickyGroupListener
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.profile.R
import com.ralrofen.profile.adapter.wedding.WeddingCityParentAdapter

class WeddingCityChoiceDialog : DialogFragment() {
    var cityCallBack: ((CityEntity) -> Unit)? = null
    private var searchInput: EditText? = null
    private var weddingRv: RecyclerView? = null
    /**
     * Full unfiltered list; every search is rebuilt from it, never from the previous result.
     */
    var model: List<WeddingCityLocationEntity>? = null
    private var adapter: WeddingCityParentAdapter? = null
    private var resultData: List<WeddingCityLocationEntity>? = null
    /**
     * Kept so addItemDecoration can remove the old header decoration before adding a new one.
     */
    private var stickyDecoration: StickyDecoration? = null
    private var emptyView: View? = null

    companion object {
        fun obtainDialog(data: List<WeddingCityLocationEntity>?): WeddingCityChoiceDialog {
            val dialog = WeddingCityChoiceDialog()
            dialog.model = data
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, so the MoreDialog theme
        // applies to it.
        super.setStyle(DialogFragment.STYLE_NORMAL, com.ralrofen.common.R.style.MoreDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.layout_wediing_address_dialog, container, false)
        val window = dialog?.window
        // Anchors the window to the bottom, clears its background, and resizes it when the
        // keyboard opens so the search box and list stay in view.
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            window.attributes?.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                // Height is 85% of the screen, truncated: a 2000 px screen gives 1700 px.
                it.height = (ScreenUtils.getScreenHeight() * 0.85).toInt()
            }
        }
        // The adapter must exist before bindView attaches it and bindData fills it.
        adapter = WeddingCityParentAdapter()
        emptyView = createEmptyView()
        bindView(view)
        bindData()
    }

    private fun bindView(view: View) {
        val cancel = view.findViewById<TextView>(R.id.cancel)
        searchInput = view.findViewById<EditText>(R.id.searchInput)
        weddingRv = view.findViewById<RecyclerView>(R.id.weddingRv)
        val ivClear = view.findViewById<ImageView>(R.id.ivClear)
        weddingRv?.vertical()
        weddingRv?.adapter = adapter
        // Wraps the outer callback so one tap both reports the city and closes the dialog.
        adapter?.cityCallBack = {
            cityCallBack?.invoke(it)
            dismissAllowingStateLoss()
        }
        cancel.click {
            dismissAllowingStateLoss()
        }
        // Each text change re-filters; ivClear's setText("") also fires this listener, which hides
        // the icon and restores the full list.
        searchInput?.doAfterTextChanged {
            ivClear.visible(!it.isNullOrEmpty())
            bindSearchData(it.toString())
        }
        ivClear.click {
            searchInput?.setText("")
        }

    }

    private fun bindData() {
        adapter?.setList(model)
        resultData = model
        // The sticky headers are installed here, after resultData points at model.
        addItemDecoration()
    }

    private fun createEmptyView(): View {
        return UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_wedding_city_empty_view)
    }

    /**
     * Filters by case-insensitive substring of city names, keeping a state only if a city matches
     * and copying it with just the matching cities. With key "new", a state holding "Newark" and
     * "Trenton" is kept with only "Newark".
     */
    internal fun bindSearchData(keyStr: String) {
        if (keyStr.isEmpty()) {
            adapter?.setList(model)
            resultData = model
            return
        }
        val result = mutableListOf<WeddingCityLocationEntity>()
        // resultData points at the new list before it is filled, so header names follow the
        // filtered groups.
        resultData = result
        model?.forEach {
            val list = mutableListOf<CityEntity>()
            it.cityList.forEach { city ->
                if (city.cityName.lowercase().contains(keyStr.lowercase())) {
                    list.add(city)
                }
            }
            if (list.isNotEmpty()) {
                val item = WeddingCityLocationEntity(it.stateName, list)
                result.add(item)
            }
        }
        adapter?.setList(resultData)
        // The empty view is set only when nothing matches; its text is the tip followed by the
        // typed text in quotes.
        if (resultData.isNullOrEmpty()) {
            emptyView?.let { v ->
                val tv = v.findViewById<TextView>(com.ralrofen.common.R.id.tvEmpty)
                val tipStr = string(com.ralrofen.common.R.string.wedding_city_empty_tip)
                tv?.text = "$tipStr\"${searchInput?.text ?: ""}\""
                adapter?.setEmptyView(v)
            }
        }
    }

    private fun addItemDecoration() {
        // Dropping the previous decoration first keeps repeated calls from stacking headers.
        stickyDecoration?.let {
            weddingRv?.removeItemDecoration(it)
        }
        stickyDecoration = StickyDecoration.Builder(object : StickyGroupListener {
            override fun getGroupName(position: Int): String {
                // A position without a group yields an empty name instead of failing.
                return resultData?.getOrNull(position)?.stateName ?: ""
            }
        }).setDivideHeight(0).setGroupHeight(DisplayUtil.dp2px(requireContext(), 58f))
                .setGroupBackground(color(com.ralrofen.libs.R.color.white))
                .setGroupTextColor(color(com.ralrofen.libs.R.color.text_theme))
                .setTextSideMargin(DisplayUtil.dp2px(requireContext(), 16f))
                .setGroupTextSize(DisplayUtil.dp2px(requireContext(), 16f)).setGroupTextTypeface(Typeface.DEFAULT_BOLD).build()
        weddingRv?.addItemDecoration(stickyDecoration!!)
    }
}
