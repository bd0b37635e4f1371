/*
 * Binds a received photo bubble and the reaction icons under it. convert reads the reaction list,
 * detection status, size and URL from the socket payload when one is attached, and otherwise from
 * the stored entity. A detection status of 1 shows the warning group, fixes the view to the
 * porn_photo dimensions and adds blur through getPhotoOption. The main Glide request is sized to
 * the same width and height written into the layout params, and a rounded default drawable serves
 * as its thumbnail. A boolean resource then decides whether up to three reaction icons appear with
 * a padded background.
 */
package com.ralrofen.message.adapter.provider.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.BlurTransformation
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 实体图片
 */
class ConversationImageReceiveItemProvider : MessageBaseItemProvider() {

    /**
     * The image value plus the receive offset separates this provider's view type from the other
     * image providers'.
     */
    override val itemViewType = MessageTypeIdEnum.IMAGE.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId = R.layout.item_conversation_image_recation_receive

    override fun convert(holder: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(holder, item)
        //宽高
        val groupShotImgWarning = holder.getView<View>(R.id.gpWarning)
        val radius = context.dimen(R.dimen.message_radius)
        // The list is declared before the branch and assigned in both arms, so the reaction code
        // after it works from whichever source was chosen.
        val imgReaction: List<ReactionInfo>
        /*根据图片安全检测结果做模糊处理*/
        if (item.webSocketData == null) {
             imgReaction = item.reactionInfo
            val isBlur = item.detectedStatus == 1
            groupShotImgWarning.visible(isBlur)
            val imageView = holder.getView<ImageView>(R.id.image_conversation)
            // Blurred photos ignore their own width and height and use the fixed porn_photo
            // dimensions. Other photos pass their stored width and height through
            // pairWidthAndHeight.
            val size = when {
                isBlur -> imageView.dimen(R.dimen.porn_photo_width) to imageView.dimen(R.dimen.porn_photo_height)
                else -> pairWidthAndHeight(item.width, item.height)
            }
            val width = size.first
            val height = size.second
            // The view's box is set before loading so that it matches the override size given to
            // Glide below; otherwise a recycled view could keep the previous photo's size.
            imageView.layoutParams = imageView.layoutParams.apply {
                this.width = width
                this.height = height
            }

            val thumbnailRequest: RequestBuilder<Drawable> = Glide.with(imageView.context)
                .load(drawable(imageView, com.ralrofen.common.R.drawable.image_upload_default))
                .transform(
                    CustomRoundedCorners(0, radius, radius, radius)
                )

            val option = getPhotoOption(item.detectedStatus == 1)
            // The override uses the computed width and height, so the decoded bitmap matches the
            // laid-out view rather than the source size.
            Glide.with(imageView.context)
                .load(item.url)
                .transform(option)
                .apply(
                    RequestOptions()
                        .override(width, height)
                        .placeholder(drawable(imageView, com.ralrofen.common.R.drawable.image_upload_default))

                )
                .thumbnail(thumbnailRequest)
                .into(imageView)

        }else{
            // This branch repeats the steps above, taking every field from webSocketData instead
            // of the entity.
            imgReaction = item.webSocketData!!.reactionInfo
            val isBlur = item.webSocketData!!.detectedStatus == 1
            groupShotImgWarning.visible(isBlur)
            val imageView = holder.getView<ImageView>(R.id.image_conversation)
            val size = when {
                isBlur -> imageView.dimen(R.dimen.porn_photo_width) to imageView.dimen(R.dimen.porn_photo_height)
                else -> pairWidthAndHeight(item.webSocketData!!.width, item.webSocketData!!.height)
            }
            val width = size.first
            val height = size.second
            imageView.layoutParams = imageView.layoutParams.apply {
                this.width = width
                this.height = height
            }

            val imageV = holder.getView<ImageView>(R.id.image_conversation)
            val thumbnailRequest: RequestBuilder<Drawable> = Glide.with(imageV.context)
                .load(drawable(imageV, com.ralrofen.common.R.drawable.image_upload_default))
                .transform(
                    CustomRoundedCorners(0, radius, radius, radius)
                )

            // The blur flag computed above for this source decides whether getPhotoOption adds the
            // blur step.
            val option = getPhotoOption(isBlur)
            Glide.with(imageV.context)
                .load(item.webSocketData!!.url)
                .transform(option)
                .apply(
                    RequestOptions()
                        .override(width, height)
                        .placeholder(drawable(imageV, com.ralrofen.common.R.drawable.image_upload_default))

                )
                .thumbnail(thumbnailRequest)
                .into(imageV)

        }
        //关闭消息回应相关隐藏
        val reactionCl = holder.getView<ConstraintLayout>(R.id.reactionCl)
        // The need_msg_reaction resource turns the whole reaction strip on or off; when it is
        // false, the else branch only clears the container's background and padding.
        if (boolean(com.ralrofen.common.R.bool.need_msg_reaction))
        {
            val img_reaction_first = holder.getView<ImageView>(R.id.img_reaction_first)
            val img_reaction_two = holder.getView<ImageView>(R.id.img_reaction_two)
            val img_reaction_three = holder.getView<ImageView>(R.id.img_reaction_three)


            // An empty list hides all three icons and strips the background and padding, so no
            // empty reaction frame is drawn.
            when {
                imgReaction.isEmpty() -> {
                    img_reaction_first.visible(false)
                    img_reaction_two.visible(false)
                    img_reaction_three.visible(false)
                    reactionCl.setBackground(null)
                    reactionCl.setPadding(0,0,0,0)
                }
                else -> {
                    // All three icons are hidden first because recycled holders may still show
                    // icons from an earlier item; the size switch below then shows only the ones
                    // needed.
                    img_reaction_first.visible(false)
                    img_reaction_two.visible(false)
                    img_reaction_three.visible(false)
                    reactionCl.setBackground(context.drawable(R.drawable.shape_text_left))
                    // The container gets 8dp of padding on the left, right and bottom and none on
                    // top.
                    reactionCl.setPadding(8.dp2Px(),0,8.dp2Px(),8.dp2Px())
                    // Size 1 fills the first icon and size 2 fills the first two. Any larger size
                    // fills all three, so a list of five shows only indices 0 to 2.
                    when(imgReaction.size)
                    {
                        1-> {
                            img_reaction_first.visible(true)
                            img_reaction_first.setImageDrawable(getReactionDrawable(imgReaction[0].type))
                        }
                        2-> {
                            img_reaction_first.visible(true)
                            img_reaction_first.setImageDrawable(getReactionDrawable(imgReaction[0].type))
                            img_reaction_two.visible(true)
                            img_reaction_two.setImageDrawable(getReactionDrawable(imgReaction[1].type))
                        }
                        else->{
                            img_reaction_first.visible(true)
                            img_reaction_first.setImageDrawable(getReactionDrawable(imgReaction[0].type))
                            img_reaction_two.visible(true)
                            img_reaction_two.setImageDrawable(getReactionDrawable(imgReaction[1].type))
                            img_reaction_three.visible(true)
                            img_reaction_three.setImageDrawable(getReactionDrawable(imgReaction[2].type))
                        }

                    }
                }

            }
        }else
        {
            // With reactions disabled, the container collapses to no background and no padding
            // regardless of the list.
            reactionCl.setBackground(null)
            reactionCl.setPadding(0,0,0,0)
        }
    }

    /**
     * Builds the chain in this order: CenterCrop, then an optional blur with radius 10, then
     * rounded corners last so the corners are cut after any blur. For example, isBlur false yields
     * two steps, and true yields three.
     */
    private fun getPhotoOption(isBlur: Boolean): MultiTransformation<Bitmap> {
        val radius = context.dimen(R.dimen.message_radius)
        val transformations = ArrayList<Transformation<Bitmap>>()
        transformations.add(CenterCrop())
        if (isBlur) {
            transformations.add(BlurTransformation(radius = 10))
        }
        transformations.add(
            CustomRoundedCorners(0, radius, radius, radius)
        )
        return MultiTransformation<Bitmap>(transformations)
    }
}
