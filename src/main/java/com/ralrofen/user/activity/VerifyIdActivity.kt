package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.event.VerifyIdSuccessEvent
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Why and how a photo is verified: a short video selfie (/user/verifyIdByRecord) that staff
 * compare with the profile photos. Closes once the video is sent.
 */
@Route(path = "/user/verifyId")
class VerifyIdActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_verify_id

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.label_verify_photo))
        EventBusHelper.register(this)
        findViewById<android.view.View>(R.id.btnVerifyVideo).click {
            go("/user/verifyIdByRecord") { withString("open_from", intent.getStringExtra("open_from") ?: "ME") }
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyIdSuccessEvent) = finish()
}
