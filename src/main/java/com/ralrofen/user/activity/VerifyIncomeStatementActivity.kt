/*
 * Shows the static activity_verify_more layout under a toolbar that has a back button and the
 * "more" title; no content is filled in here.
 */
package com.ralrofen.user.activity

import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

class VerifyIncomeStatementActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_verify_more

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.more))
    }
}
