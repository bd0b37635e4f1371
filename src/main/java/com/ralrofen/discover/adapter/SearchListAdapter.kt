/*
 * Picks a row layout for each ListUserEntity from its userId alone and gives each layout its own
 * item provider. The init block registers one provider per view type, and getItemType returns the
 * number that the base multi-adapter matches against each provider's itemViewType. The renew row
 * runs the caller's onRenew. The viewed-me row needs no callback from the caller: it switches
 * screens through PageManger's shared mainPage and subPage values.
 */
package com.ralrofen.discover.adapter

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.PageManger
import com.ralrofen.discover.R
import com.ralrofen.libs.extend.click

/**
 * The Browse grid: members (positive ids), upgrade banners ("-10", "-11", "-12"), the renew row
 * ("-13", onRenew) and the viewed-me row ("-2", "-7") that opens Contacts / Viewed me.
 */
class SearchListAdapter(lifecycleOwner: LifecycleOwner, onRenew: () -> Unit) :
    BaseProviderMultiAdapter<ListUserEntity>() {

    init {
        addItemProvider(SearchListNormalOldProvider())
        addItemProvider(SearchListUpgradeProvider(lifecycleOwner))
        addItemProvider(LinkRowProvider(3, R.string.search_renew_row, onRenew))
        addItemProvider(LinkRowProvider(4, R.string.search_viewed_me_row) {
            // mainPage is set before subPage, because a subPage observer such as
            // TabDiscoverFragment checks mainPage.value when it reacts.
            PageManger.getInstance().mainPage.value = "/contact/contactTab"
            PageManger.getInstance().subPage.value = "/contact/viewedMeTab"
        })
    }

    /**
     * For example, "-11" gives 2, "-7" gives 4 and "42" gives 1, so any id not listed falls
     * through to type 1.
     */
    override fun getItemType(data: List<ListUserEntity>, position: Int): Int = when (data[position].userId) {
        "-10", "-11", "-12" -> 2
        "-13" -> 3
        "-2", "-7" -> 4
        else -> 1
    }

    /** A full-width row of one text and one button. */
    private class LinkRowProvider(
        override val itemViewType: Int,
        private val text: Int,
        private val onGo: () -> Unit
    ) : BaseItemProvider<ListUserEntity>() {
        override val layoutId: Int = R.layout.item_search_list_link

        /**
         * The text comes from a string resource id, and each click runs onGo, whatever item the
         * row is bound to.
         */
        override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
            helper.setText(R.id.tvLink, text)
            helper.getView<TextView>(R.id.btLink).click { onGo() }
        }
    }
}
