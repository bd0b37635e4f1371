/*
 * Lets the user set an unlock pattern by drawing it twice: once to choose it and once to confirm
 * it. Each finished drawing arrives through the LockPatternView listener. The listener moves
 * currentState and then calls updateStateUI, which sets the prompt, the clear button and a 3x3
 * preview grid for that state. A first pattern of at least 4 cells is kept in mChosenPattern. A
 * matching second drawing saves it and finishes the activity, or opens the main tab first. A
 * mismatch sends the flow back to the start state.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.ShowPatternItem
import com.ralrofen.common.router.go
import com.ralrofen.common.util.LockPatternUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.LockPatternView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.setting.R
import com.ralrofen.setting.adapter.ShowPatternAdapter

@Route(path = "/setting/setting_lock_pattern")
class SetPatternLockActivity : BaseActivity() {

    /**
     * The states are plain Int codes. Only the listener and updateStateUI read or write
     * currentState.
     */
    companion object {

        /**
         * 开始的状态
         */
        const val STATE_START = 0
        /**
         * 首次绘制错误，连接的点数少于4个
         */
        const val STATE_CHOICE_TOO_SHORT = 1
        /**
         * 首次绘制成功
         */
        const val STATE_FIRST_CHOICE_VALID = 2
        /**
         * 需要第二次确认手势
         */
        const val STATE_NEED_TO_CONFIRM = 3
        /**
         * 第二次确认错误
         */
        const val STATE_CONFIRM_WRONG = 4
        /**
         * 第二次确认正确
         */
        const val STATE_CHOICE_CONFIRMED = 5
    }
    /**
     * 注册后跳转过来
     */
    private var isFromRegister = false
    /**
     * 当前的状态
     */
    private var currentState = STATE_START
    /**
     * 是否需要跳转到主页面
     */
    private var isNeedOpenMain = false

    private val tvPrompt: TextView by bind(R.id.tvPrompt)

    private val mLockPatternView: LockPatternView by bind(com.ralrofen.common.R.id.mLockPatternView)

    private val rvShowPattern: RecyclerView by bind(R.id.rvShowPattern)

    private val btnCleanPattern: TextView by bind(R.id.btnCleanPattern)

    /**
     * Holds one preview item per cell of the 3x3 grid, so it has 9 entries. Index = row * 3 +
     * column.
     */
    private val patternItemsList: MutableList<ShowPatternItem> = arrayListOf()

    private lateinit var mShowPatternAdapter: ShowPatternAdapter

    /**
     * The first valid pattern. Later drawings are compared against it, and it is the list that
     * gets saved.
     */
    private val mChosenPattern: MutableList<LockPatternView.Cell> = arrayListOf()

    private val mClearHandler: LifecycleHandler by lazy { LifecycleHandler(this) }

    /**
     * Posted with a delay after a too-short drawing, so the red "wrong" pattern stays visible
     * before it is wiped.
     */
    private val mClearPatternRunnable: Runnable by lazy {
        Runnable {
            mLockPatternView.clearPattern()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pattern_lock
    }

    override fun initView() {
        // Both flags default to false when the extra is missing. They only change where
        // saveChosenPatternAndFinish goes next.
        isNeedOpenMain = intent.getBooleanExtra("is_open_main", false)
        isFromRegister = intent.getBooleanExtra("key_from_register", false)
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }
        toolbar.center("", com.ralrofen.common.R.color.text_theme).run {
            isAllCaps = true
            setText(com.ralrofen.common.R.string.label_set_pattern_lock)
        }
        initLockPatternView()
        initShowPatternList()
        initListener()
    }

    private fun initListener() {
        // Resets the flow to the first drawing. mChosenPattern is cleared only after
        // updateStateUI, because clearPreviewViews needs the old cells to unmark them. Clearing it
        // first would leave the preview highlighted.
        btnCleanPattern click {
            mLockPatternView.clearPattern()
            currentState = STATE_START
            updateStateUI()
            mChosenPattern.clear()
        }
    }

    /**
     * 初始化预览图案
     */
    private fun initShowPatternList() {
        patternItemsList.run {
            clear()
            // Builds 9 unselected items to match a 3-column GridLayoutManager, giving 3 rows.
            for (i in 0 until 9) {
                add(ShowPatternItem(false))
            }
        }
        mShowPatternAdapter = ShowPatternAdapter(patternItemsList)
        rvShowPattern.adapter = mShowPatternAdapter
        rvShowPattern.layoutManager = GridLayoutManager(rvShowPattern.context, 3)
        rvShowPattern addGridItemDecoration 6.dp2Px()
    }

    private fun initLockPatternView() {
        mLockPatternView.setOnPatternListener(object : LockPatternView.OnPatternListener {
            override fun onPatternStart() {
                // Cancels any pending delayed clear, so a new stroke is not wiped partway through.
                mClearHandler.removeCallbacks(mClearPatternRunnable)
            }

            override fun onPatternCleared() {

            }

            override fun onPatternCellAdded(pattern: MutableList<LockPatternView.Cell>?) {

            }

            override fun onPatternDetected(pattern: MutableList<LockPatternView.Cell>?) {
                // A null pattern is ignored and does not change the state.
                pattern ?: return
                when (currentState) {
                    STATE_START, STATE_CHOICE_TOO_SHORT -> {
                        // For example, a 3-cell drawing moves to STATE_CHOICE_TOO_SHORT. Drawing
                        // again from that state is judged as a first choice again.
                        if (pattern.size < 4) {
                            //错误，图案连接点数少于4个
                            currentState = STATE_CHOICE_TOO_SHORT
                        } else {
                            // Copies the cells rather than keeping the listener's list, so later
                            // drawings do not change the stored choice.
                            mChosenPattern.clear()
                            mChosenPattern.addAll(pattern)
                            currentState = STATE_FIRST_CHOICE_VALID
                        }
                        updateStateUI()
                    }
                    STATE_NEED_TO_CONFIRM, STATE_CONFIRM_WRONG -> {
                        // List equality compares size and then each element in order. The same
                        // cells drawn in a different order count as a mismatch.
                        if (mChosenPattern == pattern) {
                            currentState = STATE_CHOICE_CONFIRMED
                        } else {
                            currentState = STATE_CONFIRM_WRONG
                        }
                        updateStateUI()
                    }
                    STATE_FIRST_CHOICE_VALID -> {
                        currentState = STATE_NEED_TO_CONFIRM
                        updateStateUI()
                    }
                }
            }
        })
        mLockPatternView.isTactileFeedbackEnabled = true
    }

    private fun updateStateUI() {
        when (currentState) {
            STATE_START -> {
                tvPrompt.text = string(com.ralrofen.common.R.string.tips_draw_pattern)
                tvPrompt.setTextColor(color(com.ralrofen.common.R.color.text_theme))
                mLockPatternView.clearPattern()
                btnCleanPattern.invisible()
                clearPreviewViews()
            }
            STATE_CHOICE_TOO_SHORT -> {
                tvPrompt.text = string(com.ralrofen.common.R.string.tips_pattern_too_short)
                tvPrompt.setTextColor(color(com.ralrofen.common.R.color.lock_pattern_prompt_text_color_warn))
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong)
                // Removing the callback before posting keeps only one clear pending. Two quick
                // short drawings give one 2000 ms timer, not two.
                mClearHandler.removeCallbacks(mClearPatternRunnable)
                mClearHandler.postDelayed(mClearPatternRunnable, 2000)
            }
            STATE_FIRST_CHOICE_VALID -> {
                // The first valid choice is not shown as a state of its own. It moves straight on
                // to the confirm step by calling this method again.
                currentState = STATE_NEED_TO_CONFIRM
                updateStateUI()
            }
            STATE_NEED_TO_CONFIRM -> {
                tvPrompt.text = string(com.ralrofen.common.R.string.tips_draw_pattern_again)
                tvPrompt.setTextColor(color(com.ralrofen.common.R.color.text_theme))
                btnCleanPattern.visible()
                updatePreviewViews()
                // Clears the drawn lines so the user confirms on an empty board. The chosen cells
                // stay visible only in the preview grid.
                mLockPatternView.clearPattern()
            }
            STATE_CONFIRM_WRONG -> {
                tvPrompt.text = string(com.ralrofen.common.R.string.tips_unlock_pattern_wrong)
                tvPrompt.setTextColor(color(com.ralrofen.common.R.color.lock_pattern_prompt_text_color_warn))
                // After the warning prompt is shown, the state drops to STATE_START. The next
                // drawing is taken as a new first choice, and its cells replace mChosenPattern.
                currentState = STATE_START
                mLockPatternView.clearPattern()
                btnCleanPattern.invisible()
                clearPreviewViews()
            }
            STATE_CHOICE_CONFIRMED -> {
                saveChosenPatternAndFinish()
            }
        }
    }

    private fun saveChosenPatternAndFinish() {
        // Saves the confirmed cells and then shows a success toast before navigating.
        LockPatternUtils(this).saveLockPattern(mChosenPattern)
        ToastUtils.textToast(
            com.ralrofen.common.R.string.tips_pattern_set_successful,
            level = ToastUtils.TOAST_LEVEL_SUCCESS
        )
        if (isNeedOpenMain) {
            "/main/mainTab".go(this, {
                finish()
            }) {
                withTransition(0, 0)
                withBoolean("key_from_register", isFromRegister)
            }
        } else {
            finish()
        }
    }

    /**
     * 更新预览效果
     */
    private fun updatePreviewViews() {
        mChosenPattern.forEach {
            // For example, row 1, column 2 maps to index 5. Row and column must each be 0–2 to
            // stay inside the 9 items.
            patternItemsList[it.row * 3 + it.column].isSelect = true
        }
        // Redraws the whole grid, since any set of cells may have changed.
        mShowPatternAdapter.notifyDataSetChanged()
    }

    /**
     * 清除预览效果
     */
    private fun clearPreviewViews() {
        mChosenPattern.forEach {
            // Unmarks only the cells in mChosenPattern. Callers must clear the preview before
            // emptying that list.
            patternItemsList[it.row * 3 + it.column].isSelect = false
        }
        mShowPatternAdapter.notifyDataSetChanged()
    }

}
