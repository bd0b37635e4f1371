package com.ralrofen.message

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralrofen.libs.extend.visible

/**
 * A one-line notice over a screen (e.g. the chat connection state). Theme 2 marks a failure, any
 * other theme a passing state. A tap runs the notice's action, and dismisses it when it was shown
 * with swipeToDismiss.
 */
class TopReminder(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var onTap: (() -> Unit)? = null
    private var swipeToDismiss = false

    init {
        visible(false)
        setOnClickListener {
            onTap?.invoke()
            if (swipeToDismiss) dismiss()
        }
    }

    fun setTheme(theme: Int) {
        setBackgroundColor(if (theme == 2) Color.rgb(0xE5, 0x39, 0x35) else Color.GRAY)
        setTextColor(Color.WHITE)
    }

    fun show(text: String, showIcon: Boolean, swipeToDismiss: Boolean, onTap: (() -> Unit)? = null) {
        this.text = text
        this.swipeToDismiss = swipeToDismiss
        this.onTap = onTap
        setCompoundDrawablesWithIntrinsicBounds(if (showIcon) android.R.drawable.ic_dialog_alert else 0, 0, 0, 0)
        visible(true)
    }

    fun dismiss() {
        visible(false)
    }
}
