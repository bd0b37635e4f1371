/*
 * Lists the user's verifications, each shown as done, pending or still to do, worked out from the
 * stored user. A tap on a step still to do opens its route; taps on done or pending steps do
 * nothing. The states are fetched again from the server on every resume and after each email or ID
 * success event. The stored user is replaced first, and every row then recomputes its state.
 */
package com.ralrofen.user.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.VerifyEmailSuccessEvent
import com.ralrofen.common.event.VerifyIdSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * My verifications, each done or still to do: photo (to /user/verifyId, pending while the video
 * waits for review), email, phone and, where the app verifies income, income. A step still to do
 * opens its page.
 */
@Route(path = "/user/verifications")
class VerificationsActivity : BaseActivity() {

    private val rvVerify by bind<RecyclerView>(R.id.rvVerify)

    private class Item(val title: Int, val state: (UserEntity) -> Int, val path: String)

    /**
     * Built lazily on first use in initView, after the activity can read its resources.
     */
    private val items by lazy {
        listOfNotNull(
        Item(R.string.label_verifications_photo, { if (it.isVerified()) DONE else if (it.isVerifyPhotoPending()) PENDING else TODO }, "/user/verifyId"),
        Item(R.string.label_verifications_email, { if (it.emailVerified()) DONE else TODO }, "/user/verifyEmail"),
        Item(R.string.label_verifications_phone, { if (it.phoneVerified()) DONE else TODO }, "/verify/phone"),
        if (boolean(com.ralrofen.common.R.bool.app_need_verify_income))
            Item(R.string.label_verify_income_title, { if (it.incomeVerified()) DONE else if (it.incomeVerifiedOrPending()) PENDING else TODO }, "/user/verifyIncome")
        else null,
        )
    }

    private val adapter = object : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_verification) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            val state = UserManager.getInstance().user?.let(item.state) ?: TODO
            holder.getView<TextView>(R.id.tvVerifyTitle).setText(item.title)
            holder.getView<ImageView>(R.id.ivVerified).setImageResource(if (state == DONE) R.drawable.icon_verification_ok else R.drawable.icon_verification_no)
            holder.getView<TextView>(R.id.tvVerify).visibility = if (state == TODO) View.VISIBLE else View.GONE
            holder.getView<TextView>(R.id.tvVerifyPending).visibility = if (state == PENDING) View.VISIBLE else View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_verifications

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.label_account_verification))
        EventBusHelper.register(this)
        rvVerify.layoutManager = LinearLayoutManager(this)
        rvVerify.adapter = adapter
        adapter.setList(items)
        adapter.setOnItemClickListener { _, _, position ->
            val item = items[position]
            if (UserManager.getInstance().user?.let(item.state) == TODO) go(item.path)
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroy() {
        // Pairs with the registration in initView.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /** My verification states as the server has them now. */
    private fun refresh() {
        val me = UserManager.getInstance().user ?: return
        // Fetches the user's profile by their own id, so states changed on other screens or on the
        // server show up here.
        ApiService.api.getProfileInfo(me.userId, 0)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // The user is stored before notifying, so each convert reads the new states.
                UserManager.getInstance().setUser(it)
                adapter.notifyDataSetChanged()
            }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyEmailSuccessEvent) = refresh()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyIdSuccessEvent) = refresh()

    private companion object {
        // These values are only compared for equality; they have no meaning beyond that.
        const val TODO = 0
        const val PENDING = 1
        const val DONE = 2
    }
}
