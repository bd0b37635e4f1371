/*
 * Hosts a mixed list of privacy options, gives each item to one of two providers and keeps the
 * checked states consistent across option types. Both providers share one click listener and one
 * gold flag, which the adapter pushes to them. setChecked flips the tapped item and then clears
 * the other items that its type excludes.
 */
package com.ralrofen.setting.adapter

import android.view.View
import com.chad.library.adapter.base.BaseProviderMultiAdapter

class PrivacyItemAdapter : BaseProviderMultiAdapter<PrivacyItemAdapter.PrivacyItem>() {

    /**
     * requestKey： 请求 key
     * yesValue：  请求值
     * title：     标题名
     * tips：      提示内容
     * goldAction: 是否需要开通 VIP
     * isChecked： 是否被选中
     * type：      多选/仅限我的
     */
    data class PrivacyItem (
        var requestKey: String,
        var yesValue: Int,
        var title: String,
        var tips: String? = null,
        var goldAction: Boolean = true,
        var isChecked: Boolean = false,
        var itemType: Int = TYPE_ONLY,
        var hideType: String? = null
    )

    companion object {
        const val TYPE_TIPS = -1

        const val TYPE_IGNORE = -2

        // 仅限我的
        const val TYPE_ONLY = 0

        // 仅限朋友
        const val TYPE_SINGLE = 1

        // 开放所有
        const val TYPE_MULTIPLE = 2
    }

    private val privacyProvider: PrivacyProvider
    private val premiumProvider: PremiumProvider
    private var isGold: Boolean = false

    init {
        privacyProvider = PrivacyProvider()
        premiumProvider = PremiumProvider()

        addItemProvider(privacyProvider)
        addItemProvider(premiumProvider)
    }

    override fun getItemType(data: List<PrivacyItem>, position: Int): Int {
        // View type 1 matches PremiumProvider and 0 matches PrivacyProvider. TYPE_TIPS items
        // therefore render as the premium row, and every other type, including TYPE_IGNORE,
        // renders as a privacy row.
        return if (data[position].itemType == TYPE_TIPS) 1 else 0
    }

    fun setCheckClickListener(listener: (View, Int, PrivacyItem) -> Unit) {
        privacyProvider.setCheckClickListener(listener)
        premiumProvider.setCheckClickListener(listener)
    }

    fun updateIsGold(isGold: Boolean) {
        // Does nothing when the flag is unchanged. Otherwise both providers get the new value, and
        // setList rebinds every row so the collapsed or expanded sizes apply.
        if (this.isGold != isGold) {
            this.isGold = isGold
            privacyProvider.setIsGold(isGold)
            premiumProvider.setIsGold(isGold)
            setList(data)
        }
    }

    fun setChecked(position: Int) {
        val item = getItem(position)
        item.isChecked = !item.isChecked
        notifyItemChanged(position)
        // Unchecking never touches other items. Only a newly checked item triggers the exclusion
        // rules below.
        if (!item.isChecked) {
            return
        }
        // Example: the list holds [ONLY checked, SINGLE, MULTIPLE checked]. Tapping the SINGLE
        // item checks it and clears the ONLY item, while the MULTIPLE item stays checked.
        // TYPE_IGNORE items are never cleared.
        when (item.itemType) {
            TYPE_ONLY -> {
                data.forEachIndexed { index, privacyItem ->
                    if (item != privacyItem && privacyItem.isChecked && privacyItem.itemType != TYPE_IGNORE) {
                        privacyItem.isChecked = false
                        notifyItemChanged(index)
                    }
                }
            }
            TYPE_SINGLE -> {
                data.forEachIndexed { index, privacyItem ->
                    if (item != privacyItem && (privacyItem.itemType == TYPE_ONLY || privacyItem.itemType == TYPE_SINGLE) && privacyItem.isChecked && privacyItem.itemType != TYPE_IGNORE) {
                        privacyItem.isChecked = false
                        notifyItemChanged(index)
                    }
                }
            }
            TYPE_MULTIPLE -> {
                data.forEachIndexed { index, privacyItem ->
                    if (item != privacyItem && privacyItem.itemType == TYPE_ONLY && privacyItem.isChecked && privacyItem.itemType != TYPE_IGNORE) {
                        privacyItem.isChecked = false
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

}
