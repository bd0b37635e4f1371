/*
 * Hosts ProfileCommentFragment below a toolbar with a back button, passing on the profile id and
 * the preview flag from the launching intent.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.user.R
import com.ralrofen.user.fragment.ProfileCommentFragment

@Route(path = "/user/profileComment")
class ProfileCommentActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_profile_comment

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.label_comment_title))
        addContent()
    }

    private fun addContent() {
        // Replacing the container means it holds only this fragment; commitAllowingStateLoss does
        // not throw after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.lnlContent, ProfileCommentFragment().apply {
            arguments = Bundle().apply {
                // A missing extra defaults to the logged-in user's id, or to 0 when no user is
                // set.
                putInt(
                    "key_profile_id",
                    intent.getIntExtra("key_profile_id", UserManager.getInstance().user?.userId?.toInt() ?: 0)
                )
                putBoolean("key_from_preview", intent.getBooleanExtra("key_from_preview", false))
            }
        }).commitAllowingStateLoss()
    }

    override fun finish() {
        super.finish()
        // Dismisses any open soft keyboard as the screen closes.
        hiddenInputMethod()
    }
}
