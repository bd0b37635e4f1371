/*
 * Shows the moments that belong to one hashtag. The hashtag's title and id are read from intent
 * extras before the layout is set. The toolbar then shows the title, and a MomentsFragment is
 * placed in the container with the id in its arguments. onNewIntent reads both extras again,
 * rebuilds the toolbar title and replaces the fragment, so the screen can switch to another
 * hashtag in place.
 */
package com.ralrofen.moment.ui.tag

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import androidx.core.os.bundleOf
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.moment.R
import com.ralrofen.moment.ui.moments.MomentsFragment

@Route(path = "/moment/hashTagMoments")
class HashTagMomentActivity: BaseActivity() {
    private var hashTagTitle: String = ""
    private var hashTagId = 0

    override fun getLayoutId(): Int = R.layout.activity_hashtag_moment

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        // A missing title extra becomes an empty string, and a missing id becomes 0, which the
        // fragment then receives.
        hashTagTitle = intent.getStringExtra("moment/hashTagMoments/title") ?: ""
        intent.getIntExtra("moment/hashTagMoments/id", 0).also { hashTagId = it }
    }

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(hashTagTitle, com.ralrofen.common.R.color.text_theme)
        initFragment()
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, MomentsFragment().apply {
                // The fragment gets the id under the same key the intent used.
                arguments = bundleOf("moment/hashTagMoments/id" to hashTagId)
            })
            .commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        hashTagTitle = intent.getStringExtra("moment/hashTagMoments/title") ?: ""
        hashTagId = intent.getIntExtra("moment/hashTagMoments/id", 0)
        // Drop the previous title before showing the new one
        toolbar.mCenterContainer.removeAllViews()
        toolbar.center(hashTagTitle, com.ralrofen.common.R.color.text_theme)
        // The replace call swaps out the previous fragment, so the new hashtag's list takes its
        // place rather than stacking on top of it.
        initFragment()
    }
}
