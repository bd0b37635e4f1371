/*
 * Shows the payment history screen: a toolbar with a back button and a capitalized title, hosting
 * a single PaymentHistoryFragment in the container.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R
import com.ralrofen.setting.fragment.PaymentHistoryFragment

@Route(path = "/setting/payment_history_list")
class PaymentHistoryActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_payment_history

    /**
     * Created only on first access, which is the add below, so nothing is built when a fragment
     * already exists.
     */
    private val fragment: PaymentHistoryFragment by lazy {
        PaymentHistoryFragment()
    }

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }

        toolbar.center("", com.ralrofen.common.R.color.text_theme).apply {
            setAllCaps(true)
            setText(com.ralrofen.common.R.string.setting_title_payments)
        }

        // After recreation, the fragment manager restores the earlier fragment into the container.
        // Adding only when the container is empty avoids stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, fragment)
            }.commit()
        }
    }

}
