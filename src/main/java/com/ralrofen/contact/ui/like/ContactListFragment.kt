package com.ralrofen.contact.ui.like

import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.KEY_WINK
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.MatchDialog
import com.ralrofen.common.dialog.WinkLimitDialog
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.contact.common.MultiTemplateAdapter
import com.ralrofen.contact.ui.like.adapter.BoostBannerItemAdapter
import com.ralrofen.contact.ui.like.adapter.ContactLikeMeAdapter
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * A list of members on the contacts screens (liked me, viewed me, matches, my likes). A row opens
 * the member's profile, or the upgrade page where the row is hidden from this member; its buttons
 * like back or wink, and open the chat. Seeing the first page clears the list's "new" badge.
 */
abstract class ContactListFragment : BaseListFragment<ListUserEntity>() {

    /** The BadgeManager type this list's badge has; null for a list without one. */
    protected open val badgeType: String? = null

    /** Where the profile, chat and upgrade pages are opened from. */
    protected abstract val pageFrom: String

    private lateinit var rows: ContactLikeMeAdapter

    protected abstract fun createRowProvider(): ContactLikeMeAdapter

    override fun initListView() {}

    override fun createAdapter() = MultiTemplateAdapter().apply {
        rows = createRowProvider()
        addItemProvider(rows)
        addItemProvider(BoostBannerItemAdapter())
        setOnItemClickListener { _, _, position -> open(getItem(position)) }
    }

    private fun open(item: ListUserEntity) {
        val user = UserManager.getInstance().user
        // the same rule the row uses to hide its details
        if (user?.isGold != true && rows.noGoldHideInfo() && (user?.isCanUseCoins() != true || item.usedCoin == 0)) {
            goUpgrade(openFrom = pageFrom)
        } else {
            goProfile(item, pageFrom = pageFrom)
        }
    }

    override fun onSuccess(list: List<ListUserEntity>, pageNum: Int) {
        super.onSuccess(list, pageNum)
        val type = badgeType ?: return
        if (pageNum == START_PAGE_NUM && list.isNotEmpty()) {
            BadgeManager.getInstance().deleteNewBadges(this, type, list.joinToString(",") { it.userId })
        }
    }

    protected fun likeUser(item: ListUserEntity) {
        ApiService.api.likeUser(item.userId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, {
            EventBusHelper.post(UpdateUserStateEvent(item.userId, 1))
            item.liked = 1
            adapter.notifyDataSetChanged()
            if (it.matched == 1) MatchDialog(requireContext(), item, pageFrom).show()
        }))
    }

    /** Sends the wink chosen in the settings (the first one while none is chosen). */
    protected fun winkUser(item: ListUserEntity) {
        if (!ServiceConfigManager.getInstance().canWink()) {
            WinkLimitDialog(requireContext(), item.username, WinkLimitDialog.TYPE_WINK).show()
            return
        }
        val winks = ItemsCacheManager.instance.winkItems
        val wink = winks.firstOrNull { it.id == SharedPreferenceUtil.get(KEY_WINK, "") } ?: winks.firstOrNull() ?: return
        ApiService.api.sendWink(item.userId, item.userId, wink.descr, wink.id).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, {
            item.canWink = 0
            adapter.notifyDataSetChanged()
        }))
    }

    protected fun toChat(item: ListUserEntity) {
        go(CompMessage.MessageChat.PATH) {
            withString("chat_user_item_data_key", JsonUtil.toJson(item))
            withString("chat_user_open_from", pageFrom)
        }
    }
}
