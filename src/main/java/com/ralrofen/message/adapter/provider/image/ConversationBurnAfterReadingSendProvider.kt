/*
 * Binds a sent burn-after-reading image bubble and mirrors the receive provider. convert reads the
 * URL and bolt info from the socket payload when present, and otherwise from the stored entity. It
 * then checks this side's own read time. A positive value shows a local background drawable,
 * blurred and mosaicked, with the destroyed tip. Otherwise the real URL loads blurred with the
 * tap-to-view tip. Both paths share the crop, the placeholder and a corner layout where the second
 * corner argument is 0.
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
 * 阅后即焚图片（发送）
 */
class ConversationBurnAfterReadingSendProvider : MessageBaseItemProvider() {

    /**
     * The bare bolt value serves as the send view type; the receive provider adds the receive
     * offset to the same value.
     */
    override val itemViewType: Int get() {
        return  MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value
    }

    override val layoutId: Int get() {
        return R.layout.item_conversation_burn_after_reading_send
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(holder, item)
        // The radius goes to three corners; the 0 sits in the second position here, while the
        // receive provider puts it in the first.
        val radius = context.dimen(R.dimen.message_radius)
        val options: MultiTransformation<Bitmap>
        val image = holder.getView<ImageView>(R.id.image_conversation_burn_send)
        val tipsIcon = holder.getView<ImageView>(R.id.iv_burn_tips)
        val tipsText = holder.getView<TextView>(R.id.tv_burn_tips)

        val url: String
        val boltInfo: BoltInfoEntity

        // Both values come from one source, so the URL and the read state always describe the same
        // message object.
        if (item.webSocketData == null) {
            url = item.url
            boltInfo = item.xInfoLocalBoltInfo()
        }else{
            url = item.webSocketData!!.url
            boltInfo = item.webSocketData!!.xInfoLocalBoltInfo()
        }

        //已经被阅读，阅读后无法再次收看
        if (boltInfo.iReadTime > 0) {
            // The send side tests iReadTime, not oppositeReadTime. Any value above 0 replaces the
            // real image with the local drawable, and the URL is never loaded in this state.
            options = MultiTransformation<Bitmap>(
                arrayListOf<Transformation<Bitmap>>(
                    CenterCrop(),
                    BlurTransformation(),
                    MosaicTransformation(square = 12),
                    CustomRoundedCorners(radius, 0, radius, radius)
                )
            )
            tipsIcon.setImageResource(com.ralrofen.common.R.drawable.icon_message_burn_after)
            tipsText.text = string(R.string.photo_has_been_destroyed)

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
            // The unread case keeps the blur without the mosaic and loads the real URL beneath it.
            options = MultiTransformation<Bitmap>(
                arrayListOf<Transformation<Bitmap>>(
                    CenterCrop(),
                    BlurTransformation(),
                    CustomRoundedCorners(radius, 0, radius, radius)
                )
            )
            tipsIcon.setImageResource(com.ralrofen.common.R.drawable.icon_message_burn_before)
            tipsText.text = string(R.string.click_to_view_for_3_seconds)
            // The same placeholder is used in both branches, so the bubble looks the same while
            // loading whichever source is chosen.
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
