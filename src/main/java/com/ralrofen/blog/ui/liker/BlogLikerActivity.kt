/*
 * Hosts the list of users who liked one blog post. It reads the blog id from the launching intent
 * and closes at once when the id is null or empty. Otherwise it adds a back-button toolbar titled
 * "LIKES" and a BlogLikerFragment that carries the id.
 */
package com.ralrofen.blog.ui.liker

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.blog.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.click

@Route(path = "/blog/blogLiker")
class BlogLikerActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_blog_liker_list

    override fun initView() {
        var blogId = intent.getStringExtra("key_blog_id")
        if (blogId.isNullOrEmpty()) {
            finish()
            return
        }
        val toolbar = toolbar
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }
        toolbar.center("LIKES")

        // blogId is assigned before the transaction, so the fragment has it before it makes its
        // first request.
        val fragment = BlogLikerFragment()
        fragment.blogId = blogId
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment)
            .commit()
    }
}
