/*
 * Binds a received reply-with-text chat row. convert picks one source for all values: the item's
 * own fields when webSocketData is null, or the webSocketData fields otherwise. It takes body
 * text, reactions and the quoted reply from that source, so one row never mixes the two. It then
 * fills the body text, up to three reaction icons and the quoted-reply view.
 */
package com.ralrofen.message.adapter.provider.text_reply

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.entity.ReplyInfo
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationReceiveReplyTextItemProvider : MessageBaseItemProvider() {
    /**
     * View type is the sum of the reply type value and the receive-direction value, and rows must
     * report that same sum to be bound here.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.MESSAGE_TYPE_REPLY.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_reply_text_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)

        val reactionInfo: List<ReactionInfo>
        val replyInfo: ReplyInfo
        if (item.webSocketData == null) {
            // Any run of two or more line breaks, including whitespace-only lines between them,
            // becomes "\r\n\n". For example "hi\n  \n\nthere" becomes "hi\r\n\nthere", while a
            // single "\n" is kept.
            helper.setText(
                R.id.tv_conversation,
                StringUtils.replaceSugarEmail(
                    item.message.replace("(\\r?\\n(\\s*\\r?\\n)+)".toRegex(), "\r\n\n")
                )
            )
            reactionInfo = item.reactionInfo
            replyInfo = item.replyInfo
        } else {
            // Same cleanup on the live socket content, which must be non-null here because of the
            // !! calls.
            helper.setText(
                R.id.tv_conversation,
                StringUtils.replaceSugarEmail(
                    item.webSocketData!!.content!!.replace(
                        "(\\r?\\n(\\s*\\r?\\n)+)".toRegex(),
                        "\r\n\n"
                    )
                )
            )
            reactionInfo = item.webSocketData!!.reactionInfo
            replyInfo = item.webSocketData!!.replyInfo
        }

        //响应
        val firstView = helper.getView<ImageView>(R.id.img_reaction_first)
        val secondView = helper.getView<ImageView>(R.id.img_reaction_two)
        val thirdView = helper.getView<ImageView>(R.id.img_reaction_three)
        if (reactionInfo.isEmpty()) {
            firstView.visible(false)
            secondView.visible(false)
            thirdView.visible(false)
        } else {
            // All three icons are hidden first so a recycled row keeps none from an earlier item.
            // The when below then reveals only those needed.
            firstView.visible(false)
            secondView.visible(false)
            thirdView.visible(false)
            // One icon per reaction in list order, capped at three: with five reactions only
            // entries 0 to 2 are drawn.
            when (reactionInfo.size) {
                1 -> {
                    firstView.visible(true)
                    firstView.setImageDrawable(getReactionDrawable(reactionInfo[0].type))
                }

                2 -> {
                    firstView.visible(true)
                    firstView.setImageDrawable(getReactionDrawable(reactionInfo[0].type))
                    secondView.visible(true)
                    secondView.setImageDrawable(getReactionDrawable(reactionInfo[1].type))
                }

                else -> {
                    firstView.visible(true)
                    firstView.setImageDrawable(getReactionDrawable(reactionInfo[0].type))
                    secondView.visible(true)
                    secondView.setImageDrawable(getReactionDrawable(reactionInfo[1].type))
                    thirdView.visible(true)
                    thirdView.setImageDrawable(getReactionDrawable(reactionInfo[2].type))
                }
            }
        }

        //回复内容
        val replyText = helper.getView<ExpandableTextView>(R.id.tvReply)
        // replyTypeId is a string, so it is compared with the recall value as text. A recalled
        // original shows the localized unsent notice instead of its content.
        if (replyInfo.replyTypeId == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value.toString()) {
            val unsentText = context.getString(R.string.reply_msg_unsent)
            replyText.originalText = unsentText
        } else {
            replyText.originalText = replyInfo.replyContent
        }
    }
}
