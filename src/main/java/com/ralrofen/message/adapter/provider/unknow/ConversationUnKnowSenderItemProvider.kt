/*
 * Binds a sent message of an unsupported type into the outgoing text bubble. It writes a fixed tip
 * plus a trailing web link and hides the send-status view. interceptHyperLink then replaces the
 * linkified http(s) spans with CustomUrlSpan, which paints in the sent-bubble color and opens the
 * URL from the hosting activity. The order matters: the text must be set before the link pass,
 * which reads it back from the view.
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
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationUnKnowSenderItemProvider : MessageBaseItemProvider() {

    /**
     * The unknown value alone marks the sent variant; the receiver adds the receive value to it.
     */
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value

    override val layoutId: Int = R.layout.item_conversation_text_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        var textView=helper.getView<TextView>(R.id.tv_conversation)
        textView.text=string(R.string.un_support_msg_receive_sent_tip)+" https://www.chatapp.example/"
        interceptHyperLink(textView)
        // A placeholder for an unsupported message has no delivery state worth showing, so the
        // status view is hidden on every bind.
        helper.getView<View>(R.id.tvSendStatus).visible(false)
    }

    // Replaces linkified http(s) URL spans with spans that open the link from the hosting activity
    private  fun interceptHyperLink(tv: TextView){
        // ClickableSpans only react to taps when LinkMovementMethod is installed; the transparent
        // highlight removes the pressed-span tint.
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
            // Every copied span is cleared; http(s) URLs get spans back in the loop, but other
            // Linkify.ALL matches such as emails or phone numbers stay plain.
            style.clearSpans()
            for (span in urls) {
                var url = span.url
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    // Casts the adapter context to BaseActivity, which throws for any other
                    // context; the offsets come from the linkified text, which matches the copy
                    // character for character.
                    style.setSpan(CustomUrlSpan(url, activity = context as BaseActivity), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            tv.text = style
        }
    }
    private class CustomUrlSpan(private val url: String, private val activity: Activity) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            // Uses the sent-bubble link color, distinct from the receiver's left color.
            ds.color = color(BaseApplication.gContext, R.color.color_chat_right)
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
