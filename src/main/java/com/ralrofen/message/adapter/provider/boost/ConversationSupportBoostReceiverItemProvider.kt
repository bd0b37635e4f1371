/*
 * Renders a support message that offers a boost, plus an underlined "boost me now" link. The
 * message text comes from webSocketData content when present, otherwise from the stored message.
 * Tapping the link logs an analytics event. Gold users are then routed to the main tab with the me
 * tab selected, and everyone else is sent to the upgrade flow with boost banner and source tags.
 */
package com.ralrofen.message.adapter.provider.boost

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.extend.click
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

open class ConversationSupportBoostReceiverItemProvider : MessageBaseItemProvider() {
    /**
     * The receive offset keeps this type apart from the sender subclass, which overrides it with
     * the bare boost type.
     */
    override val itemViewType: Int get() = MessageTypeIdEnum.MESSAGE_TYPE_GET_BOOST_BY_UPGRADE.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int get() = R.layout.item_conversation_support_boost_receive

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, item.message)
        } else {
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
        }
        val boost_me_now = helper.getView<TextView>(R.id.boost_me_now)
        // Setting flags replaces all paint flags, so anti-aliasing must be re-enabled after it.
        boost_me_now.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        boost_me_now.paint.isAntiAlias = true
        boost_me_now.click {
            AnalysisHelper.logEvent("Message_Support_Touch")

            // A missing current user is treated like a non-gold user and falls through to the
            // upgrade branch.
            val self = UserManager.getInstance().user
            if (self != null && self.isGold) {
                go("/main/mainTab")
                // The route change comes first, then mainPage is set to the me-tab path for the
                // main screen to pick up.
                PageManger.getInstance().mainPage.value = "/user/meTab"
            } else {
                // Non-gold users are sent to the upgrade page
                goUpgrade(
                    "PAYMENT_BANNER_INDEX_BOOST",
                    openFrom = "Message_Support_Upgrade",
                )
            }
        }
    }
}
