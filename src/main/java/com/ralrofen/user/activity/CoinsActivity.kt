/*
 * Shows the signed-in user's coin balance, with links to buying coins and to the spending record.
 */
package com.ralrofen.user.activity

import android.content.Intent
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/** My coins: how many are left, buying more, and what they were spent on. */
@Route(path = "/user/coins")
class CoinsActivity : BaseActivity() {

    private val tvCoinsCount by bind<TextView>(R.id.tvCoinsCount)

    override fun getLayoutId(): Int = R.layout.activity_coins

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.string_coins), com.ralrofen.common.R.color.text_theme)
        findViewById<TextView>(R.id.tvBuyCoins).click { go("/payment/BuyCoinsActivity") }
        findViewById<TextView>(R.id.tvSpentRecord).click { startActivity(Intent(this, CoinsSpentRecordActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so returning from buying shows the new balance. A missing user
        // or missing coins shows 0.
        tvCoinsCount.text = (UserManager.getInstance().user?.coins ?: 0).toString()
    }
}
