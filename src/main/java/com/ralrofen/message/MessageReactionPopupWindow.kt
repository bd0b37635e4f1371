/*
 * Shows a popup with message actions (reply, copy, unsend) and three reaction icons beside a chat
 * bubble. Every tap goes to the RecallClickLister with the clicked view, then dismisses the popup.
 * The content is measured once, so showView can place the popup above the bubble, or below it when
 * the bubble is near the top.
 */
package com.ralrofen.message

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * The show flags only set the visibility of their action rows; the reaction icons always stay
 * visible.
 */
class MessageReactionPopupWindow(
    mContext: Context?,
    private var recallClickLister: RecallClickLister,
    showCopy: Boolean = true,
    showRecall: Boolean = true,
    showReply: Boolean = true
) : PopupWindow(mContext) {
    private var reply: LinearLayout
    private var copy: LinearLayout
    private var unsent: LinearLayout
    private var reactionDivider: View
    private var imgLove: ImageView
    private var imgKiss: ImageView
    private var imgNice: ImageView
    /**
     * Both are set from the unconstrained measure in init, and popupHeight drives the upward
     * offset in showView.
     */
    private var popupWidth = 0
    private var popupHeight = 0

    init {
        val inflater = LayoutInflater.from(mContext)
        this.contentView = inflater.inflate(R.layout.message_reaction_pop_layout, null)
        reply = contentView.findViewById(R.id.ll_reply)
        reply.visible(showReply)
        reply.click {
            recallClickLister.onClick(it)
            dismiss()
        }
        copy = contentView.findViewById(R.id.ll_copy)
        copy.visible(showCopy)
        copy.click {
            recallClickLister.onClick(it)
            dismiss()
        }
        unsent = contentView.findViewById(R.id.ll_unsent)
        unsent.visible(showRecall)
        unsent.click {
            recallClickLister.onClick(it)
            dismiss()
        }
        reactionDivider = contentView.findViewById(R.id.reactionDivider)
        // The divider is hidden only when all three action rows are gone.
        if (copy.visibility == View.GONE && reply.visibility == View.GONE && unsent.visibility == View.GONE) {
            reactionDivider.visible(false)
        }
        imgLove = contentView.findViewById(R.id.img_love)
        imgKiss = contentView.findViewById(R.id.img_kiss)
        imgNice = contentView.findViewById(R.id.img_nice)

        imgLove.click {
            recallClickLister.onClick(it)
            dismiss()
        }

        imgKiss.click {
            recallClickLister.onClick(it)
            dismiss()
        }

        imgNice.click {
            recallClickLister.onClick(it)
            dismiss()
        }


        // Being outside-touchable and having the transparent background set below lets an outside
        // tap dismiss the popup.
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.update()
        val dw = ColorDrawable(0x00000000)
        this.setBackgroundDrawable(dw)

        //测量弹窗内容尺寸
        contentView.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
        popupHeight = contentView.measuredHeight
        popupWidth = contentView.measuredWidth

    }

    /**
     * The messageType string is matched against MessageTypeIdEnum values, and any other type shows
     * nothing.
     */
    fun showView(v: View, messageType: String, openFrom: String) {
        if (MessageTypeIdEnum.IMAGE.value.toString() == messageType) {
            val ivConversation = v.findViewById<ImageView>(R.id.image_conversation)
            // Without the image view nothing is shown, and the position used is that of the
            // image's parent.
            if (ivConversation != null) {
                val location = intArrayOf(0, 0)
                (ivConversation.parent as View).getLocationOnScreen(location)

                // For example, a 120 px popup, 150 px for 50 dp and a 168 px toolbar give a 438 px
                // threshold. A bubble top above that drops the popup below instead.
                if (location[1] < contentView.measuredHeight + 50.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                    showAsDropDown(v.parent as View)
                } else {
                    // Otherwise the popup's bottom sits 2 dp above the top of the image's parent.
                    showAtLocation(
                        ivConversation,
                        Gravity.NO_GRAVITY,
                        location[0],
                        location[1] - popupHeight - 2.dp2Px()
                    )
                }
            }
        } else if (MessageTypeIdEnum.TEXT.value.toString() == messageType) {
            val tvConversation = v.findViewById<TextView>(R.id.tv_conversation)
            // This falls back to the reply-content view, and if neither view exists nothing is
            // shown.
            val tvConversationMessage = tvConversation
                ?: v.findViewById<TextView>(com.ralrofen.common.R.id.tvReplyContent) ?: return
            val location = intArrayOf(0, 0)
            (tvConversationMessage.parent as View).getLocationOnScreen(location)

            if (location[1] < contentView.measuredHeight + 50.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                showAsDropDown(v)
            } else {
                showAtLocation(
                    v,
                    Gravity.NO_GRAVITY, location[0], if (openFrom == "Offline_Push_bubble") {
                        // When opened from a push bubble, the popup overlaps the bubble by 6 dp;
                        // otherwise it leaves a 4 dp gap.
                        location[1] - popupHeight + 6.dp2Px()
                    } else {
                        location[1] - popupHeight - 4.dp2Px()
                    }
                )
            }
        } else if (MessageTypeIdEnum.MESSAGE_TYPE_REPLY.value.toString() == messageType) {
            val tvConversation = v.findViewById<TextView>(R.id.tv_conversation)
            val tvConversationMessage = tvConversation
                ?: v.findViewById<TextView>(com.ralrofen.common.R.id.tvReplyContent) ?: return
            val location = intArrayOf(0, 0)
            (tvConversationMessage.parent as View).getLocationOnScreen(location)

            if (location[1] < contentView.measuredHeight + 50.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                showAsDropDown(v)
            } else {
                showAtLocation(v, Gravity.NO_GRAVITY, location[0], if (openFrom == "Offline_Push_bubble") {
                    location[1] - popupHeight + 6.dp2Px()
                } else {
                    // Outside the push-bubble case, reply messages use no gap, unlike the 4 dp
                    // used for text messages.
                    location[1] - popupHeight
                })
            }
        }
    }

    /**
     * One callback serves all six clickable views.
     */
    interface RecallClickLister {
        fun onClick(v: View)
    }
}
