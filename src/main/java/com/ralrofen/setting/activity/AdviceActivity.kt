/*
 * Hosts a single AdviceFragment in the container under a toolbar whose back icon closes the
 * screen; the activity does nothing else itself.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R
import com.ralrofen.setting.fragment.AdviceFragment

/** Dating advice: the articles of AdviceFragment under a toolbar. */
@Route(path = "/setting/advice")
class AdviceActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_advice

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        // center gets an empty string first, and the title is then set from the string resource on
        // the returned view.
        toolbar.center("", com.ralrofen.common.R.color.text_theme).setText(R.string.setting_title_advice)
        supportFragmentManager.beginTransaction().add(R.id.container, AdviceFragment()).commit()
    }
}
