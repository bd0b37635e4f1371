/*
 * Shows a long-press popup for a chat message that offers Copy and Recall actions and points at
 * the message with a small triangle. The constructor inflates the layout, sends both option clicks
 * to one listener and then dismisses, and measures the content once so that `popupWidth` and
 * `popupHeight` are fixed for every later placement. `showView` picks an anchor view inside the
 * message row by message type, reads its screen position, and places the popup above it when there
 * is room. Otherwise it hides the downward-triangle row, shows an upward triangle and places the
 * popup below.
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * `showCopy` is only applied to `copyRoot` in init. `showRecall` is kept because `showView` uses
 * it to choose the text-message offsets.
 */
class MessageRecallPopupWindow(
    context: Context?,
    private val recallClickLister: RecallClickLister,
    showCopy: Boolean = true,
    private val showRecall: Boolean = true
) : PopupWindow(context) {
    /**
     * Both sizes are measured once in init and are not measured again, so visibility changes made
     * later in `showView` do not alter them.
     */
    private val popupWidth: Int
    private val popupHeight: Int
    private lateinit var copyRoot: LinearLayout
    private lateinit var copyTextView: TextView
    private lateinit var recallTextView: TextView
    /**
     * The up* triangles are used when the popup sits below its anchor. The down* triangles are
     * used when it sits above, and `rlTriangleDown` is hidden whenever the popup goes below.
     */
    private lateinit var upLeftTriangle: View
    private lateinit var upRightTriangle: View
    private lateinit var upCenterTriangle: View
    private lateinit var downTriangleLeft: View
    private lateinit var downTriangleCenter: View
    private lateinit var downTriangleRight: View

    private lateinit var rlTriangleDown: RelativeLayout
    /**
     * Receives the clicked view, which is either the copy or the recall TextView, so the caller
     * tells the actions apart by view. The popup dismisses itself after the call returns.
     */
    interface RecallClickLister {
        fun onClick(v: View)
    }
    init {
        // Inflated with a null root, so any size the layout root declares is not applied. The
        // measured size below is what the placement maths relies on.
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.message_recall_pop_layout, null)
        copyRoot = contentView.findViewById(R.id.copyRoot)
        copyRoot.visible(showCopy)
        copyTextView = contentView.findViewById(R.id.copy)
        copyTextView.click {
            recallClickLister.onClick(it)
            dismiss()
        }
        recallTextView = contentView.findViewById(R.id.recall)
        recallTextView.visible(showRecall)
        recallTextView.click {
            recallClickLister.onClick(it)
            dismiss()
        }

        upLeftTriangle = contentView.findViewById(R.id.upLeftTriangle)
        upRightTriangle = contentView.findViewById(R.id.upRightTriangle)
        upCenterTriangle = contentView.findViewById(R.id.upCenterTriangle)
        downTriangleLeft = contentView.findViewById(R.id.downTriangleLeft)
        downTriangleCenter = contentView.findViewById(R.id.downTriangleCenter)
        downTriangleRight = contentView.findViewById(R.id.downTriangleRight)
        rlTriangleDown = contentView.findViewById(R.id.rlTriangleDown)
        // With focus and outside touch enabled, a tap outside the popup closes it. The transparent
        // background drawable set below is what lets PopupWindow handle that outside tap without
        // drawing anything of its own.
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(0x00000000))

        // UNSPECIFIED specs give the content's natural size before the window exists, because
        // `showAtLocation` needs the popup's size to compute its coordinates before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupHeight = contentView.measuredHeight
        popupWidth = contentView.measuredWidth
    }

    /**
     * 显示弹窗
     * @param v 要显示弹窗的View
     */
    fun showView(
        v: View,
        content: String,
        replyContent: String?,
        messageType: String,
        openFrom: String,
        hasReaction: Boolean = false
    ) {
        //反应条高度
        val reactionMarginTop = 22.dp2Px() + 72
        //如果有reaction，内容的上方需要预留出放置reaction的布局来
        val reactionMarginTopSmall = 22.dp2Px() + 22
        // `messageType` holds the enum value as a string, so each comparison calls `toString` on
        // the enum's value.
        if (MessageTypeIdEnum.IMAGE.value.toString() == messageType) {
            val imageView = v.findViewById<ImageView>(R.id.image_conversation)
            val location = IntArray(2)
            imageView.getLocationOnScreen(location)
            //上方空间不足以放下弹窗（弹窗高度 + 顶部Title状态栏）时显示在下方
            if (location[1] < contentView.measuredHeight + 50.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                rlTriangleDown.visible(false)
                upCenterTriangle.visible(true)
                upRightTriangle.invisible()
                // x centres the popup on the image: left + width/2 − `popupWidth`/2. For example,
                // 200 + 150 − 120 = 230. When a reaction bar is present, y also skips
                // `reactionMarginTop` so the popup clears the bar.
                this.showAtLocation(
                    imageView,
                    Gravity.NO_GRAVITY,
                    location[0] - popupWidth / 2 + imageView.measuredWidth / 2,
                    if (hasReaction) location[1] + imageView.measuredHeight + reactionMarginTop
                    else location[1] + imageView.measuredHeight + 2.dp2Px()
                )
            } else {
                // Above the image, the bottom of the popup overlaps the image's top by 2dp. With a
                // reaction present, the popup is raised 12dp above the top instead.
                this.showAtLocation(
                    imageView,
                    Gravity.NO_GRAVITY,
                    location[0] - popupWidth / 2 + imageView.measuredWidth / 2,
                    if (hasReaction) location[1] - popupHeight - 12.dp2Px() else location[1] - popupHeight + 2.dp2Px()
                )
            }
        } else if (MessageTypeIdEnum.MESSAGE_TYPE_REPLY.value.toString() != messageType && MessageTypeIdEnum.TEXT.value.toString() != messageType) {
            if (MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value.toString() != messageType && MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value.toString() != messageType) {
                // Same placement rules as the image branch, anchored on the voice bubble
                // `llVoice`.
                if (MessageTypeIdEnum.VOICE.value.toString() == messageType) {
                    val llVoice = v.findViewById<LinearLayout>(R.id.llVoice)
                    val location = IntArray(2)
                    llVoice.getLocationOnScreen(location)
                    //上方空间不足以放下弹窗时显示在下方
                    if (location[1] < contentView.measuredHeight + 50.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                        rlTriangleDown.visible(false)
                        upCenterTriangle.visible(true)
                        upRightTriangle.invisible()
                        this.showAtLocation(
                            llVoice,
                            Gravity.NO_GRAVITY,
                            location[0] - popupWidth / 2 + llVoice.measuredWidth / 2,
                            if (hasReaction) location[1] + llVoice.measuredHeight + reactionMarginTop else location[1] + llVoice.measuredHeight + 2.dp2Px()
                        )
                    } else {
                        this.showAtLocation(
                            llVoice,
                            Gravity.NO_GRAVITY,
                            location[0] - popupWidth / 2 + llVoice.measuredWidth / 2,
                            if (hasReaction) location[1] - popupHeight - 12.dp2Px() else location[1] - popupHeight + 2.dp2Px()
                        )
                    }
                }
            } else {
                // A sticker row holds either a static icon or an animated view, so `image_icon` is
                // tried first and `image_anim` is the fallback.
                var imageView = v.findViewById<ImageView?>(R.id.image_icon)
                if (imageView == null) {
                    imageView = v.findViewById<View>(R.id.image_anim) as ImageView
                }
                val location = IntArray(2)
                imageView.getLocationOnScreen(location)
                //上方空间不足以放下弹窗时显示在下方
                if (location[1] < contentView.measuredHeight + 50.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                    rlTriangleDown.visible(false)
                    upCenterTriangle.visible(true)
                    upRightTriangle.invisible()
                    this.showAtLocation(
                        imageView,
                        Gravity.NO_GRAVITY,
                        location[0] - popupWidth / 2 + imageView.measuredWidth / 2,
                        if (hasReaction) location[1] + imageView.measuredHeight + reactionMarginTop
                        else location[1] + imageView.measuredHeight + 2.dp2Px()
                    )
                } else {
                    this.showAtLocation(
                        imageView,
                        Gravity.NO_GRAVITY,
                        location[0] - popupWidth / 2 + imageView.measuredWidth / 2,
                        if (hasReaction) location[1] - popupHeight - 12.dp2Px() else location[1] - popupHeight + 2.dp2Px()
                    )
                }
            }

        } else {
            // Reply rows may have no `tv_conversation`, so `tvReplyContent` is tried next. If
            // neither view exists, the popup is not shown.
            var tvConversation = v.findViewById<TextView>(R.id.tv_conversation)
            if (tvConversation == null) {
                tvConversation = v.findViewById<TextView?>(com.ralrofen.common.R.id.tvReplyContent) ?: return
            }
            val location = IntArray(2)
            val tvParent = tvConversation.parent as View
            // The position is taken from the text's parent bubble rather than the TextView itself,
            // while `textWidth` still comes from the TextView.
            tvParent.getLocationOnScreen(location)
            val textWidth = tvConversation.measuredWidth
            // This branch uses a 60dp margin and `popupHeight`, unlike the 50dp margin and
            // `contentView.measuredHeight` used in the other branches.
            if (location[1] < popupHeight + 60.dp2Px() + ScreenUtil.getToolbarHeight(BaseApplication.gContext)) {
                rlTriangleDown.visible(false)
                if (showRecall) {
                    // The `showAsDropDown` offsets are relative to the bottom-left of `v`. An x
                    // offset of −`popupWidth`/2 + `textWidth`/2 centres the popup on the middle of
                    // the text width, measured from the left edge of `v`.
                    if (textWidth > popupWidth) {
                        upCenterTriangle.visible(true)
                        upRightTriangle.invisible()
                        if (hasReaction) {
                            this.showAsDropDown(
                                v,
                                -popupWidth / 2 + textWidth / 2,
                                reactionMarginTopSmall
                            )
                        } else {
                            this.showAsDropDown(v, -popupWidth / 2 + textWidth / 2, 10)
                        }
                    } else {
                        // When the text is narrower than the popup, the popup's right edge lands
                        // `textWidth`/2 + 12dp right of `v`'s left edge, and the right triangle
                        // points back at the text.
                        upRightTriangle.visible(true)
                        upCenterTriangle.visible(false)
                        if (hasReaction) {
                            this.showAsDropDown(
                                v,
                                -popupWidth + textWidth / 2 + 12.dp2Px(),
                                reactionMarginTopSmall
                            )
                        } else {
                            this.showAsDropDown(v, -popupWidth + textWidth / 2 + 12.dp2Px(), 10)
                        }
                    }
                } else {
                    // Without Recall, length is judged by character count, not by measured width.
                    // Content longer than 14 characters drops straight under `v` with a centred
                    // triangle.
                    if (content.length > 14) {
                        upCenterTriangle.visible(true)
                        upRightTriangle.invisible()
                        this.showAsDropDown(v, 0, 10)
                    } else {
                        // A bubble whose left edge is within 100px of the screen's left side gets
                        // a left triangle, and the popup is aligned flush with `v` with no
                        // vertical gap.
                        if (location[0] < 100) {
                            upLeftTriangle.visible(true)
                            upRightTriangle.invisible()
                            upCenterTriangle.visible(false)
                            this.showAsDropDown(v, 0, 0)
                        } else {
                            upRightTriangle.visible(true)
                            upCenterTriangle.visible(false)
                            this.showAsDropDown(v, -popupWidth + textWidth / 2, 10)
                        }
                    }
                }

            } else {
                // Above-placement for a wide text uses screen coordinates: the popup is centred on
                // the text and shifted 12dp right, with its bottom 2dp above the bubble's top.
                if (textWidth > popupWidth) {
                    this.showAtLocation(
                        tvConversation,
                        Gravity.NO_GRAVITY,
                        location[0] - popupWidth / 2 + textWidth / 2 + 12.dp2Px(),
                        if (openFrom == "Offline_Push_bubble") {
                            location[1] - (popupHeight * 2) + 6.dp2Px()
                        } else {
                            location[1] - popupHeight - 2.dp2Px()
                        }
                    )
                } else {
                    // A narrow text near the left screen edge gets the popup aligned to the
                    // bubble's left with the left down-triangle. Otherwise the right down-triangle
                    // is used.
                    if (location[0] < 100) {
                        downTriangleLeft.visible(true)
                        downTriangleCenter.visible(false)
                        downTriangleRight.visible(false)
                        this.showAtLocation(
                            tvConversation,
                            Gravity.NO_GRAVITY,
                            location[0],
                            if (openFrom == "Offline_Push_bubble") {
                                location[1] - (popupHeight * 2) + 6.dp2Px()
                            } else {
                                location[1] - popupHeight
                            }
                        )
                    } else {
                        downTriangleLeft.visible(false)
                        downTriangleCenter.visible(false)
                        downTriangleRight.visible(true)
                        this.showAtLocation(
                            tvConversation,
                            Gravity.NO_GRAVITY,
                            location[0] - popupWidth + textWidth / 2 + 12.dp2Px() + 8.dp2Px(),
                            if (openFrom == "Offline_Push_bubble") {
                                location[1] - (popupHeight * 2) + 6.dp2Px()
                            } else {
                                location[1] - popupHeight
                            }
                        )
                    }
                }
            }
        }
    }
}
