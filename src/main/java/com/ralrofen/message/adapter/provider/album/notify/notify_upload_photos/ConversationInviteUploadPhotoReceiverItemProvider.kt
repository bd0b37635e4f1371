/*
 * Renders the received invitation to upload photos as a thumbnail plus notice text. convert calls
 * the base binding, then builds a Glide transformation list and a placeholder from photoType.
 * Values come from the item itself or, when webSocketData is non-null, from that payload. Type 2
 * photos are blurred and then rounded and get the private placeholder. Every other type is only
 * rounded and gets the default upload image.
 */
package com.ralrofen.message.adapter.provider.album.notify.notify_upload_photos

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.glideTransform.BlurTransformation
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.common.R as COMMON_R

open class ConversationInviteUploadPhotoReceiverItemProvider : MessageBaseItemProvider() {
    /**
     * The receive offset is added to the id the sender provider uses, so incoming and outgoing
     * invites map to different layouts.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.MESSAGE_TYPE_INVITE_UPLOAD_PHOTO_CHANGES.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int = R.layout.item_conversation_invite_upload_photo_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Corner radius shared by every rounded-corner transformation below.
        val dimen = context.dimen(R.dimen.message_radius)

        if (item.webSocketData == null) {
            val ivInviteUploadPhoto = helper.getView<ImageView>(R.id.image_invite_upload_photo_conversation)
            val (width, height) = pairWidthAndHeight(item.width, item.height)
            // MultiTransformation applies the list in order, so the blur runs first and the
            // rounding is applied to the already blurred bitmap.
            val transforms = mutableListOf<Transformation<Bitmap>>()
            // photoType 2 is the only value that adds the blur. For example, 1 or 0 produce a list
            // holding just the rounded corners.
            if (item.photoType == 2) {
                transforms.add(BlurTransformation())
                // The first corner argument is 0 while the other three take the message radius, in
                // both the blurred and the plain case.
                transforms.add(CustomRoundedCorners(0, dimen, dimen, dimen))
            } else {
                transforms.add(CustomRoundedCorners(0, dimen, dimen, dimen))
            }

            Glide.with(ivInviteUploadPhoto.context).load(item.url)
                .transform(MultiTransformation(transforms))
                .apply(RequestOptions().override(width, height)
                    .placeholder(
                        if (item.photoType == 2) drawable(
                            ivInviteUploadPhoto, COMMON_R.drawable.upload_private_photo_notify_place_holder
                        )
                        else drawable(
                            ivInviteUploadPhoto, COMMON_R.drawable.image_upload_default
                        )
                    ))
                .into(ivInviteUploadPhoto)
            helper.setText(R.id.tv_conversation, item.message)
        } else {
            // Same steps as the stored branch, reading from webSocketData. The text is set before
            // the image load is started.
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
            val ivInviteUploadPhoto = helper.getView<ImageView>(R.id.image_invite_upload_photo_conversation)
            val (width, height) = pairWidthAndHeight(
                item.webSocketData!!.width, item.webSocketData!!.height
            )
            val transforms = mutableListOf<Transformation<Bitmap>>()
            if (item.webSocketData!!.photoType == 2) {
                transforms.add(BlurTransformation())
                transforms.add(CustomRoundedCorners(0, dimen, dimen, dimen))
            } else {
                transforms.add(CustomRoundedCorners(0, dimen, dimen, dimen))
            }

            Glide.with(ivInviteUploadPhoto.context).load(item.webSocketData!!.url)
                .transform(MultiTransformation(transforms))
                .apply(
                    RequestOptions().override(width, height)
                        .placeholder(
                            if (item.webSocketData!!.photoType == 2)
                                drawable(
                                    ivInviteUploadPhoto,
                                    COMMON_R.drawable.upload_private_photo_notify_place_holder
                                )
                            else drawable(
                                ivInviteUploadPhoto, COMMON_R.drawable.image_upload_default
                            )
                        )
                )
                .into(ivInviteUploadPhoto)

        }

    }


}
