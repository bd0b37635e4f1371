/*
 * Renders the received notice that private photos changed: a rounded thumbnail, the notice text
 * and a singular or plural photo count. convert first lets the base provider bind shared fields.
 * It then reads every value either from the item's own fields or, when webSocketData is non-null,
 * from that payload. Both branches leave the view in the same shape, only the data source differs.
 */
package com.ralrofen.message.adapter.provider.album.notify.notify_private_photos

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.common.R as COMMON_R

open class ConversationPrivatePhotoChangesReceiverItemProvider : MessageBaseItemProvider() {
    /**
     * The receive offset is added to the same id the sender provider uses. The adapter can then
     * route incoming and outgoing notices of this type to different layouts.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.MESSAGE_TYPE_UPLOAD_PRIVATE_PHOTO_NOTIFY_OTHERS.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int = R.layout.item_conversation_album_private_photo_changes_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Visibility is reset on each bind because view holders are recycled between items.
        helper.getView<View>(R.id.clUploadPrivatePhoto).visible(true)
        // One radius, read once, is used for all four corners of the thumbnail in both branches.
        val dimen = context.dimen(R.dimen.message_radius)

        if (item.webSocketData == null) {
            val ivInviteUploadPhoto = helper.getView<ImageView>(R.id.image_private_changes_notify_others_conversation)
            // The size from pairWidthAndHeight goes into override, so Glide decodes at that size
            // rather than at the image's full size.
            val (width, height) = pairWidthAndHeight(item.width, item.height)
            // A privateAlbumStatus of exactly 1 shows the default upload image as placeholder. Any
            // other value, including 0, shows the private-photo notice placeholder.
            Glide.with(ivInviteUploadPhoto.context).load(item.url)
                .transform(CustomRoundedCorners(dimen, dimen, dimen, dimen))
                .apply(RequestOptions().override(width, height)
                    .placeholder(
                        if (item.privateAlbumStatus == 1) drawable(
                            ivInviteUploadPhoto,
                            COMMON_R.drawable.image_upload_default
                        )
                        else drawable(
                            ivInviteUploadPhoto, COMMON_R.drawable.upload_private_photo_notify_place_holder
                        )
                    ))
                .into(ivInviteUploadPhoto)
            helper.setText(R.id.tv_conversation, item.message)
            // A count of 0 or 1 picks the singular string and anything higher picks the plural.
            // For example, 1 gives private_photo_count and 3 gives private_photos_count, with the
            // number formatted in.
            val privatePhotoSting =
                if (item.privatePhotoCount <= 1) String.format(
                    string(R.string.private_photo_count), item.privatePhotoCount
                )
                else String.format(
                    string(R.string.private_photos_count), item.privatePhotoCount
                )
            helper.setText(R.id.privatePhoto, privatePhotoSting)
        } else {
            // Mirrors the stored-message branch field for field but reads from webSocketData. The
            // text is set before the image load starts, which does not change the result.
            val privatePhotoSting = if (item.webSocketData!!.privatePhotoCount <= 1) String.format(
                string(R.string.private_photo_count), item.webSocketData!!.privatePhotoCount
            )
            else String.format(
                string(R.string.private_photos_count), item.webSocketData!!.privatePhotoCount
            )
            helper.setText(R.id.privatePhoto, privatePhotoSting)
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
            val ivInviteUploadPhoto = helper.getView<ImageView>(R.id.image_private_changes_notify_others_conversation)
            val (width, height) = pairWidthAndHeight(
                item.webSocketData!!.width, item.webSocketData!!.height
            )
            Glide.with(ivInviteUploadPhoto.context).load(item.webSocketData!!.url)
                .transform(CustomRoundedCorners(dimen, dimen, dimen, dimen))
                .apply(
                    RequestOptions().override(width, height)
                        .placeholder(
                            if (item.webSocketData!!.privateAlbumStatus == 1) drawable(
                                ivInviteUploadPhoto,
                                COMMON_R.drawable.image_upload_default
                            )
                            else drawable(
                                ivInviteUploadPhoto, COMMON_R.drawable.upload_private_photo_notify_place_holder
                            )
                        )
                )
                .into(ivInviteUploadPhoto)
        }


    }
}
