/*
 * Hosts PhotoCommentFragment below a toolbar with a back button, copying the profile id, the
 * preview flag and the attachment id from the launching intent into the fragment's arguments.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.user.R
import com.ralrofen.user.fragment.PhotoCommentFragment

@Route(path = "/user/photoComment")
class PhotoCommentActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_photo_comment

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(com.ralrofen.common.R.string.label_comment_title))
        addContent()
    }

    private fun addContent() {
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // at the cost of possibly losing this transaction on restore.
        supportFragmentManager.beginTransaction().replace(R.id.lnlContent, PhotoCommentFragment().apply {
            arguments = Bundle().apply {
                // Without a key_profile_id extra this falls back to the logged-in user's id, and
                // to 0 when no user is set.
                putInt(
                    "key_profile_id",
                    intent.getIntExtra("key_profile_id", UserManager.getInstance().user?.userId?.toInt() ?: 0)
                )
                putBoolean("key_from_preview", intent.getBooleanExtra("key_from_preview", false))
                // getStringExtra returns null when the extra is absent, so the fragment can
                // receive a null key_attach_id.
                putString("key_attach_id",intent.getStringExtra("key_attach_id"))
            }
        }).commitAllowingStateLoss()
    }

    override fun finish() {
        super.finish()
        // Dismisses any open soft keyboard as the screen closes.
        hiddenInputMethod()
    }
}
