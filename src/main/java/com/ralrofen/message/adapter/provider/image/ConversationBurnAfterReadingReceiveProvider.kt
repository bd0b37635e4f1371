/*
 * Binds a received burn-after-reading image bubble. convert takes the URL and bolt info from the
 * socket payload when one is attached, and otherwise from the stored entity. It then branches on
 * the opposite read time. Once that time is positive, the bubble shows a fixed local background,
 * blurred and mosaicked, with the destroyed tip. Before that, it loads the real URL blurred, with
 * the tap-to-view tip. Both paths crop, round three corners with the same radius, and use the same
 * upload placeholder.
 */
package com.ralrofen.message.adapter.provider.image

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.glideTransform.BlurTransformation
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.libs.glideTransform.MosaicTransformation
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 阅后即焚图片（接收）
 */
class ConversationBurnAfterReadingReceiveProvider : MessageBaseItemProvider() {

    /**
     * The bolt value plus the receive offset keeps this view type apart from the send provider's,
     * which is the bolt value alone, so the adapter can tell the two directions apart.
     */
    override val itemViewType: Int get() {
        return MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    }

    override val layoutId: Int get() {
        return R.layout.item_conversation_burn_after_reading_receive
    }


    override fun convert(holder: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(holder, item)
        // One radius is used for three corners; the first corner argument passed to
        // CustomRoundedCorners is 0 in both branches.
        val radius = context.dimen(R.dimen.message_radius)
        val image = holder.getView<ImageView>(R.id.image_conversation_burn_receive)
        val tipsIcon = holder.getView<ImageView>(R.id.iv_burn_tips)
        val tipsText = holder.getView<TextView>(R.id.tv_burn_tips)
        val options: MultiTransformation<Bitmap>

        val url: String
        val boltInfo: BoltInfoEntity

        // URL and bolt info are taken from the same source, so a socket payload's URL is never
        // paired with the stored entity's read state.
        if (item.webSocketData == null) {
            url = item.url
            boltInfo = item.xInfoLocalBoltInfo()
        }else{
            url = item.webSocketData!!.url
            boltInfo = item.webSocketData!!.xInfoLocalBoltInfo()
        }

        //已经被阅读，阅读后无法再次收看
        if (boltInfo.oppositeReadTime > 0) {
            // A read time of 0 or less counts as not yet read; any positive value switches to the
            // local drawable, so the image URL is not loaded at all in this state.
            options = MultiTransformation<Bitmap>(
                arrayListOf<Transformation<Bitmap>>(
                    CenterCrop(),
                    BlurTransformation(),
                    MosaicTransformation(square = 12),
                    CustomRoundedCorners(0, radius, radius, radius)
                )
            )
            tipsIcon.setImageResource(com.ralrofen.common.R.drawable.icon_message_burn_after)
            tipsText.text = string(R.string.photo_has_been_destroyed)

            // The placeholder shows while the transformation chain runs, even though the source is
            // a local resource.
            Glide.with(context)
                .load(com.ralrofen.common.R.drawable.bg_message_blot_iv)
                .transform(options)
                .apply(
                    RequestOptions().placeholder(
                        drawable(
                            context,
                            com.ralrofen.common.R.drawable.image_upload_default
                        )
                    )
                ).into(image)

        } else {
            // The unread branch drops the mosaic step and keeps only the blur, so the bubble shows
            // a blurred preview of the real picture.
            options = MultiTransformation<Bitmap>(
                arrayListOf<Transformation<Bitmap>>(
                    CenterCrop(),
                    BlurTransformation(),
                    CustomRoundedCorners(0, radius, radius, radius)
                )
            )
            tipsIcon.setImageResource(com.ralrofen.common.R.drawable.icon_message_burn_before)
            tipsText.text = string(R.string.click_to_view_for_3_seconds)
            // Every bind starts a new Glide request into the same ImageView, so a recycled holder
            // gets the image of the current item.
            Glide.with(context)
                .load(url)
                .transform(options)
                .apply(
                    RequestOptions().placeholder(
                        drawable(
                            context,
                            com.ralrofen.common.R.drawable.image_upload_default
                        )
                    )
                ).into(image)

        }
    }

}
