/*
 * Hosts a BlogFragment limited to one member, whose id comes from the intent, under a toolbar
 * titled with the name passed in.
 */
package com.ralrofen.blog.ui.user

import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.blog.R
import com.ralrofen.blog.ui.blog.BlogFragment
import com.ralrofen.common.router.CompBlog
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string

/** One member's blogs (key_profile_id), titled with their name (key_title_name). */
@Route(path = CompBlog.UserBlog.PATH)
class UserBlogActivity : BaseActivity() {

    /**
     * Uses the hashtag screen's layout, which supplies the container the fragment is added to.
     */
    override fun getLayoutId() = R.layout.activity_hashtag_blog

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(string(com.ralrofen.common.R.string.label_xx_posts, intent.getStringExtra(CompBlog.UserBlog.KEY_TITLE_NAME).orEmpty()))
        // Adding only when the container is empty keeps a fragment restored after recreation
        // instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, BlogFragment().apply {
                // A missing id passes 0, which makes the fragment show everyone's blogs.
                arguments = bundleOf(CompBlog.UserBlog.KEY_PROFILE_ID to intent.getIntExtra(CompBlog.UserBlog.KEY_PROFILE_ID, 0))
            })
            .commit()
    }
}
