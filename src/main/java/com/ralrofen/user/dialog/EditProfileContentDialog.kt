/*
 * A full-screen dialog for editing one profile text field with a minimum and a maximum length. The
 * setters touch lateinit views that initView binds in onCreate, so the host calls them only after
 * the dialog is shown or created. Typed text passes the input filters first. The TextWatcher then
 * stores the left-trimmed text in etContentStr and refreshes the counter, the tip and the Done
 * button through updateCountTips. Done hands the fully trimmed text to OnBtnClickListener only
 * when its length reaches limitLength.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R

class EditProfileContentDialog(
    context: Context, themeResId: Int = com.ralrofen.libs.R.style.fullscreen_dialog
) : Dialog(context, themeResId) {

    private lateinit var etContent: EditText
    private lateinit var tvTitle: TextView
    private lateinit var tvLimit: TextView
    private lateinit var tvTextCount: TextView
    private lateinit var ivBack: ImageView
    private lateinit var btnDone: TextView
    private lateinit var gpLimit: Group
    private lateinit var tvCountTip: TextView
    private lateinit var tvSubTitle: TextView

    private var onBtnClickListener: OnBtnClickListener? = null
    /**
     * The left-trimmed input; Done, getLength and updateCountTips read it instead of the EditText.
     */
    private var etContentStr = ""
    /**
     * The text given to setContent. Done stays disabled while the left-trimmed input equals it.
     */
    private var oldContent = ""
    private var doneEnable = false
    /**
     * This is the minimum count, not the maximum: setMinLimitText sets it, while the maximum lives
     * only in the length filter from setLimitText.
     */
    private var limitLength = 10

    companion object {
        private const val emojiStr = "emojiStr"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = View.inflate(context, R.layout.dialog_edit_profile_content, null)
        initView(rootView)
        setContentView(rootView)
    }

    private fun initView(rootView: View) {
        tvTitle = rootView.findViewById(R.id.tvTitle)
        etContent = rootView.findViewById<EditText>(R.id.etContent).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        tvLimit = rootView.findViewById(R.id.tvLimit)
        tvTextCount = rootView.findViewById(R.id.tvTextCount)
        ivBack = rootView.findViewById(R.id.ivBack)
        btnDone = rootView.findViewById(R.id.btnDone)
        gpLimit = rootView.findViewById(R.id.gp_limit)
        tvCountTip = rootView.findViewById(R.id.tvCountTip)
        tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
        initListener()
    }

    /**
     * The value is in dp and dp2Px converts it. It is written into the EditText's existing layout
     * params.
     */
    fun setEditContentHeight(cusHeight: Int) {
        val params = etContent.layoutParams
        params.height = cusHeight.dp2Px()
    }

    private fun initListener() {
        ivBack.click {
            onBtnClickListener?.onCancelBtnClick()
            dismiss()
        }
        btnDone.click {
            // The button can be enabled merely because the text changed, so the minimum is checked
            // again here. With limitLength 10 and the input "  hello", getLength is 5, so only the
            // tip is shown and nothing is saved.
            if (etContentStr.isNotEmpty() && getLength() >= limitLength) {
                // trim also drops trailing whitespace, so the saved string can be shorter than the
                // count the user saw.
                onBtnClickListener?.onSavBtnClick(etContentStr.trim())
                ToastUtils.textToast(
                    string(R.string.label_info_pending_tips),
                    level = ToastUtils.TOAST_LEVEL_SUCCESS
                )
                dismiss()
            } else tvCountTip.visible()

        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                when {
                    str.contains(emojiStr) -> {
                        // setText re-enters this watcher at once. The nested call takes the else
                        // branch, so etContentStr already holds the stripped text when
                        // setSelection runs. The cursor goes back to where the marker was.
                        val index = str.indexOf(emojiStr)
                        etContent.setText(str.removeRange(index, index + emojiStr.length))
                        etContent.setSelection(index)
                    }

                    else -> {
                        // Example: with oldContent "abc", typing " abc" trims to "abc", so
                        // doneEnable is false and Done stays disabled.
                        doneEnable = str.trimStart() != oldContent
                        etContentStr = str.trimStart()
                        updateCountTips()
                    }
                }
            }

        })
    }

    private fun getLength(): Int {
        return etContentStr.trimStart().length
    }

    /**
     * The Done state depends only on doneEnable, not on length. Below the minimum, the count turns
     * red and the tip shows, except when limitLength is 1, where the tip stays hidden even for
     * empty text.
     */
    private fun updateCountTips() {
        val length = getLength()
        if (length < limitLength) {
            tvTextCount.setTextColor(color(context, com.ralrofen.common.R.color.warn_red_color))
            if (limitLength == 1)
                tvCountTip.gone() else tvCountTip.visible()
        } else {
            tvTextCount.setTextColor(color(context, com.ralrofen.common.R.color.text_theme))
            tvCountTip.gone()
        }
        tvTextCount.text = length.toString()
        val pair = when {
            doneEnable -> Pair(true, com.ralrofen.common.R.color.text_theme)
            else -> Pair(false, com.ralrofen.common.R.color.text_sub_theme)
        }
        btnDone.isEnabled = pair.first
        btnDone.setTextColor(color(context, pair.second))
    }

    /**
     * With useSubTitle, tvTitle keeps the text but is hidden, and the same text appears in
     * tvSubTitle.
     */
    fun setTitle(title: String, useSubTitle: Boolean = false) {
        tvTitle.text = title
        if (useSubTitle) {
            tvTitle.invisible()
            tvSubTitle.visible(true)
            tvSubTitle.text = title
        }
    }

    fun setLimitText(limitLength: Int) {
        // This replaces any earlier filters. The emoji filter runs last, so the length cap does
        // not cut the marker it returns and contains can still match it.
        etContent.filters = arrayOf(LengthInputFilter(limitLength), EmojiInputFilter());
        tvLimit.text = "/$limitLength"
    }

    /**
     * Values below 1 fall back to 10. For example, 0 gives a tip formatted with 10 and a minimum
     * of 10.
     */
    fun setMinLimitText(maxLength: Int) {
        this.limitLength = maxLength
        if (maxLength < 1) {
            this.limitLength = 10
        }
        tvCountTip.text = string(R.string.edit_profile_min_char_tip, this.limitLength)
        updateCountTips()
    }


    /**
     * oldContent is set before setText because setText fires the watcher, which compares against
     * it. For unchanged text, doneEnable ends up false.
     */
    fun setContent(content: Editable) {
        oldContent = content.toString()
        etContent.setText(content)
        etContent.setSelection(etContent.text.length)
        // getLength reads etContentStr, which the watcher already updated during setText above.
        tvCountTip.visible(content.isEmpty() || getLength() < limitLength)
    }

    fun setContentHint(hint: CharSequence) {
        etContent.hint = hint
    }

    fun setOnBtnClickListener(listener: OnBtnClickListener?) {
        this.onBtnClickListener = listener
    }

    interface OnBtnClickListener {
        fun onCancelBtnClick()
        fun onSavBtnClick(content: String)
    }


    // Replaces input containing surrogate or symbol characters with the emojiStr marker,
    // which afterTextChanged then strips from the text.
    class EmojiInputFilter : InputFilter {
        /**
         * Returning null keeps the inserted text as typed. Returning emojiStr replaces the whole
         * inserted range, so one surrogate or symbol in a paste discards the entire pasted chunk
         * once the watcher strips the marker. Nothing is filtered when the need_remove_emoji
         * resource is false.
         */
        override fun filter(
            source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
        ): CharSequence? {
            if (source.isNullOrEmpty()) return null
            if (boolean(com.ralrofen.common.R.bool.need_remove_emoji)) {
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return emojiStr
                    }
                }
                return null
            } else {
                return null
            }
        }
    }
}
