/*
 * Shared base for the stuff-picker pages. It reads the type, multiple and blank flags from the
 * fragment arguments, loads and caches the type's option list, and tracks the current selection
 * id. Selections reach the parent StuffInfoDialog through the PagerControllerCallback set in
 * onAttach, so every controller call does nothing when the parent is any other fragment.
 */
package com.ralrofen.user.infoStuff.fragment

import android.content.Context
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.libs.BaseFragment
import com.ralrofen.user.infoStuff.StuffInfoDialog
import com.ralrofen.user.infoStuff.callback.PagerControllerCallback
import com.ralrofen.user.infoStuff.helper.StuffDataHelper
import com.ralrofen.user.infoStuff.helper.TypeDataUtils

abstract class BaseStuffFragment : BaseFragment() {
    companion object {
        const val STUFF_TYPE = "stuffType"
        const val IS_MULTIPLE = "isMultiple"
        const val SUPPORT_BLANK = "supportBlank"
    }

    /**
     * Filled on the first getTypeData call; later calls return it without asking StuffDataHelper
     * again.
     */
    private var cachedTypeData: TypeEntityList? = null
    /**
     * Current selection, with 0 meaning none; onAttach seeds it, and nextPage or setSelectedNum
     * overwrite it.
     */
    private var selectedId: Int = 0

    fun getTypeData(): TypeEntityList {
        cachedTypeData?.let { return it }

        val type = getStuffType()
        val data = if (StuffDataHelper.isFilledOutType(type)) {
            StuffDataHelper.getFilledOutTypeData(type)
        } else {
            StuffDataHelper.getTypeData(type)
        }
        cachedTypeData = data
        return data!!
    }

    fun getStuffType() = arguments?.getString(STUFF_TYPE) ?: ""
    fun isMultiplePage(): Boolean = arguments?.getBoolean(IS_MULTIPLE, false)!!
    fun getSupportBlank(): Boolean = arguments?.getBoolean(SUPPORT_BLANK, true)!!
    fun dismissDialog() {
        controller?.dismissDialog()
    }

    fun getDefaultSelectId(): Int {
        return TypeDataUtils.filterData(selectedId, getTypeData())
    }

    /**
     * Records the key first. A filled-out type pages on and closes the dialog at once; any other
     * type pages on 200 ms later through mRoot, and nothing is posted if mRoot is null.
     */
    fun nextPage(name: String, key: Int) {
        selectedId = key
        if (StuffDataHelper.isFilledOutType(getStuffType())) {
            controller?.pageNextByData(name, key)
            dismissDialog()
        } else {
            // Give the selection a moment to show before moving to the next page
            mRoot?.postDelayed({
                controller?.pageNextByData(name, key)
            }, 200L)
        }
    }

    fun setSelectedNum(ids: Int) {
        selectedId = ids
        controller?.multipleSelected(getStuffType(), ids)
    }

    private var controller: PagerControllerCallback? = null

    /**
     * Sends the page mode and current selection again on every resume, so the controller gets this
     * page's state each time it returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        controller?.isMultiplePage(isMultiplePage())
        controller?.multipleSelected(getStuffType(), selectedId)
    }

    /**
     * Only a zero selection is replaced, so a key picked earlier in this fragment instance
     * survives being attached again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (selectedId == 0) {
            selectedId = StuffDataHelper.getFilledOutTypeId(getStuffType())
        }
        if (parentFragment is StuffInfoDialog) {
            controller = parentFragment as StuffInfoDialog
        }
    }
}
