/*
 * Collects three free-text profile entries in one registration step and hands them to a shared
 * sign-up parameter map. initView caps each field's length and filters its input. It also attaches
 * a watcher that stores the trimmed text in a matching string field, toggles that field's counter
 * and re-checks the next button. Pressing next hides the keyboard, copies the three stored strings
 * into the map, logs their lengths and posts RegisterNextEvent. Touches on the root or the scroll
 * view hide the keyboard when they land outside the inputs.
 */
package com.ralrofen.sign.design

import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.extend.EmojiInputFilter
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.hideInputWhenTouchOtherView
import com.ralrofen.libs.extend.intResFromFragment
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.sign.R

class RegisterFourFragment : RegisterDesignFragment() {

    /**
     * Trimmed headline text, overwritten by the headline watcher on every change and read when
     * next is pressed; aboutMeStr and aboutMatchStr below work the same way for their fields.
     */
    private var headlineStr = " "

    private var aboutMeStr = " "

    private var aboutMatchStr = " "

    /** 下一步按钮 */
    private val next by bind<Button>(R.id.next)

    /** 关于我输入框 */
    private val aboutMe by bind<EditText>(R.id.about_me_input)

    /** 关于我Match输入框 */
    private val aboutMatch by bind<EditText>(R.id.about_match_input)

    /** 性使头（Headline）输入框 */
    private val headline by bind<EditText>(R.id.headline_input)

    /** 关于我输入框计数器 */
    private val inputCountAboutMe by bind<TextView>(R.id.input_count_about_me)

    /** 关于我Match输入框计数器 */
    private val inputCountAboutMath by bind<TextView>(R.id.input_count_about_match)

    /** 性使头（Headline）输入框计数器 */
    private val inputCountHeadline by bind<TextView>(R.id.input_count_headline)

    /**
     * Scroll container that gets the same outside-touch keyboard hiding as the root view.
     */
    private val scAbout by bind<ScrollView>(R.id.sc_about)

    /** "关于 我"最小输入数量 */
    private val aboutMeMinLimit = intResFromFragment(com.ralrofen.common.R.integer.about_me_min_limit)

    /** "关于 我"最大输入数量 */
    private val aboutMeMaxLimit = intResFromFragment(com.ralrofen.common.R.integer.about_me_max_limit)

    /** "关于 我的Match"最小输入数量 */
    private val aboutMatchMinLimit = intResFromFragment(com.ralrofen.common.R.integer.about_match_min_limit)

    /** "关于 我的Match"最大输入数量 */
    private val aboutMatchMaxLimit = intResFromFragment(com.ralrofen.common.R.integer.about_match_max_limit)

    /** "性使头（Headline）"最小输入数量 */
    private val headlineMinLimit = intResFromFragment(com.ralrofen.common.R.integer.headline_min_limit)

    /** "性使头（Headline）"最大输入数量 */
    private val headlineMaxLimit = intResFromFragment(com.ralrofen.common.R.integer.headline_max_limit)

    override fun getLayoutResId() = R.layout.frg_register_design_four


    /**
     * Enabled only when all three fields reach their minimum length; lengths here are taken from
     * the trimmed text in each field.
     */
    private fun nextEnable() {
        // Reads the EditText contents directly rather than the stored strings, so the result is
        // correct before any watcher has run; for example, "  hi  " counts as 2.
        next.isEnabled =
            aboutMe.text.trim().length >= aboutMeMinLimit
                    && aboutMatch.text.trim().length >= aboutMatchMinLimit
                    && headline.text.trim().length >= headlineMinLimit
    }

    override fun initView(root: View) {
        aboutMe.hint = string(R.string.tips_complete_profile_about_me)
        aboutMatch.hint = string(R.string.tips_complete_profile_match)
        headline.hint = string(R.string.tips_complete_profile_headline)
        // Assigning filters replaces any filters set elsewhere, so this length cap and emoji
        // filter are the only ones on the field; the other two fields get the same pair with their
        // own maximums.
        aboutMe.filters = arrayOf<InputFilter>(LengthInputFilter(aboutMeMaxLimit), EmojiInputFilter())
        aboutMe.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                aboutMeStr = s.toString().trim()
                // The counter stays visible while the trimmed text is under 10 characters: 9
                // characters keep it shown and 10 hide it.
                inputCountAboutMe.visible(aboutMeStr.length < 10)
                nextEnable()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        aboutMatch.filters = arrayOf<InputFilter>(LengthInputFilter(aboutMatchMaxLimit), EmojiInputFilter())
        aboutMatch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                aboutMatchStr = s.toString().trim()
                inputCountAboutMath.visible(aboutMatchStr.length < 10)
                nextEnable()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        headline.filters = arrayOf<InputFilter>(LengthInputFilter(headlineMaxLimit), EmojiInputFilter())
        headline.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                headlineStr = s.toString().trim()
                inputCountHeadline.visible(headlineStr.length < 10)
                nextEnable()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Watchers fire only on changes, so this call sets the button's starting state from
        // whatever text the fields already hold.
        nextEnable()
        next.click {
            hiddenInputMethod()
            // The !! throws if the parent's view model is null, so it must be set before next can
            // be pressed. Each user[...] key receives the trimmed string, not the raw field text.
            registerParamViewMode!!.signUpParamsMap["user[headline]"] = headlineStr
            registerParamViewMode!!.signUpParamsMap["user[about]"] = aboutMeStr
            registerParamViewMode!!.signUpParamsMap["user[matchAbout]"] = aboutMatchStr

            // Each of these three events sends one field's trimmed length as a decimal string,
            // such as "42".
            @Suppress("WordSpelling", "SpellCheckingInspection")
            AnalysisHelper.logEvent(
                "SignUp_4_Information_About_Me_Page_Open",
                mapOf("about me number" to "${aboutMeStr.length}")
            )

            @Suppress("WordSpelling", "SpellCheckingInspection")
            AnalysisHelper.logEvent(
                "SignUp_4_Information_About_My_Match_Page_Open",
                mapOf("about match number" to "${aboutMatchStr.length}")
            )

            @Suppress("WordSpelling", "SpellCheckingInspection")
            AnalysisHelper.logEvent(
                "SignUp_4_Information_Headline_Page_Open",
                mapOf("headline number" to "${headlineStr.length}")
            )
            AnalysisHelper.logEvent(
                "SignUp_4_Information_Continue_Touch", mapOf(
                    "Result" to "Success"
                )
            )
            // The event is posted only after the map has been filled and all four events logged.
            EventBusHelper.post(RegisterNextEvent())
        }
        // Returning false leaves the touch unconsumed, so normal handling such as scrolling still
        // runs after the keyboard check.
        root.setOnTouchListener { v, event ->
            requireActivity().hideInputWhenTouchOtherView(
                event,
                mutableListOf(aboutMe, aboutMatch, headline)
            )
            false
        }
        scAbout.setOnTouchListener { v, event ->
            requireActivity().hideInputWhenTouchOtherView(
                event,
                mutableListOf(aboutMe, aboutMatch, headline)
            )
            false
        }
    }

    /**
     * 获取输入框计数文本
     *
     * @param num 当前输入数值
     * @param minNum 最小输入数值
     * @param maxNum 最大输入数值
     */
    @Suppress("SpellCheckingInspection")
    private fun getCountText(num: Int, maxNum: Int, minNum: Int): Spanned {
        // Returns the count in the warn color when num is below minNum, and otherwise plain
        // "num/maxNum". For example, num 3, maxNum 500 and minNum 10 give a red 3 followed by
        // /500. Note that the parameter order puts maxNum before minNum.
        val colorHeart = color(com.ralrofen.common.R.color.warn_red_color)
        return if (num < minNum) {
            Html.fromHtml("<font color=\"${colorHeart}\">$num</font>/$maxNum")
        } else {
            SpannableString("$num/$maxNum")
        }
    }
}
