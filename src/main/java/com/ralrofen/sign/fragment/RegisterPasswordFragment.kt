/*
 * Collects the account password for registration, filters what can be typed, and enables Next once
 * the text reaches a minimum length read from an integer resource. A TextWatcher sets the
 * visibility of the show and clear icons and the Next state on every change. The show icon swaps
 * the transformation method between masked and plain text. Next hides the keyboard, stores the
 * password in the shared register view model, posts a TempParamEvent and signals the following
 * step.
 */
package com.ralrofen.sign.fragment

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.extend.EmojiInputFilter
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.hideInputWhenTouchOtherView
import com.ralrofen.libs.extend.intResFromView
import com.ralrofen.libs.extend.showSoftInput
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.sign.R
import com.ralrofen.sign.activity.TempParamEvent

class RegisterPasswordFragment : BaseRegisterFragment() {
    private val etPassword by bind<EditText>(R.id.et_password)
    private val next by bind<Button>(R.id.next)
    private val ivSee by bind<ImageView>(R.id.iv_see)
    private val ivClear by bind<ImageView>(R.id.iv_clear)

    override fun getLayoutResId(): Int = R.layout.frg_register_password

    override fun initView(root: View) {
        etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        // Returning "" drops any inserted text that is empty or only whitespace, such as a typed
        // space; returning null keeps the input as it is.
        val originFilters = InputFilter { source, _, _, _, _, _ ->
            if (source.isBlank()) "" else null
        }
        val passwordLimit = etPassword.intResFromView(com.ralrofen.common.R.integer.register_password_limit)
        val lengthFilter = InputFilter.LengthFilter(passwordLimit)
        val emojiInputFilter = EmojiInputFilter()
        // The filters run in array order, so blanks are removed before the length cap and the
        // emoji filter see the text.
        etPassword.filters = arrayOf(originFilters, lengthFilter, emojiInputFilter)
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                // With empty text both icons are hidden, since there is nothing to reveal or
                // clear.
                if (TextUtils.isEmpty(str)) {
                    ivClear.gone()
                    ivSee.gone()
                } else {
                    ivSee.visible()
                    ivClear.visible()
                }
                // The minimum is read on every change. With a minimum of 6, five characters keep
                // Next disabled and the sixth enables it.
                setCanContinue(str.length >= etPassword.intResFromView(com.ralrofen.common.R.integer.min_password_length))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        ivSee.click {
            // The icon's selected state doubles as the reveal flag: selected shows plain text,
            // unselected masks it.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            val str=etPassword.text.toString()
            if (!TextUtils.isEmpty(str)){
                // Puts the cursor back at the end after the transformation change so typing
                // continues from there.
                etPassword.setSelection(str.length)
            }
        }
        ivClear.click {
            // Clearing fires afterTextChanged, which hides both icons and disables Next.
            etPassword.text.clear()
        }
        next.click {
            hiddenInputMethod(this)
            registerParamViewMode.registerParam.value = Pair("user[password]", etPassword.text.toString())
            EventBusHelper.post(TempParamEvent("user[password]", etPassword.text.toString()))
            registerParamViewMode.registerNext.value = javaClass.name
            AnalysisHelper.logEvent(
                "Register_Second_Password_Continue_Touch", mapOf(
                    Pair("Result", "Successful")
                )
            )
        }
        // Hides the keyboard when the touch falls outside the password field; returning false
        // leaves the event unconsumed.
        root.setOnTouchListener { _, event ->
            requireActivity().hideInputWhenTouchOtherView(event, mutableListOf(etPassword))
            false
        }
    }

    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Register_Second_Password_Page_Open")
        // Opens the keyboard on the field each time the page resumes.
        showSoftInput(this, etPassword)
    }

    private fun setCanContinue(canContinue: Boolean) {
        next.isEnabled = canContinue
    }
}
