/*
 * Shows the likes list for one timeline entry. It reads the entry id from the launching intent and
 * closes at once if the id is missing or empty. Otherwise it passes the id, under the same key, to
 * a MomentLikerFragment added into the container view.
 */
package com.ralrofen.moment.ui.liker

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.core.os.bundleOf
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.moment.R

@Route(path = "/moment/momentLiker")
class MomentLikerActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_moment_liker_list
    }

    override fun initView() {
        // The fragment reads its id back under this same key, so both names must stay in step.
        val momentId = intent.getStringExtra("key_timeline_id")
        if (momentId.isNullOrEmpty()) {
            finish()
            return
        }
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center("LIKES")
        val fragment = MomentLikerFragment()
        val bundle =
            bundleOf(
                "key_timeline_id" to momentId,
            )
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
    }
}
