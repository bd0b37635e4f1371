/*
 * Shows the About screen: a toolbar with a back button that finishes the activity and a title,
 * plus an AboutFragment placed into the container view.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R
import com.ralrofen.setting.fragment.AboutFragment

@Route(path = "/setting/about")
class AboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {

        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }

        // The title is created with an empty string and then replaced by the string resource
        // through setText, shown in all caps.
        toolbar.center("", com.ralrofen.common.R.color.text_theme).apply {
            setAllCaps(true)
            setText(com.ralrofen.common.R.string.setting_title_about)
        }

        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, AboutFragment())
        }.commit()
    }

}
