/*
 * Collects one free-text profile field (headline, about me or about my match), chosen by an int
 * argument, and hands it to an activity-scoped view model. initView reads the type, sets the
 * length limits, title and hint, then wires a watcher that keeps inputText, the counter and the
 * next button in step. Tapping next publishes a field-name/text pair through aboutInfo. A global
 * layout listener scrolls the form to the bottom when the visible window shrinks, and
 * onDestroyView detaches that listener again.
 */
package com.ralrofen.user.fragment

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels

import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.extend.EmojiInputFilter
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.showSoftInput
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.viewmodel.CompleteInfoViewModel

class CompleteAboutInfoFragment: BaseFragment() {
    private val tvTitle by bind<TextView>(R.id.tv_title)
    private val input by bind<EditText>(R.id.input)
    private val inputCount by bind<TextView>(R.id.input_count)
    private val next by bind<Button>(R.id.next)
    private val mainLyt by bind<NestedScrollView>(R.id.main_lyt)
    /**
     * Shared with the host activity, so writing aboutInfo is how the entered text leaves this
     * fragment.
     */
    private val completeInfoViewModel by activityViewModels<CompleteInfoViewModel>()


    /**
     * Both limits stay 0 when the type argument matches none of the three constants.
     */
    private var minNum = 0
    private var maxNum = 0
    private var type = TYPE_HEADLINE
    /**
     * Trimmed copy of the field, which is what checkEnable measures and what next sends.
     */
    private var inputText = ""
    private var layoutListener: OnGlobalLayoutListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_complete_about
    }

    override fun initView(root: View) {
        // A missing arguments bundle falls back to the headline variant.
        type = arguments?.getInt(TYPE_KEY) ?: TYPE_HEADLINE
        when(type) {
            //头衔
            TYPE_HEADLINE -> {
                minNum = int(com.ralrofen.common.R.integer.headline_min_limit)
                maxNum = int(com.ralrofen.common.R.integer.headline_max_limit)
                tvTitle.text = string(R.string.label_HEADLINE)
                input.hint = string(R.string.tips_complete_profile_headline)
            }
            //关于我
            TYPE_ABOUT_ME -> {
                minNum = int(com.ralrofen.common.R.integer.about_me_min_limit)
                maxNum = int(com.ralrofen.common.R.integer.about_me_max_limit)
                tvTitle.text = string(com.ralrofen.common.R.string.label_about_me)
                input.hint = string(R.string.tips_complete_profile_about_me)

            }
            //匹配对象
            TYPE_ABOUT_MATCH -> {
                minNum = int(com.ralrofen.common.R.integer.about_match_min_limit)
                maxNum = int(com.ralrofen.common.R.integer.about_match_max_limit)
                tvTitle.text = string(com.ralrofen.common.R.string.About_my_match)
                input.hint = string(R.string.tips_complete_profile_match)
            }
        }
        // Starts at count 0, so the counter first shows the red minimum-length hint.
        inputCount.text = getCountText(0, maxNum, minNum)
        input.filters = arrayOf<InputFilter>(LengthInputFilter(maxNum), EmojiInputFilter())

        input.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Length is counted after trimming, so "  ab " counts as 2 and spaces alone count
                // as 0.
                inputText = p0.toString().trim()
                inputCount.text = getCountText(inputText.length, maxNum, minNum)
                checkEnable()
            }

        })

        // When the text has more lines than maxLines, the parent is asked not to intercept
        // touches, so the drag scrolls the EditText's own content. The request is released on
        // ACTION_UP, and returning false lets the EditText still handle the event.
        input.setOnTouchListener { v, event ->
            if (v.id == input.id) {
                if (canScroll(input)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            false
        }

        next.click {
            hiddenInputMethod()
            when(type) {
                TYPE_HEADLINE -> {
                    // Each branch uses a form-style field name as the pair's first element, so the
                    // receiver can tell which field the text belongs to.
                    completeInfoViewModel.aboutInfo.value = Pair("user[headline]", inputText)
                }
                TYPE_ABOUT_ME -> {
                    completeInfoViewModel.aboutInfo.value = Pair("user[about]", inputText)
                }
                TYPE_ABOUT_MATCH -> {
                    completeInfoViewModel.aboutInfo.value = Pair("user[matchAbout]", inputText)

                }
            }
        }

        mainLyt.click { hiddenInputMethod() }

        //当键盘弹出时将内容滚动到底部
        var currentVisibleHeight = 0
        // Ensures only one scroll per shrink of the visible area.
        var scrollState = false
        layoutListener = OnGlobalLayoutListener {
            val rect = Rect()
            // The listener can fire while the fragment is detached, and there is then no window to
            // measure.
            if (activity == null) {
                return@OnGlobalLayoutListener
            }
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.bottom - rect.top
            if (visibleHeight > currentVisibleHeight) {
                currentVisibleHeight = visibleHeight
            }
            // Example: the visible height drops from 1800 to 1000 when the keyboard opens, so the
            // form scrolls once. It stays put until the height returns to 1800, which clears the
            // flag.
            if (visibleHeight < currentVisibleHeight) {
                if (!scrollState) {
                    // Scrolling by the child's full height goes past the end, and the scroll view
                    // stops at its bottom.
                    mainLyt.scrollTo(0, mainLyt.getChildAt(0).height)
                    scrollState = true
                }
            } else if (visibleHeight == currentVisibleHeight) {
                scrollState = false
            }
        }
        mainLyt.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onResume() {
        super.onResume()
        when(type) {
            //头衔
            TYPE_HEADLINE -> {
                AnalysisHelper.logEvent("Register_Information_Headline_Page_Open")
            }
            //关于我
            TYPE_ABOUT_ME -> {
                AnalysisHelper.logEvent("Register_Information_About_Me_Page_Open")
            }
            //匹配对象
            TYPE_ABOUT_MATCH -> {
                AnalysisHelper.logEvent("Register_Information_About_My_Match_Page_Open")
            }
        }

        // Opens the keyboard on every resume, not only the first.
        showSoftInput(input)
    }


    /**
     * 只有当TextView中的文本总行数超过其最大显示行数时，才需要我们手动控制滚动事件
     * @param editText EditText
     * @return Boolean
     */
    private fun canScroll(editText: EditText): Boolean {
        return editText.lineCount > editText.maxLines
    }

    override fun onDestroyView() {
        layoutListener?.also {
            // The listener captures this fragment's views, so leaving it registered would let it
            // run against a destroyed view.
            mainLyt.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        super.onDestroyView()
    }

    /**
     * Picks one of three renderings. With num 0 it shows a red "N characters minimum". Below the
     * minimum it shows a red count over the max. Otherwise it shows plain text. Example with min
     * 10 and max 100: a count of 4 shows a red "4" followed by "/100", and 12 shows "12/100".
     */
    private fun getCountText(num: Int, maxNum: Int, minNum: Int): Spanned {
        val color = color(com.ralrofen.common.R.color.warn_red_color)
        return  if (num < 1) {
            // The flags overload of Html.fromHtml exists only from API 24, so older versions use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<font color=\"" + color + "\">" + minNum + " characters minimum</font>",Html.FROM_HTML_MODE_LEGACY)

            } else {
                Html.fromHtml("<font color=\"" + color + "\">" + minNum + " characters minimum</font>")

            }
        } else if (num < minNum) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<font color=\"" + color + "\">" + num + "</font>/" + maxNum,Html.FROM_HTML_MODE_LEGACY)

            } else {
                Html.fromHtml("<font color=\"" + color + "\">" + num + "</font>/" + maxNum)
            }
        } else {
            SpannableString(num.toString() + "/" + maxNum)
        }
    }

    private fun checkEnable() {
        // The button turns on once the trimmed length reaches minNum. With a minimum of 10, a
        // length of 10 enables it.
        if (inputText.length < minNum) {
            next.isEnabled = false
        } else {
            next.isEnabled = true
        }
    }

    companion object {
        const val TYPE_KEY = "type"
        const val TYPE_HEADLINE = 0
        const val TYPE_ABOUT_ME = 1
        const val TYPE_ABOUT_MATCH = 2

        /**
         * Stores the type in the arguments bundle, where initView reads it back.
         */
        fun newInstance(type: Int): CompleteAboutInfoFragment {
            return CompleteAboutInfoFragment().apply {
                arguments = Bundle().also {
                    it.putInt(TYPE_KEY,type)
                }
            }
        }
    }
}
