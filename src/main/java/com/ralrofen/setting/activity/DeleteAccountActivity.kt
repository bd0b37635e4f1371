/*
 * Builds one radio button per entry of delete_account_reasons and keeps the chosen text in reason.
 * The delete button is enabled only while reason is non-empty. Picking the last entry clears
 * reason and opens the free-text page, so that entry can never be submitted from here. The delete
 * button here and the free-text page both end in confirmDelete. It shows the password dialog,
 * sends the request and signs out on success.
 */
package com.ralrofen.setting.activity

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R
import com.ralrofen.setting.dialog.ConfirmPasswordDialog

/**
 * Delete my account: I pick why (the last reason, "other", asks for my own words on the next page),
 * confirm with my password, and am signed out once the server has deleted it.
 */
@Route(path = "/setting/delete_account")
class DeleteAccountActivity : BaseActivity() {

    /**
     * Starts without reason buttons; initView adds them at runtime.
     */
    private val reasons by bind<RadioGroup>(R.id.clReason)
    private val deleteAccount by bind<TextView>(R.id.tvDeleteAccount)
    /**
     * An empty value means nothing submittable is chosen; the delete button's enabled state
     * follows it.
     */
    private var reason = ""

    override fun getLayoutId() = R.layout.activity_delete_account

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center("", com.ralrofen.common.R.color.text_theme).setText(R.string.setting_title_delete_account)
        val texts = resources.getStringArray(R.array.delete_account_reasons)
        texts.forEachIndexed { i, text ->
            reasons.addView(RadioButton(this).apply {
                // RadioGroup tracks the checked button by id, so each button needs a distinct one
                // for single selection to work.
                id = View.generateViewId()
                this.text = text
                click {
                    // With three reasons, tapping index 2 sets reason to "" and opens the other
                    // page, leaving delete disabled although that radio is checked. Index 0 or 1
                    // stores its own text.
                    if (i == texts.lastIndex) { reason = ""; go(CompSetting.DeleteAccountOther.PATH) } else reason = text
                    deleteAccount.isEnabled = reason.isNotEmpty()
                }
            })
        }
        deleteAccount.isEnabled = false
        // reason is read when the button is tapped, so the latest pick is sent.
        deleteAccount.click { confirmDelete(this, reason) }
        findViewById<View>(R.id.btnBackToProfile).click { finish() }
    }

    companion object {
        /** Asks for the password, then deletes the account with reason and signs out. */
        fun confirmDelete(activity: BaseActivity, reason: String) {
            // Kept in the companion so DeleteAccountOtherActivity can pass itself in. The request
            // runs on an io thread with a loading indicator, and its result arrives on the main
            // thread. Success signs the user out; failure toasts the server message.
            ConfirmPasswordDialog(activity, { password ->
                ApiService.api.deleteAccount(password, reason)
                    .compose(RxUtil.ioMain())
                    .compose(activity.withLoading())
                    .subscribe(HttpResultSubscriber(activity, { UserManager.getInstance().signOut() }, { ToastUtils.textToast(it.message) }))
            }).show()
        }
    }
}
