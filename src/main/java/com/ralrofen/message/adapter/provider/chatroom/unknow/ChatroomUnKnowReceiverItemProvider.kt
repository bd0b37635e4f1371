/*
 * Binds a chat-room row for a received message of unknown type: a fixed not-supported tip with a
 * link, the sender's name in upper case, and a circular avatar. The name comes from
 * webSocketData's fromName when webSocketData is present, and otherwise from the stored sender
 * profile. In both branches the avatar falls back to the default placeholder when the sender is
 * hidden for me, has blocked me, or iCanSeePhoto is 0. Once the views are bound,
 * interceptHyperLink turns http and https links in the text into tappable spans that open through
 * the hosting activity.
 */
package com.ralrofen.message.adapter.provider.chatroom.unknow

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.UserHelper
import com.ralrofen.message.userIsHideForMe
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

import java.util.Locale

class ChatroomUnKnowReceiverItemProvider : ChatRoomBaseItemProvider() {

    /**
     * Adding the receive id to the unknown-type id gives this row a view type distinct from the
     * sent unknown row.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_chat_room_unknow_receive

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        super.convert(helper, itemData)
        val item = itemData.item
        val content = string(R.string.un_support_msg_receive_tip)

        helper.setText(R.id.tv_conversation, "$content https://www.app.example/")
        if (item.webSocketData == null) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so letters
            // such as i map the same way on every device.
            helper.setText(R.id.tvUserName, item.sender.profile.username.uppercase(Locale.ROOT))
            // A null avatar makes load fall back to the default avatar placeholder. This happens
            // when the sender is hidden for me, has blocked me, or hides the photo from me.
            val avatar = if (UserHelper.userIsHideForMe(item.sender.profile) || item.sender.profile.blockedMe == "1" || item.sender.profile.iCanSeePhoto == 0) {
                null
            } else {
                item.sender.profile.avatar
            }
            helper.getView<ImageView>(R.id.imgAvatar).load(
                avatar,
                option = "option_circle",
                placeholder = com.ralrofen.common.R.drawable.default_avatar
            )
        } else {
            // Name comes from the socket data when it is present
            helper.setText(R.id.tvUserName, item.webSocketData?.fromName?.uppercase(Locale.ROOT))
            // The socket branch also hides the avatar when iCanSeePhoto is 0, as the stored-history
            // branch does.
            val url = if (UserHelper.userIsHideForMe(item.sender.profile) || item.sender.profile.blockedMe == "1") {
                null
            } else if (item.sender.profile.iCanSeePhoto == 0) {
                null
            } else {
                item.sender.profile.avatar
            }
            helper.getView<ImageView>(R.id.imgAvatar).load(
                url,
                option = "option_circle",
                placeholder = com.ralrofen.common.R.drawable.default_avatar
            )
        }
        val tvContent = helper.getView<TextView>(R.id.tv_conversation)

        // This runs after all text is set so that Linkify scans the final content. Any setText on
        // this view afterwards would replace the custom spans.
        interceptHyperLink(tvContent)
    }

    // Replaces http(s) links in the text with spans that open the URL from the hosting activity
    private fun interceptHyperLink(tv: TextView) {
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
        val spannableString = tv.text
        if (spannableString is Spannable) {
            val length = spannableString.length
            val spannable = spannableString
            Linkify.addLinks(spannable, Linkify.ALL)
            val spans = spannable.getSpans(0, length, URLSpan::class.java)
            // No link was found, so nothing was added and the text stays as it was set.
            if (spans.isEmpty()) {
                return
            }
            val ssb = SpannableStringBuilder(spannableString)
            ssb.clearSpans()
            for (urlSpan in spans) {
                val url = urlSpan.url
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    // The cast requires the adapter's context to be a BaseActivity; any other
                    // context throws ClassCastException here. With INCLUSIVE_EXCLUSIVE, text
                    // inserted at the link's start joins the span, but text inserted at its end
                    // does not.
                    ssb.setSpan(
                        CustomUrlSpan(url, context as BaseActivity),
                        spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            tv.text = ssb
        }
    }

    private class CustomUrlSpan(private val url: String, private val activity: Activity) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Received rows draw links in the left-side chat colour.
            ds.color = color(BaseApplication.gContext, R.color.color_chat_left) // 设置文字的颜色
            ds.isUnderlineText = true // 设置下划线文字
        }

        override fun onClick(widget: View) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // Opens the stored URL with a generic view intent, started from the activity captured
            // when the span was built.
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        }
    }
}
