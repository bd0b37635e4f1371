/*
 * Binds a match row by running ContactLikeMeAdapter's binding first and then overriding parts of
 * it. It reuses the liked-me layout under view type 1. The like button becomes a wink button. An
 * expired match gets an overlay and a note on when it expired. The message button is hidden when
 * the match is expired and the user has blocked me or hidden their profile.
 */
package com.ralrofen.contact.ui.like.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.util.DateUtils
import com.ralrofen.contact.R
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import java.util.Date

/**
 * 我的Matches列表适配器
 */
class CommonMatchAdapter(val winkUser: (ListUserEntity) -> Unit, val goChat: (ListUserEntity) -> Unit) : ContactLikeMeAdapter(winkUser, goChat) {

    /**
     * Six months is approximated as 180 × ONE_DAY_TIME.
     */
    private val sixMonth by lazy { 6 * 30 * DateUtils.ONE_DAY_TIME }

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        super.convert(helper, item)
        val ibLike = helper.getView<ImageButton>(R.id.ib_like)
        val ivLayer = helper.getView<View>(R.id.iv_layer)
        val tvMatchedExpiredTime = helper.getView<TextView>(R.id.tv_expired_on_time)
        val ibMessage = helper.getView<ImageButton>(R.id.ib_message)

        ibLike.setImageResource(com.ralrofen.common.R.drawable.icon_liked_wink)
        // The button is shown only when canWink is 1 and the user has neither blocked me nor
        // hidden their profile. invisible keeps its space in the row.
        if (item.canWink == 1) {
            if (!item.isBlockedMe() && !item.isHideProfile()) {
                ibLike.visible()
            } else {
                ibLike.invisible()
            }
        } else {
            ibLike.invisible()
        }
        if (item.matchedExpired()) {
            ivLayer.visible()
            var expiredTime = item.matchedExpiredTime
            // Values below 10,000,000,000 are treated as seconds. For example, 1,700,000,000
            // becomes 1,700,000,000,000 before it is compared with currentTimeMillis.
            if (expiredTime < 10000000000) {
                expiredTime *= 1000
            }
            // A match that expired more than six months ago gets fixed text. Otherwise the text
            // includes the formatted expiry time.
            if (System.currentTimeMillis() - expiredTime > sixMonth) {
                tvMatchedExpiredTime.text = string(com.ralrofen.common.R.string.expired_over_six_months)
            } else {
                tvMatchedExpiredTime.text = context.getString(com.ralrofen.common.R.string.you_re_recently_matched, format(expiredTime))
            }
            tvMatchedExpiredTime.visible()
        } else {
            ivLayer.gone()
            tvMatchedExpiredTime.gone()
        }
        // An expired match with a visible, unblocked user still keeps its message button.
        if (item.matchedExpired() && (item.isBlockedMe() || item.isHideProfile())) {
            ibMessage.gone()
        } else {
            ibMessage.visible()
        }
    }

    private fun format(time: Long): String {
        return DateUtils.matchMessageTime(Date(time))
    }

    override val itemViewType: Int get() = 1
    override val layoutId: Int get() = R.layout.item_contacts_likes_me // 与喜欢我的列表共用一套布局


    override fun noGoldHideInfo() = false
}
