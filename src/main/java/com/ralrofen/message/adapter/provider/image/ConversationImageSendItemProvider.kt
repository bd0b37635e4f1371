/*
 * Binds an outgoing image chat message into a list row: the picture, a delivery status line with
 * upload progress, and up to three reaction icons. convert takes its data from one of two places.
 * When webSocketData is null it uses the entity's own url, size and reactions. Otherwise it reads
 * them from webSocketData, hands the image to loadChatImage and turns messageStatus into a label,
 * colour, failure icon and progress text. Both paths then reach the reaction block, which uses the
 * reactionInfo list chosen earlier and the need_msg_reaction bool resource. Views are reset in
 * each branch because a recycled holder keeps whatever the last binding left on it.
 */
package com.ralrofen.message.adapter.provider.image

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum

import java.io.File

class ConversationImageSendItemProvider :
        MessageBaseItemProvider() {

    /**
     * The bare IMAGE id has no receive offset added, which marks this as the send side;
     * receive-side providers add MESSAGE_TYPE_FOR_RECEIVE so that their rows get a separate view
     * type.
     */
    override val itemViewType: Int = MessageTypeIdEnum.IMAGE.value

    @LayoutRes
    override val layoutId: Int = R.layout.item_conversation_image_reaction_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Corner radius for the CustomRoundedCorners transform, used the same way in both load
        // paths.
        val messageRadius = dimen(context, R.dimen.message_radius)
        val tvSendStatus = helper.getView<TextView>(R.id.tvSendStatus)
        val tvSendProgress = helper.getView<TextView>(R.id.sendProgress)
        val imgFailed = helper.getView<ImageView>(R.id.img_send_failed)
        val imgConversation = helper.getView<ImageView>(R.id.image_conversation)
        // Left unassigned here and set exactly once in each branch, so the reaction block reads
        // the same source as the image and size.
        val reactionInfo: List<ReactionInfo>
        // With no webSocketData, the entity itself holds the final url, size and reactions, so no
        // progress is shown and the status text is cleared.
        if (item.webSocketData == null) {
            reactionInfo = item.reactionInfo

            tvSendProgress.visible(false)
            var width: Int
            var height: Int
            // The same width and height size the view and go to Glide's override, so the image is
            // decoded at the size it is drawn.
            val (w, h) = pairWidthAndHeight(item.width, item.height)
            width = w
            height = h
            // this.width is required here because the locals width and height shadow the
            // LayoutParams fields inside apply; the unqualified names on the right read the
            // locals.
            imgConversation.layoutParams = (imgConversation.layoutParams).apply {
                this.width = width
                this.height = height
            }
            Glide.with(imgConversation.context).load(item.url)
                    .transform(CustomRoundedCorners(messageRadius, 0, messageRadius, messageRadius))
                    .apply(
                            RequestOptions()
                                    .override(width, height)
                                    .placeholder(drawable(imgConversation, com.ralrofen.common.R.drawable.image_upload_default))
                    )
                    .into(imgConversation)
            // Must be reset here, because a recycled holder may still show the icon and status
            // text from a failed message.
            imgFailed.visible(false)
            tvSendStatus.text = ""
        } else {
            // From here on the reactions, size, image source and status all come from
            // webSocketData.
            reactionInfo = item.webSocketData!!.reactionInfo
            val (w, h) = pairWidthAndHeight(
                    item.webSocketData!!.width,
                    item.webSocketData!!.height
            )
            // loadChatImage also sets the view's layout size, so this branch makes no layout
            // change of its own.
            loadChatImage(helper, item, messageRadius, w, h)

            // Each status branch sets the label, colour, failure icon and progress visibility
            // together, so a reused holder keeps nothing from a different status.
            if (item.webSocketData!!.messageStatus == MessageStatusEnum.SENDING.value) {
                tvSendStatus.text = string(R.string.label_sending)
                imgFailed.visible(false)
                tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))

                // Progress is a percentage. For example, 45 shows the progress text, while 100 or
                // more hides it even though the status is still sending.
                if (item.webSocketData!!.progress >= 100) {
                    tvSendProgress.visible(false)
                } else {
                    tvSendProgress.visible(true)
                }
                // The value is turned into a string before it goes into the send_message_progress
                // format; for example, 45 becomes the argument "45".
                tvSendProgress.text =
                        string(R.string.send_message_progress, item.webSocketData!!.progress.toString())
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.SEND_SUCCESS.value) {
                tvSendStatus.text = string(R.string.label_delivered)
                imgFailed.visible(false)
                tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                tvSendProgress.visible(false)
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.SEND_FAILED.value) {
                // Only the failed state uses the not-delivered colour and shows the failure icon.
                tvSendStatus.text = string(R.string.label_not_delivered)
                tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.message_not_delivered_color))
                imgFailed.visible(true)
                tvSendProgress.visible(false)
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.READ.value) {
                tvSendStatus.text = string(R.string.label_read)
                imgFailed.visible(false)
                tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                tvSendProgress.visible(false)
            } else {
                // Any status value not matched above ends up here, and its raw number is shown as
                // the label.
                tvSendStatus.text = item.webSocketData!!.messageStatus.toString()
                imgFailed.visible(false)
                tvSendStatus.setTextColor(color(context, com.ralrofen.common.R.color.text_sub_theme))
                tvSendProgress.visible(false)
            }
        }
        val reactionCl = helper.getView<ConstraintLayout>(R.id.reactionCl)

        // need_msg_reaction is a bool resource, so resource qualifiers can switch it. When it is
        // false, the row is laid out the same way as with an empty reaction list.
        if (boolean(com.ralrofen.common.R.bool.need_msg_reaction)) {
            val imgReactionFirst = helper.getView<ImageView>(R.id.img_reaction_first)
            val imgReactionTwo = helper.getView<ImageView>(R.id.img_reaction_two)
            val imgReactionThree = helper.getView<ImageView>(R.id.img_reaction_three)

            if (reactionInfo.isEmpty()) {
                imgReactionFirst.visible(false)
                imgReactionTwo.visible(false)
                imgReactionThree.visible(false)
                reactionCl.background = null
                reactionCl.setPadding(0, 0, 0, 0)
                // With no reactions there is no frame or padding around the image, and CENTER_CROP
                // fills the sized view.
                imgConversation.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                reactionCl.background = drawable(context, R.drawable.shape_text_right)
                reactionCl.setPadding(dp2Px(8), 0, dp2Px(8), dp2Px(8))
                // With reactions the bubble gets a background and 8dp padding on the left, right
                // and bottom, and the image is aligned to the start with FIT_START.
                imgConversation.scaleType = ImageView.ScaleType.FIT_START
                // Hide all icons first so slots from a previous binding don't linger. A list
                // longer than three shows its first three.
                imgReactionFirst.visible(false)
                imgReactionTwo.visible(false)
                imgReactionThree.visible(false)
                // The size is at least 1 here because empty lists took the branch above, so else
                // covers any count of three or more.
                when (reactionInfo.size) {
                    1 -> {
                        imgReactionFirst.visible(true)
                        imgReactionFirst.setImageDrawable(getReactionDrawable(reactionInfo[0].type))
                    }
                    2 -> {
                        imgReactionFirst.visible(true)
                        imgReactionFirst.setImageDrawable(getReactionDrawable(reactionInfo[0].type))
                        imgReactionTwo.visible(true)
                        imgReactionTwo.setImageDrawable(getReactionDrawable(reactionInfo[1].type))
                    }
                    else -> {
                        imgReactionFirst.visible(true)
                        imgReactionFirst.setImageDrawable(getReactionDrawable(reactionInfo[0].type))
                        imgReactionTwo.visible(true)
                        imgReactionTwo.setImageDrawable(getReactionDrawable(reactionInfo[1].type))
                        imgReactionThree.visible(true)
                        imgReactionThree.setImageDrawable(getReactionDrawable(reactionInfo[2].type))
                    }
                }
            }
        } else {
            reactionCl.background = null
            reactionCl.setPadding(0, 0, 0, 0)
            imgConversation.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    // 加载图片
    private fun loadChatImage(
            helper: BaseViewHolder,
            item: ChatMessageViewEntity,
            messageRadius: Int,
            resizeWidth: Int,
            resizeHeight: Int
    ) {
        // Sizes the view to the given box, then loads the image from the local file for messages
        // this user sent, or from the remote url otherwise.
        val imgConversation = helper.getView<ImageView>(R.id.image_conversation)

        imgConversation.layoutParams = (imgConversation.layoutParams).apply {
            width = resizeWidth
            height = resizeHeight
        }

        val localPhotoPath = item.webSocketData!!.localPhotoPath
        val localPhotoUrl = Uri.fromFile(File(localPhotoPath)).toString()

        // Sender side: the file is on this device, so no placeholder is set, and a request for the
        // file URI acts as the thumbnail.
        if (item.isWebSocketItemSender) {
            val thumbnailRequest =
                    Glide.with(imgConversation.context).load(localPhotoUrl)

            Glide.with(imgConversation.context).load(item.webSocketData!!.localPhotoPath)
                    .transform(
                            CustomRoundedCorners(
                                    messageRadius,
                                    0,
                                    messageRadius,
                                    messageRadius
                            )
                    )
                    .apply(RequestOptions().override(resizeWidth, resizeHeight))
                    .thumbnail(thumbnailRequest)
                    .into(imgConversation)
        } else {
            // Receiver side: loads the uploaded url and shows the default upload drawable until it
            // arrives.
            Glide.with(imgConversation.context).load(item.webSocketData!!.url)
                    .transform(
                            CustomRoundedCorners(
                                    messageRadius,
                                    0,
                                    messageRadius,
                                    messageRadius
                            )
                    )
                    .apply(
                            RequestOptions()
                                    .override(resizeWidth, resizeHeight)
                                    .placeholder(drawable(imgConversation, com.ralrofen.common.R.drawable.image_upload_default))
                    )
                    .into(imgConversation)
        }

    }
}
