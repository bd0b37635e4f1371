/*
 * Binds a promotional upgrade row of view type 2, where the item's userId is a sentinel rather
 * than a real user. "-10" selects the message banner, "-11" the filter banner, and any other value
 * the video chat banner. That choice sets the image, the upgrade index and source passed to
 * goUpgrade on click, and the analytics type logged on attach. The userId is stored as a tag on
 * the banner view during binding, so the attach callback can read it back. Banner autoplay starts
 * on attach and stops on detach.
 */
package com.ralrofen.discover.adapter

import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.discover.R
import com.ralrofen.discover.widget.SearchBanner
import com.ralrofen.discover.widget.SearchBannerAdapter

class SearchListUpgradeProvider(
    private val lifecycleOwner: LifecycleOwner
) : BaseItemProvider<ListUserEntity>() {

    override val itemViewType: Int = 2
    override val layoutId: Int = R.layout.item_search_list_upgrade
    /**
     * A single list instance is cleared and refilled with one drawable on every bind, then passed
     * to a new SearchBannerAdapter.
     */
    private var imageList = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        imageList.clear()

        item.userId.let {
            when (it) {
                "-10" -> imageList.add(R.drawable.browse_banner_message)
                "-11" -> imageList.add(R.drawable.browse_banner_filter)
                else -> imageList.add(R.drawable.browse_banner_video_chat)
            }
        }

        val banner = helper.getView<SearchBanner>(R.id.banner)
        // The tag uses R.id.banner as its key, and onViewAttachedToWindow reads it back with that
        // same key.
        banner.setTag(R.id.banner, item.userId)
        banner.addBannerLifecycleObserver(lifecycleOwner)
            .setAdapter(SearchBannerAdapter(imageList))
        // Both mappings below must match the sentinel cases used for the image, so that each click
        // opens the upgrade screen for the banner that was shown.
        banner.setOnBannerListener { _, _ ->
                val bannerName =
                    when (item.userId) {
                        "-10" -> "Browse_Unlimited_Message_Banner"
                        "-11" -> "Browse_Advanced_Filters_Banner"
                        else -> "Browse_Video_Chat_Banner"
                    }
                val bannerIndex =
                    when (item.userId) {
                        "-10" -> "PAYMENT_BANNER_INDEX_MESSAGE"
                        "-11" -> "PAYMENT_BANNER_INDEX_FILTER"
                        else -> "PAYMENT_BANNER_INDEX_VIDEO"
                    }
                goUpgrade(bannerIndex, openFrom = bannerName)
            }
    }

    /**
     * The logged type comes from the userId stored on the banner when the row was bound.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.getView<SearchBanner>(R.id.banner).start()
        val userId = holder.getView<SearchBanner>(R.id.banner).getTag(R.id.banner)
        AnalysisHelper.logEvent(
            "Browse_Upgrade_Banner_View", mapOf(
                "type" to when (userId) {
                    "-10" -> "Browse_Unlimited_Message_Banner"
                    "-11" -> "Browse_Advanced_Filters_Banner"
                    else -> "Browse_Video_Chat_Banner"
                }
            )
        )
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops the banner that was started in onViewAttachedToWindow, which pairs with the start
        // call above.
        holder.getView<SearchBanner>(R.id.banner).stop()
    }

}
