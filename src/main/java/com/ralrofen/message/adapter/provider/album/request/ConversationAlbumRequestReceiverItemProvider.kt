/*
 * Renders a received private-album access request in a chat list: a headline naming the requester,
 * an underlined accept link, and an allow/manage button plus a refuse button whose text and
 * visibility depend on an access state from 0 to 3. The access state and the accept link's flags
 * all come from the bound ChatMessageViewEntity. When the entity has webSocketData, the state is
 * read from it instead.
 */
package com.ralrofen.message.adapter.provider.album.request

import android.annotation.SuppressLint
import android.graphics.Paint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R.color.text_sub_theme
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import android.widget.TextView

class ConversationAlbumRequestReceiverItemProvider(private val chatUserName: String?) :
    MessageBaseItemProvider() {
    /**
     * Adding the receive offset to the request type gives this provider a view type separate from
     * the sender provider, which uses the bare request type.
     */
    override val itemViewType: Int get() = MessageTypeIdEnum.PRIVATE_ALBUM_REQUEST.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int get() = R.layout.item_conversation_album_request_receive

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "UseRequireInsteadOfGet")
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)

        helper.setText(
            R.id.tv_conversation,
            String.format(
                string(R.string.label_chat_receive_request_private_photo), chatUserName.orEmpty()
            )
        )
        // A live socket payload takes priority over the stored field, so a freshly pushed message
        // shows its own access state.
        val canAccessMyPrivate =
            if (item.webSocketData == null) item.canAccessMyPrivate else item.webSocketData!!.canAccessMyPrivate
        val msgAcceptRequest = helper.getView<TextView>(R.id.msgAcceptRequest)
        // Assigning flags replaces every paint flag, including anti-aliasing, so the next line has
        // to turn anti-aliasing back on.
        msgAcceptRequest.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        msgAcceptRequest.paint.isAntiAlias = true
        msgAcceptRequest.visible(item.showPrivatePhotoAccessRequest)
        msgAcceptRequest.isEnabled = item.enableAccessRequest
        // The accent colour is used only when requests are enabled and the user is available;
        // otherwise the link uses the muted theme colour, even while it is enabled.
        if (item.enableAccessRequest && !item.userIsUnavailable) {
            msgAcceptRequest.setTextColor(msgAcceptRequest.context.color(R.color.color_chat_left))
        } else {
            msgAcceptRequest.setTextColor(msgAcceptRequest.context.color(text_sub_theme))
        }
        val allow_access_private = helper.getView<TextView>(R.id.allow_access_private)
        // A state outside 0 to 3 keeps this declined text and leaves the button's paint as it was.
        var string_allow_access_private = string(R.string.manage_declined)
        // Example: state 1 shows the manage-access text underlined, and the refuse button below is
        // hidden. States 0 and 2 both show the allow text.
        when (canAccessMyPrivate) {
            0 -> {
                string_allow_access_private = string(R.string.button_allow)
                allow_access_private.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                allow_access_private.paint.isAntiAlias = true
            }
            1 -> {
                string_allow_access_private = string(R.string.msg_manage_access)
                allow_access_private.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                allow_access_private.paint.isAntiAlias = true
            }
            2 -> {
                string_allow_access_private = string(R.string.button_allow)
                allow_access_private.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                allow_access_private.paint.isAntiAlias = true
            }
            3 -> {
                string_allow_access_private = string(R.string.manage_declined)
                // State 3 only clears underlining and keeps the other paint flags, unlike the
                // other branches, which overwrite all flags.
                allow_access_private.paint.isUnderlineText = false
            }
        }
        allow_access_private.text = string_allow_access_private
        val refused_access_private = helper.getView<TextView>(R.id.refused_access_private)
        refused_access_private.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        var refusedText = string(R.string.button_refused)
        // Refusing is offered only while the state is 0 or 2, the same states that show the allow
        // text; for 1, 3 or any other value the button is hidden.
        if (canAccessMyPrivate == 0 || canAccessMyPrivate == 2) {
            refusedText = string(R.string.button_refused)
            refused_access_private.visible(true)
        } else {
            refused_access_private.visible(false)
        }
        refused_access_private.text = refusedText
    }
}
