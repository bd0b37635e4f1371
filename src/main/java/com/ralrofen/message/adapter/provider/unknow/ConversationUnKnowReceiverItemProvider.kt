/*
 * Binds an incoming message of an unsupported type into the received text bubble. It writes a
 * fixed tip plus a trailing web link, then swaps the link spans for ones that open the URL through
 * the hosting activity. convert runs the base binding, sets the text, and only then calls
 * interceptHyperLink, because the link pass reads back whatever text the view holds.
 */
package com.ralrofen.message.adapter.provider.unknow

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
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationUnKnowReceiverItemProvider : MessageBaseItemProvider() {

    /**
     * Offset by the receive value, so incoming unknown messages get a view type separate from the
     * sent variant, which uses the unknown value alone.
     */
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int = R.layout.item_conversation_text_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        var textString=string(R.string.un_support_msg_receive_tip)
        var textView=helper.getView<TextView>(R.id.tv_conversation)
        // Linkify later detects the appended URL; without it, interceptHyperLink finds no URL
        // spans and returns early.
        textView.text=textString+" https://www.chatapp.example/"
        interceptHyperLink(textView)
    }

    // Replaces linkified http(s) URL spans with spans that open the link from the hosting activity
    private  fun interceptHyperLink(tv: TextView){
        // Without a link movement method, the ClickableSpans set below would never get taps; the
        // transparent highlight hides the pressed-span background.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
        val text = tv.text
        if (text is Spannable) {
            val end = text.length
            val sp = tv.text as Spannable
            Linkify.addLinks(sp, Linkify.ALL)
            val urls = sp.getSpans(0, end, URLSpan::class.java)
            if (urls.isEmpty()) return
            val style = SpannableStringBuilder(text)
            // The copy is stripped of all spans, so only the http(s) spans added in the loop
            // survive; email or phone links found by Linkify.ALL end up plain text.
            style.clearSpans()
            for (span in urls) {
                var url = span.url
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    // The adapter context must be a BaseActivity or the cast throws; the span
                    // offsets from the linkified text fit the copy because both hold the same
                    // characters.
                    style.setSpan(CustomUrlSpan(url,activity = context as BaseActivity), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            tv.text = style
        }
    }
    private class CustomUrlSpan(private val url: String, private val activity: Activity) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            // Uses the received-bubble link color, and the underline marks the span as tappable.
            ds.color = color(BaseApplication.gContext, R.color.color_chat_left)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        }
    }


}
