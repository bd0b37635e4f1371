/*
 * Binds a received gold-benefits message row. The text comes from webSocketData's content when
 * that is present and otherwise from the stored message, and in both cases it passes through
 * StringUtils.replaceSugarEmail. The learnMore label is drawn underlined and anti-aliased.
 */
package com.ralrofen.message.adapter.provider.gold_benefits

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.util.StringUtils
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationReceiveGoldBenefitsItemProvider : MessageBaseItemProvider() {
    /**
     * Adding the receive id to the gold type id separates this row from the sent gold row.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_GOLD.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_gold_benefits_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity
    ) {
        super.convert(helper, item)
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, StringUtils.replaceSugarEmail(item.message))
        } else {
            helper.setText(R.id.tv_conversation, StringUtils.replaceSugarEmail(item.webSocketData!!.content))
        }
        // Assigning paint flags below replaces all of them, anti-aliasing included, which is why
        // isAntiAlias is set again right after.
        val learnMore = helper.getView<TextView>(R.id.learnMore)
        //添加下划线
        learnMore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //抗锯齿
        learnMore.paint.isAntiAlias = true
    }
}
