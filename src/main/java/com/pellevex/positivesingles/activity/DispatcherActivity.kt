/*
 * Entry activity with no screen of its own: each time it resumes, it initializes ARouter and opens
 * the splash route with no transition.
 */
package com.pellevex.positivesingles.activity

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.libs.BaseActivity

class DispatcherActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
    }

    override fun onResume() {
        super.onResume()
        ARouter.init(application)
        ARouter.getInstance().build("/sign/splash").withTransition(0, 0).navigation(this as Context)
        // Finishing takes this activity off the back stack, so Back does not return here.
        finish()
    }
}
