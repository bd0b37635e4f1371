package com.ralrofen.setting.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R

/**
 * Disable my account (hidden until I sign in again and reactivate it), with the password already
 * confirmed in the settings; I am signed out once the server has disabled it.
 */
@Route(path = "/setting/disable_account")
class DisableAccountActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_disable_account

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center("", com.ralrofen.common.R.color.text_theme).setText(R.string.setting_title_disable_account)
        val password = intent.getStringExtra(CompSetting.DisableAccount.DISABLE_ACCOUNT_PASSWORD).orEmpty()
        findViewById<View>(R.id.tv_disable_account).click {
            ApiService.api.disableAccount(password, "")
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, { UserManager.getInstance().signOut() }, { ToastUtils.textToast(it.message) }))
        }
    }
}
