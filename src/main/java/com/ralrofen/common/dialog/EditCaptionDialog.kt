/*
 * Shows a full-screen caption editor that starts with oldText and updates a length counter and the
 * save button's enabled state on every edit. Length and emoji filters limit typing, and the
 * keyboard opens shortly after creation. Every dismissal, whether from save, back or a touch
 * outside, reports the trimmed field text to actionDismiss. Back restores oldText first, so the
 * caller gets the original caption.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.R
import com.ralrofen.common.extend.EmojiInputFilter
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.showSoftInput
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.ScreenUtil

class EditCaptionDialog(context: Context, private val lifecycleOwner: LifecycleOwner, private val oldText: String? = null, private val actionDismiss: ((String) -> Unit)? = null) : Dialog(context, R.style.PicturePreviewDialog) {
    private val editCaption: EditText by bind(R.id.edit_caption)
    private val tvLimit: TextView by bind(R.id.tv_limit)
    private val iconBack: ImageView by bind(R.id.ic_back)
    private val tvSave: TextView by bind(R.id.tv_save)
    private val root: ConstraintLayout by bind(R.id.root)
    private val maxLimit: Int = int(R.integer.caption_max_length)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_edit_caption, null, false))
        setCanceledOnTouchOutside(true)

        // The counter is set by hand here because the text watcher is attached later and does not
        // fire for the initial text.
        if(!oldText.isNullOrEmpty()) tvLimit.text = string(R.string.dialog_edit_caption_limit, oldText.length)
        else tvLimit.text = string(R.string.dialog_edit_caption_limit, 0)

        iconBack.click {
            // Restoring oldText before dismissing makes the callback report the original caption
            // instead of the edit. A null oldText clears the field, which gives an empty string.
            if (editCaption.text.toString() != oldText) {
                editCaption.setText(oldText)
            }
            dismiss()
        }

        tvSave.click {
            dismiss()
        }

        // This is called with oldText itself, so save always starts disabled.
        changeSave(oldText)

        if (!oldText.isNullOrEmpty()) {
            editCaption.setText(oldText)
            editCaption.setSelection(oldText.length)
        }
        // The filters are attached after the old text is set, so they act only on later input.
        editCaption.filters = arrayOf(LengthInputFilter(maxLimit), EmojiInputFilter())
        editCaption.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                tvLimit.text = string(R.string.dialog_edit_caption_limit, s.toString().length)
                changeSave(s.toString())
            }

        })

        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            if (ownerActivity != null) {
                if (ScreenUtil.isFullScreen(ownerActivity!!)) {
                    setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

        // Focus and the keyboard wait 400 ms, posted through a handler bound to lifecycleOwner.
        LifecycleHandler(lifecycleOwner).postDelayed({
            editCaption.requestFocus()
            lifecycleOwner.showSoftInput(editCaption)
        }, 400)
    }

    private fun changeSave(s: String?) {
        // Save is enabled only for text that is neither empty nor equal to oldText. With oldText
        // "hi", both "hi" and "" disable save, while "hey" enables it. A null value counts as
        // changed unless oldText is also null.
        tvSave.isEnabled = !(s != null && s.isEmpty()) && s != oldText
    }

    override fun dismiss() {
        super.dismiss()
        // This runs after the window is dismissed and trims surrounding whitespace, so "  hi " is
        // reported as "hi".
        actionDismiss?.invoke(editCaption.text.toString().trim())
    }
}
