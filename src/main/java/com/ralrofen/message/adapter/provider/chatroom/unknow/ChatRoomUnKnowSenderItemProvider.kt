/*
 * Binds a chat-room row for an unknown-type message sent by the current user. It shows a fixed
 * not-supported tip followed by a link, and it hides the send-status view. After the text is set,
 * convert passes the TextView to interceptHyperLink. That method runs Linkify, then rebuilds the
 * text so each http or https link carries a CustomUrlSpan. Tapping one of those spans fires a view
 * intent from the hosting activity, and the provider's context must be a BaseActivity or the cast
 * made while building spans throws.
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
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

class ChatRoomUnKnowSenderItemProvider : ChatRoomBaseItemProvider() {

    /**
     * This uses the bare unknown-type id; the receiver provider adds the receive id to the same
     * base, so sent and received unknown rows get separate view types.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
    override val layoutId: Int = R.layout.item_conversation_text_send

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        super.convert(helper, itemData)
        val tvContent = helper.getView<TextView>(R.id.tv_conversation)
        tvContent.text = "${string(R.string.un_support_msg_receive_sent_tip)} https://www.app.example/"
        interceptHyperLink(tvContent)
        // Unknown messages carry no delivery state, so the status line is hidden on every bind,
        // including when a recycled row last showed one.
        visible(helper.getView(R.id.tvSendStatus), false)
    }

    // Replaces http(s) links in the text with spans that open the URL from the hosting activity
    private fun interceptHyperLink(tv: TextView) {
        // Setting the movement method first makes TextView hold its text as a Spannable, which the
        // check below needs, and it also lets taps reach the ClickableSpans.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
        val spannableString = tv.text
        if (spannableString is Spannable) {
            val length = spannableString.length
            val spannable = spannableString
            Linkify.addLinks(spannable, Linkify.ALL)
            val spans = spannable.getSpans(0, length, URLSpan::class.java)
            if (spans.isEmpty()) {
                return
            }
            val ssb = SpannableStringBuilder(spannableString)
            // The copy still holds Linkify's URLSpans; clearing them leaves only the custom spans
            // added below, so email or phone links that Linkify found end up as plain text. Span
            // positions are read from the original spannable, whose text is identical to the copy.
            ssb.clearSpans()
            for (urlSpan in spans) {
                val url = urlSpan.url
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    ssb.setSpan(
                        CustomUrlSpan(url, context as BaseActivity),
                        spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            tv.text = ssb
        }
    }

    private class CustomUrlSpan(private val url: String, private val activity: Activity) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Sent rows draw links in the right-side chat colour, while the receiver provider uses
            // the left-side one.
            ds.color = color(BaseApplication.gContext, R.color.color_chat_right) // 设置文字的颜色
            ds.isUnderlineText = true // 设置下划线文字
        }

        override fun onClick(widget: View) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        }
    }
}
