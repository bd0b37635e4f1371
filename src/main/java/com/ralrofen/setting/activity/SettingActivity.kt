/*
 * Hosts the settings fragments and follows SettingViewModel. The shown fragment writes title, done
 * text and done enabled into the view model and sets currentPage to switch pages. This activity
 * observes those values and updates the toolbar and container. Each currentPage value is a route
 * path that ARouter turns into a fresh fragment, which replaces the current one. The toolbar's
 * done is forwarded to clickBarDone of whatever fragment sits in the container.
 */
package com.ralrofen.setting.activity

import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.router.CompSetting
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.setting.R
import com.ralrofen.setting.fragment.BaseSettingFragment
import com.ralrofen.setting.viewModel.SettingViewModel

/**
 * The settings screen: shows the page that key_start_page names (the settings list when none) and
 * every page the shown one asks for through SettingViewModel.currentPage; the toolbar carries the
 * page's title and its done action. Back returns to the start page, then leaves.
 */
@Route(path = "/setting/setting")
class SettingActivity : BaseActivity() {

    private val settingViewModel by viewModels<SettingViewModel>()
    /**
     * Set in initView before onBackPressed can read it.
     */
    private lateinit var startPage: String
    private lateinit var done: TextView

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { onBackPressed() }
        val title = toolbar.center("", com.ralrofen.common.R.color.text_theme)
        done = toolbar.right("")
        done.click {
            (supportFragmentManager.findFragmentById(R.id.container) as? BaseSettingFragment)?.clickBarDone()
        }
        settingViewModel.title.observe(this) { title.text = it }
        settingViewModel.doneText.observe(this) {
            done.text = it
            // A null or empty done text hides the button.
            done.visible(!it.isNullOrEmpty())
        }
        settingViewModel.doneEnabled.observe(this) {
            done.isEnabled = it
            // A disabled done is drawn at 40% opacity.
            done.alpha = if (it) 1f else 0.4f
        }
        settingViewModel.currentPage.observe(this) { path ->
            val page = ARouter.getInstance().build(path).navigation() as BaseFragment
            supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
        }
        startPage = intent.getStringExtra(CompSetting.Setting.KEY_START_PAGE) ?: CompSetting.Setting.PATH_FRG_SETTING
        // Setting the value fires the observer above, which loads the first page.
        settingViewModel.currentPage.value = startPage
    }

    override fun onBackPressed() {
        // Example: started on the list and now on change email, back returns to the list, and a
        // second back finishes. When started directly on a subpage, back finishes at once.
        if (settingViewModel.currentPage.value != startPage) {
            settingViewModel.currentPage.value = startPage
        } else {
            finish()
        }
    }
}
