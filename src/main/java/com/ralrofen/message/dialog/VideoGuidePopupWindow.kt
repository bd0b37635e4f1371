/*
 * Shows a guide bubble above an anchor view. The layout is inflated and measured once when the
 * popup is built, and showUp later uses that size to center the popup over the anchor and lift it
 * clear. When the trtc_video_time_limit resource flag is true, the title text is swapped and the
 * content line is hidden. A tap on the content or a touch outside closes it.
 */
package com.ralrofen.message.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R

class VideoGuidePopupWindow(mContext: Context) : PopupWindow(mContext) {
    val view: View = LayoutInflater.from(mContext)
        .inflate(R.layout.dialog_trtc_video_guide, null)

    private var popupWidth = 0
    private var popupHeight = 0

    private val tvVideoGuideTitle: TextView
    private val tvVideoGuideContent: TextView

    init {
        contentView = view
        // Measured with unspecified specs so measuredWidth and measuredHeight give the layout's
        // natural size. The popup itself is MATCH_PARENT wide, so these values serve just the
        // offset math in showUp.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT

        popupWidth = contentView.measuredWidth
        popupHeight = contentView.measuredHeight

        tvVideoGuideTitle = contentView.findViewById(R.id.tvVideoGuideTitle)
        tvVideoGuideContent = contentView.findViewById(R.id.tvVideoGuideContent)

        if (boolean(com.ralrofen.common.R.bool.trtc_video_time_limit)) {
            tvVideoGuideTitle.text = string(R.string.chat_trtc_video_guide_title)
            tvVideoGuideContent.gone()
        }

        // The transparent background leaves only the layout's own drawing visible. Together with
        // isOutsideTouchable, it lets a touch outside the window dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        view.click {
            dismiss()
        }
    }

    fun showUp(v: View) {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // Posted so the show runs after the anchor's pending layout, when v.width holds its
        // laid-out value.
        v.post {
            // x, relative to the anchor: half anchor width - half popup width, e.g. 200/2 - 300/2
            // = -50. A negative y lifts the popup above the anchor by its height plus 46dp.
            showAsDropDown(v, v.width / 2 - popupWidth / 2, -(popupHeight + 46.dp2Px()))
        }
    }
}
