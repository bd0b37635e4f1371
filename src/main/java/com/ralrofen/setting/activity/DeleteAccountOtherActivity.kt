/*
 * Handles the free-text branch of account deletion. The delete button stays disabled until the
 * field holds non-blank text. It then passes the trimmed text to
 * DeleteAccountActivity.confirmDelete, which asks for the password, sends the request and signs
 * out.
 */
package com.ralrofen.setting.activity

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R

/** Delete my account for a reason of my own, written here. */
@Route(path = "/setting/delete_account_other")
class DeleteAccountOtherActivity : BaseActivity() {

    private val otherReason by bind<EditText>(R.id.etOtherReason)
    private val deleteAccount by bind<TextView>(R.id.tvDeleteAccount)

    override fun getLayoutId() = R.layout.activity_delete_account_other

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center("", com.ralrofen.common.R.color.text_theme).setText(R.string.setting_title_delete_account)
        deleteAccount.isEnabled = false
        // isNullOrBlank keeps the button disabled for spaces alone, so the trimmed reason sent
        // below is never empty.
        otherReason.doAfterTextChanged { deleteAccount.isEnabled = !it.isNullOrBlank() }
        // The field is read and trimmed at tap time, not when the screen is set up.
        deleteAccount.click { DeleteAccountActivity.confirmDelete(this, otherReason.text.toString().trim()) }
    }
}
