/*
 * Shows a single CoinsSpentRecordFragment under a toolbar that has a back button, which finishes
 * the activity, and an all-caps title.
 */
package com.ralrofen.user.activity

import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R
import com.ralrofen.user.fragment.CoinsSpentRecordFragment

class CoinsSpentRecordActivity : BaseActivity() {

    private val fragment by lazy { CoinsSpentRecordFragment() }

    override fun getLayoutId(): Int = R.layout.activity_coins_spent_record
    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center("", com.ralrofen.common.R.color.text_theme).apply {
            isAllCaps = true
            setText(R.string.label_spent_record)
        }

        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not stacked with a second copy.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }
}
