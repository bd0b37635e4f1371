/*
 * Picks which view provider draws each chat message row. The constructor registers a sender and a
 * receiver provider for each kind of message, and passes the chat partner's name to the providers
 * that take it. When the list asks for a row's item type, getItemType reads the message's type id
 * from either the stored history fields or the live socket payload. It normalises that id through
 * updateType into the shared type field, then adds the receive offset for rows not flagged as
 * sent.
 */
package com.ralrofen.message.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.R
import com.ralrofen.libs.extend.boolean
import com.ralrofen.message.adapter.provider.album.accept.ConversationAlbumAcceptReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.accept.ConversationAlbumAcceptSenderItemProvider
import com.ralrofen.message.adapter.provider.album.invite.upload.ConversationUploadPhotoReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.invite.upload.ConversationUploadPhotoSenderItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_private_photos.ConversationPrivatePhotoChangesReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_private_photos.ConversationPrivatePhotoChangesSenderItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_upload_photos.ConversationInviteUploadPhotoReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_upload_photos.ConversationInviteUploadPhotoSenderItemProvider
import com.ralrofen.message.adapter.provider.album.request.ConversationAlbumRequestReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.request.ConversationAlbumRequestSenderItemProvider
import com.ralrofen.message.adapter.provider.boost.ConversationSupportBoostReceiverItemProvider
import com.ralrofen.message.adapter.provider.boost.ConversationSupportBoostSendTextItemProvider
import com.ralrofen.message.adapter.provider.gold_benefits.ConversationReceiveGoldBenefitsItemProvider
import com.ralrofen.message.adapter.provider.gold_benefits.ConversationSendGoldBenefitsItemProvider
import com.ralrofen.message.adapter.provider.ideas.ConversationIdeasReceiverItemProvider
import com.ralrofen.message.adapter.provider.ideas.ConversationIdeasSenderItemProvider
import com.ralrofen.message.adapter.provider.image.ConversationBurnAfterReadingReceiveProvider
import com.ralrofen.message.adapter.provider.image.ConversationBurnAfterReadingSendProvider
import com.ralrofen.message.adapter.provider.image.ConversationImageReceiveItemProvider
import com.ralrofen.message.adapter.provider.image.ConversationImageSendItemProvider
import com.ralrofen.message.adapter.provider.like.ConversationLikeReceiverItemProvider
import com.ralrofen.message.adapter.provider.like.ConversationLikeSenderItemProvider
import com.ralrofen.message.adapter.provider.match.ConversationMatchReceiverItemProvider
import com.ralrofen.message.adapter.provider.match.ConversationMatchSenderItemProvider
import com.ralrofen.message.adapter.provider.recall.ConversationRecallReceiverItemProvider
import com.ralrofen.message.adapter.provider.recall.ConversationRecallSenderItemProvider
import com.ralrofen.message.adapter.provider.sticker.ConversationStickerAnimReceiveItemProvider
import com.ralrofen.message.adapter.provider.sticker.ConversationStickerAnimSendItemProvider
import com.ralrofen.message.adapter.provider.sticker.ConversationStickerIconReceiveItemProvider
import com.ralrofen.message.adapter.provider.sticker.ConversationStickerIconSendItemProvider
import com.ralrofen.message.adapter.provider.text.ConversationReceiveTextItemProvider
import com.ralrofen.message.adapter.provider.text.ConversationSendTextItemProvider
import com.ralrofen.message.adapter.provider.text_reply.ConversationReceiveReplyTextItemProvider
import com.ralrofen.message.adapter.provider.text_reply.ConversationSendReplyTextItemProvider
import com.ralrofen.message.adapter.provider.tips.ConversationTipsReceiverItemProvider
import com.ralrofen.message.adapter.provider.tips.ConversationTipsSenderItemProvider
import com.ralrofen.message.adapter.provider.trtc_video.ConversationTRTCVideoReceiverItemProvider
import com.ralrofen.message.adapter.provider.trtc_video.ConversationTRTCVideoSenderItemProvider
import com.ralrofen.message.adapter.provider.unknow.ConversationUnKnowReceiverItemProvider
import com.ralrofen.message.adapter.provider.unknow.ConversationUnKnowSenderItemProvider
import com.ralrofen.message.adapter.provider.video.ConversationVideoReceiverItemProvider
import com.ralrofen.message.adapter.provider.video.ConversationVideoSenderItemProvider
import com.ralrofen.message.adapter.provider.voice.ConversationVoiceReceiverItemProvider
import com.ralrofen.message.adapter.provider.voice.ConversationVoiceSenderItemProvider
import com.ralrofen.message.adapter.provider.voice_call.ConversationVoiceCallReceiverItemProvider
import com.ralrofen.message.adapter.provider.voice_call.ConversationVoiceCallSenderItemProvider
import com.ralrofen.message.adapter.provider.wink.ConversationWinkReceiverItemProvider
import com.ralrofen.message.adapter.provider.wink.ConversationWinkSenderItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * Holds no list data itself: rows of ChatMessageViewEntity come through the base adapter, and
 * chatUserName is only forwarded to providers at construction.
 */
class ConversationProviderMultiAdapter(chatUserName: String) :
    BaseProviderMultiAdapter<ChatMessageViewEntity>() {

    /**
     * Scratch value that updateType writes on every getItemType call and that the call reads
     * straight back. Outside a call it only holds the base type of the last row asked about,
     * without the receive offset, and it starts as the unknown type.
     */
    var type = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value

    /**
     * The base adapter looks providers up by the item type each one reports, so every number
     * getItemType returns must match a type registered here.
     */
    init {
        addItemProvider(ConversationSendTextItemProvider())

        // Only some providers take chatUserName: the sending-side text provider above does not,
        // while the like, match, album request, album accept and TRTC video pairs do.
        addItemProvider(ConversationReceiveTextItemProvider(chatUserName))

        addItemProvider(ConversationSendReplyTextItemProvider())
        addItemProvider(ConversationReceiveReplyTextItemProvider())

        addItemProvider(ConversationImageSendItemProvider())
        addItemProvider(ConversationImageReceiveItemProvider())

        addItemProvider(ConversationVoiceSenderItemProvider())
        addItemProvider(ConversationVoiceReceiverItemProvider())

        addItemProvider(ConversationVideoSenderItemProvider())
        addItemProvider(ConversationVideoReceiverItemProvider())

        addItemProvider(ConversationLikeSenderItemProvider(chatUserName))
        addItemProvider(ConversationLikeReceiverItemProvider(chatUserName))

        addItemProvider(ConversationMatchSenderItemProvider(chatUserName))
        addItemProvider(ConversationMatchReceiverItemProvider(chatUserName))

        addItemProvider(ConversationWinkSenderItemProvider())
        addItemProvider(ConversationWinkReceiverItemProvider())

        addItemProvider(ConversationAlbumRequestSenderItemProvider(chatUserName))
        addItemProvider(ConversationAlbumRequestReceiverItemProvider(chatUserName))

        addItemProvider(ConversationAlbumAcceptSenderItemProvider(chatUserName))
        addItemProvider(ConversationAlbumAcceptReceiverItemProvider(chatUserName))

        addItemProvider(ConversationIdeasSenderItemProvider())
        addItemProvider(ConversationIdeasReceiverItemProvider())

        addItemProvider(ConversationUnKnowSenderItemProvider())
        addItemProvider(ConversationUnKnowReceiverItemProvider())

        addItemProvider(ConversationRecallSenderItemProvider())
        addItemProvider(ConversationRecallReceiverItemProvider())

        addItemProvider(ConversationTipsReceiverItemProvider())
        addItemProvider(ConversationTipsSenderItemProvider())

        addItemProvider(ConversationUploadPhotoReceiverItemProvider())
        addItemProvider(ConversationUploadPhotoSenderItemProvider())
        addItemProvider(ConversationSupportBoostSendTextItemProvider())
        addItemProvider(ConversationSupportBoostReceiverItemProvider())

        addItemProvider(ConversationInviteUploadPhotoReceiverItemProvider())
        addItemProvider(ConversationInviteUploadPhotoSenderItemProvider())

        addItemProvider(ConversationPrivatePhotoChangesReceiverItemProvider())
        addItemProvider(ConversationPrivatePhotoChangesSenderItemProvider())
        addItemProvider(ConversationTRTCVideoSenderItemProvider(chatUserName))
        addItemProvider(ConversationTRTCVideoReceiverItemProvider(chatUserName))

        addItemProvider(ConversationVoiceCallSenderItemProvider())
        addItemProvider(ConversationVoiceCallReceiverItemProvider())
        addItemProvider(ConversationBurnAfterReadingSendProvider())
        addItemProvider(ConversationBurnAfterReadingReceiveProvider())
        addItemProvider(ConversationSendGoldBenefitsItemProvider())
        addItemProvider(ConversationReceiveGoldBenefitsItemProvider())

        addItemProvider(ConversationStickerAnimReceiveItemProvider())
        addItemProvider(ConversationStickerAnimSendItemProvider())
        addItemProvider(ConversationStickerIconReceiveItemProvider())
        addItemProvider(ConversationStickerIconSendItemProvider())
    }

    /**
     * Called by the base adapter for each position, and data[position] expects the index to be
     * inside the list. The method always sets type before reading it, so a value left by an
     * earlier row cannot leak into this one.
     */
    override fun getItemType(data: List<ChatMessageViewEntity>, position: Int): Int {
        val entity = data[position]
        // Rows without a socket payload are treated as history items, so the type comes from
        // messageType and the sender flag from isHistoryItemSender.
        if (entity.webSocketData == null) {
            updateType(entity.messageType)
            // Sent rows use the base type as it is, and received rows add the receive offset: a
            // base value v becomes v + MESSAGE_TYPE_FOR_RECEIVE.value. That offset is how a
            // receiver provider is told apart from its sender twin.
            return if (entity.isHistoryItemSender) {
                type
            } else {
                type + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
            }
        }
        // Rows with a payload take the type from its typeId and the sender flag from
        // isWebSocketItemSender; the non-null assertion relies on the null check above.
        with(entity.webSocketData!!) {
            updateType(typeId)
            // Inside with(), a bare type would be the payload's own type string.
            return if (entity.isWebSocketItemSender) {
                // Both branches return the adapter's field and not the payload's, so socket rows
                // are numbered the same way as history rows.
                this@ConversationProviderMultiAdapter.type
            } else {
                this@ConversationProviderMultiAdapter.type + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
            }
        }
    }

    // Falls back to the unknown type for unrecognised values or when bolt messages are disabled.
    private fun updateType(value: Int) {
        // Any exception from the enum lookup or the resource read is caught below, so this method
        // does not throw and always leaves type set.
        try {
            // fromInt turns the raw id into an enum entry, and if it throws for an id, the catch
            // sets the unknown type.
            val mtie = MessageTypeIdEnum.fromInt(value)
            // Bolt messages depend on the need_message_bolt boolean resource: when it is false
            // they are drawn as unknown. This check runs before type is assigned, so a bolt value
            // never reaches the field in that case.
            if (mtie.value == MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value && !boolean(R.bool.need_message_bolt)
            ) {
                type = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
                return
            }
            type = mtie.value
        } catch (e: Exception) {
            type = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
        }
    }
}
