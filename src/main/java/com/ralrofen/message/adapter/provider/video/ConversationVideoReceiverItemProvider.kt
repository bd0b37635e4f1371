/*
 * Loads the cover image of a received video message into the bubble's ImageView with Glide. The
 * cover and size come from the entity itself, or from its webSocketData when that is present.
 */
package com.ralrofen.message.adapter.provider.video

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationVideoReceiverItemProvider : MessageBaseItemProvider() {

    override val itemViewType = MessageTypeIdEnum.VIDEO.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int = R.layout.item_conversation_video_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val cover = helper.getView<ImageView>(R.id.imgVideoCover)
        // When no webSocketData is present, the item's own width, height and cover are used;
        // otherwise every value comes from webSocketData.
        if (null == item.webSocketData) {
            //获取封面
            val (maxWith, maxHeight) = pairWidthAndHeight(item.width, item.height)
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and the override size
            // from pairWidthAndHeight bounds the decoded bitmap.
            Glide.with(context)
                .load(item.xInfoLocalStatus().cover)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(RequestOptions().override(maxWith, maxHeight))
                .into(cover)
        } else {
            val (maxWith, maxHeight) = pairWidthAndHeight(item.webSocketData!!.width, item.webSocketData!!.height)
            Glide.with(context).load(item.webSocketData!!.xInfoLocalStatus().cover)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(RequestOptions().override(maxWith, maxHeight))
                .into(cover)
        }
    }
}
