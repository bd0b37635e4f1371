/*
 * Binds one received chat-room reply: the message text, sender name and avatar, a quoted line for
 * the message being answered, and a reaction strip. As in the plain text row, convert reads text,
 * reactions and reply data from the stored item when webSocketData is null and from the socket
 * payload otherwise, while the avatar is always decided from item.sender.profile. The quoted line
 * goes into an expandable view that is bound to the row's item before its content is set. Reaction
 * slots are reset on every bind and refilled from the front of the list.
 */
package com.ralrofen.message.adapter.provider.chatroom.text_reply

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.message.userIsHideForMe
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.entity.ReplyInfo
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

import expandable.ChatRoomExpandableTextView
import expandable.ExpandableStatusFix

import java.util.Locale

/**
 * Used for rows whose view type is the reply type plus the receive marker, inflating the
 * receive-side reply layout.
 */
class ChatRoomReceiveTextReplyItemProvider : ChatRoomBaseItemProvider() {
    override val itemViewType: Int
        get() = MessageTypeIdEnum.MESSAGE_TYPE_REPLY.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int
        get() = R.layout.item_conversation_chat_room_text_reply_receive

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        // Runs first so the base provider's shared binding is done before this method sets the
        // text, quote, avatar and reaction views.
        super.convert(helper, itemData)
        val item = itemData.item
        val reactionInfo: List<ReactionInfo>
        // Assigned exactly once in whichever branch runs, so both branches must set it before the
        // quote view reads it below.
        val replyInfo: ReplyInfo
        if (null == item.webSocketData) {
            reactionInfo = item.reactionInfo
            replyInfo = item.replyInfo
            // Collapses a line break plus any following whitespace-only lines into one blank line,
            // e.g. "a\n \n\nb" becomes "a\r\n\nb"; a lone "\n" stays.
            helper.setText(
                R.id.tv_conversation,
                StringUtils.replaceSugarEmail(
                    item.message.replace("(\\r?\\n(\\s*\\r?\\n)+)".toRegex(), "\r\n\n")
                )
            )
            // Locale.ROOT keeps the uppercasing independent of the device language.
            helper.setText(
                R.id.tvUserName, item.sender.profile.username.uppercase(
                    Locale.ROOT
                )
            )
            var avatarUrl: String? = null
            // The avatar URL stays null when the sender is hidden for me, has blocked me ("1") or
            // hides the photo from me (iCanSeePhoto 0).
            if (!UserHelper.userIsHideForMe(item.sender.profile) && item.sender.profile.blockedMe != "1" && item.sender.profile.iCanSeePhoto != 0) {
                avatarUrl = item.sender.profile.avatar
            }
            helper.getView<ImageView>(R.id.imgAvatar).load(
                imageUrl = avatarUrl,
                option = "option_circle",
                placeholder = com.ralrofen.common.R.drawable.default_avatar
            )
        } else {
            reactionInfo = item.webSocketData!!.reactionInfo
            // The quoted reply data also switches to the socket payload in this branch.
            replyInfo = item.webSocketData!!.replyInfo
            helper.setText(
                R.id.tv_conversation, StringUtils.replaceSugarEmail(
                    item.webSocketData!!.content.replace(
                        "(\\r?\\n(\\s*\\r?\\n)+)".toRegex(), "\r\n\n"
                    )
                )
            )
            // A null fromName passes null to setText; uppercase() without arguments is
            // locale-invariant, like the other branch.
            helper.setText(R.id.tvUserName, item.webSocketData?.fromName?.uppercase())
            var avatarUrl: String? = null
            // Same visibility rules as the stored branch, still judged on item.sender.profile; a
            // null iCanSeePhoto counts as allowing the avatar.
            if (!UserHelper.userIsHideForMe(item.sender.profile) && item.sender.profile.blockedMe != "1") {
                if (item.sender.profile.iCanSeePhoto == null || item.sender.profile.iCanSeePhoto != 0) avatarUrl =
                    item.sender.profile.avatar
            }
            helper.getView<ImageView>(R.id.imgAvatar).load(imageUrl = avatarUrl,
                option = "option_circle",
                placeholder = com.ralrofen.common.R.drawable.default_avatar)

        }
        // The quote view is fetched from the holder on each bind, so its content is replaced for
        // every row.
        val replyView = helper.getView<ChatRoomExpandableTextView>(R.id.tvReply)
        // The cast throws ClassCastException unless the row item also implements
        // ExpandableStatusFix; binding comes before setContent on every row.
        replyView.bind(itemData as ExpandableStatusFix)
        // replyTypeId is a String, so the enum's Int value is turned into text for the comparison;
        // on a match the quoted message counts as recalled and only a fixed notice is shown
        // instead of its content.
        if (replyInfo.replyTypeId == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value.toString()) {
            replyView.setContent(R.string.reply_msg_unsent.string())
        } else {
            // Otherwise the chat_room_reply resource is formatted with the replied-to username and
            // that message's content.
            replyView.setContent(
                R.string.chat_room_reply.string(
                    replyInfo.to_username, replyInfo.replyContent
                )
            )
        }
        //Reaction
        val llReactionFirst = helper.getView<LinearLayout>(R.id.ll_reaction_first)
        val tvReactionFirstCount = helper.getView<TextView>(R.id.tv_reaction_first_count)
        val llReactionTwo = helper.getView<LinearLayout>(R.id.ll_reaction_two)
        val tvReactionTwoCount = helper.getView<TextView>(R.id.tv_reaction_two_count)
        val llReactionThree = helper.getView<LinearLayout>(R.id.ll_reaction_three)
        val tvReactionThreeCount = helper.getView<TextView>(R.id.tv_reaction_three_count)

        val imgReactionFirst = helper.getView<ImageView>(R.id.img_reaction_first)
        val imgReactionTwo = helper.getView<ImageView>(R.id.img_reaction_two)
        val imgReactionThree = helper.getView<ImageView>(R.id.img_reaction_three)

        val llReactionAdd = helper.getView<LinearLayout>(R.id.ll_reaction_add)
        val reactionSpace  = helper.getView<Space>(R.id.reactionSpace)
        // Views are reset on every bind because holders are reused; an empty list also hides the
        // add button and the spacer.
        if (reactionInfo.isEmpty()) {
            llReactionFirst.visible(false)
            llReactionTwo.visible(false)
            llReactionThree.visible(false)
            llReactionAdd.visible(false)
            reactionSpace.visible(false)
            tvReactionFirstCount.text = ""
            tvReactionTwoCount.text = ""
            tvReactionThreeCount.text = ""
        } else {
            // All slots are hidden and counts cleared first, then only the needed ones are shown
            // again, so a reused row drops slots it no longer needs.
            llReactionFirst.visible(false)
            llReactionTwo.visible(false)
            llReactionThree.visible(false)
            llReactionAdd.visible(true)
            reactionSpace.visible(true)
            tvReactionFirstCount.text = ""
            tvReactionTwoCount.text = ""
            tvReactionThreeCount.text = ""
            // Slots are filled in list order; a list longer than three shows its first three.
            when (reactionInfo.size) {
                1 -> {
                    llReactionFirst.visible(true)
                    imgReactionFirst.setImageDrawable(getChatRoomReactionDrawable(reactionInfo[0].type))
                    // The base provider picks the slot background from this entry's reacted flag.
                    setChatroomReceiveSelectedBackground(llReactionFirst, reactionInfo[0].reacted)
                    // Counts get a leading plus sign, e.g. cnt 12 is shown as "+12".
                    tvReactionFirstCount.text = "+${reactionInfo[0].cnt}"
                }
                // Two entries fill the first two slots and leave the third hidden from the reset
                // above.
                2 -> {
                    llReactionFirst.visible(true)
                    imgReactionFirst.setImageDrawable(getChatRoomReactionDrawable(reactionInfo[0].type))
                    setChatroomReceiveSelectedBackground(llReactionFirst, reactionInfo[0].reacted)
                    tvReactionFirstCount.text = "+${reactionInfo[0].cnt}"
                    llReactionTwo.visible(true)
                    imgReactionTwo.setImageDrawable(getChatRoomReactionDrawable(reactionInfo[1].type))
                    setChatroomReceiveSelectedBackground(llReactionTwo, reactionInfo[1].reacted)
                    tvReactionTwoCount.text = "+${reactionInfo[1].cnt}"
                }
                else -> {
                    // Reached for three or more entries, since an empty list never gets here.
                    llReactionFirst.visible(true)
                    imgReactionFirst.setImageDrawable(getChatRoomReactionDrawable(reactionInfo[0].type))
                    setChatroomReceiveSelectedBackground(llReactionFirst, reactionInfo[0].reacted)
                    tvReactionFirstCount.text = "+${reactionInfo[0].cnt}"
                    llReactionTwo.visible(true)
                    imgReactionTwo.setImageDrawable(getChatRoomReactionDrawable(reactionInfo[1].type))
                    setChatroomReceiveSelectedBackground(llReactionTwo, reactionInfo[1].reacted)
                    tvReactionTwoCount.text = "+${reactionInfo[1].cnt}"
                    llReactionThree.visible(true)
                    imgReactionThree.setImageDrawable(getChatRoomReactionDrawable(reactionInfo[2].type))
                    setChatroomReceiveSelectedBackground(llReactionThree, reactionInfo[2].reacted)
                    tvReactionThreeCount.text = "+${reactionInfo[2].cnt}"
                }
            }
        }
    }
}
