/*
 * Shows the blogs for one hashtag. The title and id come from the launching intent. The title goes
 * in the toolbar, and the id goes into the arguments of a BlogFragment placed in R.id.container.
 * onNewIntent reloads both from the new extras and rebuilds the toolbar title and the fragment.
 * The fields must be filled before initView reads them.
 */
package com.ralrofen.blog.ui.tag

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import androidx.core.os.bundleOf
import com.ralrofen.blog.R
import com.ralrofen.blog.ui.blog.BlogFragment
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click

@Route(path = "/blog/hashTagBlogs")
class HashTagBlogActivity : BaseActivity() {

    private var hashTagTitle: String = ""
    private var hashTagId: String = ""

    override fun getLayoutId() = R.layout.activity_hashtag_blog

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        // A missing extra becomes an empty string, so the toolbar shows a blank title and the
        // fragment gets an empty id instead of null.
        hashTagTitle = intent.getStringExtra("blog/hashTagBlog/title") ?: ""
        hashTagId = intent.getStringExtra("blog/hashTagBlog/id") ?: ""
    }

    override fun initView() {
        toolbar.also {
            it.left(com.ralrofen.common.R.drawable.icon_back)
                .click { finish() }
            it.center(hashTagTitle, com.ralrofen.common.R.color.text_theme)
        }
        initFragment()
    }

    private fun initFragment() {
        // replace removes any fragment already in the container, so calling this again from
        // onNewIntent leaves one list, not two.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container, BlogFragment().also {
                    // The fragment gets the hashtag id under the same key the intent used, along
                    // with "key_profile_id" set to 0.
                    it.arguments = bundleOf(
                        "blog/hashTagBlog/id" to hashTagId, "key_profile_id" to 0
                    )
                })
            .commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent leaves the current title and list untouched.
        intent?.also {
            hashTagTitle = it.getStringExtra("blog/hashTagBlog/title") ?: ""
            hashTagId = it.getStringExtra("blog/hashTagBlog/id") ?: ""
            // Emptying the center container first stops the old title from staying beside the new
            // one.
            toolbar.also { t ->
                t.mCenterContainer.removeAllViews()
                t.center(hashTagTitle, com.ralrofen.common.R.color.text_theme)
            }
            initFragment()
        }
    }
}
