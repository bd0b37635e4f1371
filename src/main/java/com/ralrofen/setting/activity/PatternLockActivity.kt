/*
 * Checks each finished pattern against the saved one through LockPatternUtils. A match unlocks. A
 * miss shows a warning prompt and the wrong display mode, and the pattern clears itself one second
 * later unless a new stroke starts first. Forgot pattern asks for the password, has the server
 * confirm it, then clears the saved pattern and unlocks. unlock either opens the main tab and
 * finishes after navigating, or only finishes, depending on the is_open_main extra. Back sends the
 * task to the background instead of closing the lock.
 */
package com.ralrofen.setting.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.router.go
import com.ralrofen.common.util.LockPatternUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.LockPatternView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.setting.R
import com.ralrofen.setting.dialog.ConfirmPasswordDialog

/**
 * The lock over the app: the saved pattern opens it (then the main tab when is_open_main, else the
 * screen underneath); a wrong one is refused. Forgetting it, the password clears the pattern.
 * Back leaves the app locked.
 */
@Route(path = "/setting/lock_pattern")
class PatternLockActivity : BaseActivity() {

    private val tvPrompt: TextView by bind(R.id.tvPrompt)
    private val lockPatternView: LockPatternView by bind(com.ralrofen.common.R.id.mLockPatternView)
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel exactly the pending clear.
     */
    private val clearPattern = Runnable { lockPatternView.clearPattern() }
    /**
     * Created lazily, on the first post or removal.
     */
    private val handler by lazy { LifecycleHandler(this) }

    override fun getLayoutId() = R.layout.activity_pattern_lock

    override fun initView() {
        lockPatternView.setOnPatternListener(object : LockPatternView.OnPatternListener {
            override fun onPatternStart() {
                // A new stroke cancels the pending clear, so the one-second timer cannot wipe a
                // pattern being drawn.
                handler.removeCallbacks(clearPattern)
            }

            override fun onPatternCleared() {}

            override fun onPatternCellAdded(pattern: MutableList<LockPatternView.Cell>?) {}

            override fun onPatternDetected(pattern: MutableList<LockPatternView.Cell>?) {
                // A null pattern counts as wrong.
                if (pattern != null && LockPatternUtils(this@PatternLockActivity).checkPattern(pattern)) {
                    unlock()
                } else {
                    tvPrompt.text = string(com.ralrofen.common.R.string.tips_unlock_pattern_wrong)
                    tvPrompt.setTextColor(color(com.ralrofen.common.R.color.lock_pattern_prompt_text_color_warn))
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong)
                    // The wrong pattern stays shown for 1000 ms before clearPattern runs.
                    handler.postDelayed(clearPattern, 1000)
                }
            }
        })
        findViewById<TextView>(R.id.btnForgotPattern).click {
            ConfirmPasswordDialog(this, { password ->
                ApiService.api.confirmPassword(password)
                    .compose(RxUtil.ioMain())
                    .compose(withLoading())
                    .subscribe(HttpResultSubscriber<BooleanEntity>(this, {
                        // Saving null removes the stored pattern; this runs only after the server
                        // accepts the password.
                        LockPatternUtils(this).saveLockPattern(null)
                        unlock()
                    }, { ToastUtils.textToast(it.message) }))
            }).show()
        }
    }

    private fun unlock() {
        if (intent.getBooleanExtra(CompSetting.PatterLock.IS_OPEN_MAIN, false)) {
            // finish is passed as the arrival callback so the lock closes after the main tab
            // opens; withTransition(0, 0) removes the animation.
            go("/main/mainTab", this, { finish() }) { withTransition(0, 0) }
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // moveTaskToBack(true) backgrounds the whole task without finishing, so the lock is still
        // on top when the app returns.
        moveTaskToBack(true)
    }
}
