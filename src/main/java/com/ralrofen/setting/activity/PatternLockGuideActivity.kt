/*
 * Offers to set up a pattern lock now or later. Both choices carry forward the key_from_register
 * flag taken from the launching intent.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R

@Route(path = "/setting/lock_pattern_guide")
class PatternLockGuideActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_pattern_lock_guide

    /**
     * Read once in initView, defaults to false when the extra is absent, and is forwarded on every
     * navigation.
     */
    var isFromRegister = false

    override fun initView() {
        isFromRegister = intent.getBooleanExtra("key_from_register", false)

        findViewById<View>(R.id.btnLater).click {
            goToMainPage()
        }

        findViewById<View>(R.id.btnSetNow).click {
            go("/setting/setting_lock_pattern") {
                withBoolean("is_open_main", true)
                withBoolean("key_from_register", isFromRegister)
            }
        }
    }

    /**
     * Back does not simply pop this screen; it takes the same route to the main tab as the "later"
     * button.
     */
    override fun onBackPressed() {
        goToMainPage()
    }


    private fun goToMainPage() {
        // Opens the main tab with no transition animation, passing finish() to go as a callback so
        // this guide is closed.
        go("/main/mainTab", this@PatternLockGuideActivity, {
            finish()
        }) {
            withTransition(0, 0)
            withBoolean("key_from_register", isFromRegister)
        }
    }

}
