/*
 * Checks that the title and text are not blank, then sends them as form fields, with any poll
 * options numbered from 0. The toolbar's right item starts the post. Success closes the page, a
 * failure shows its message as a toast, and the loading view is dismissed in onFinish.
 */
package com.ralrofen.blog.ui.add

import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.blog.R
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompBlog
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string

/** Writes a blog post: a title, the text and, optionally, a poll (one option a line). */
@Route(path = CompBlog.AddBlog.PATH)
class AddBlogActivity : BaseActivity() {

    private val etTitle by bind<EditText>(R.id.et_title)
    private val etContent by bind<EditText>(R.id.et_content)
    private val etPoll by bind<EditText>(R.id.et_poll)

    override fun getLayoutId() = R.layout.activity_add_blog

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.add_blog_title))
        toolbar.right(string(R.string.label_post)).click { post() }
    }

    private fun post() {
        val title = etTitle.text.toString().trim()
        val content = etContent.text.toString().trim()
        // Both fields must be non-blank after trimming. The poll is optional and is not checked.
        if (title.isEmpty() || content.isEmpty()) {
            ToastUtils.textToast(string(R.string.add_blog_empty))
            return
        }
        val form = mutableMapOf("blog[title]" to title, "blog[content]" to content)
        // Blank lines are dropped before numbering, so the lines "Red", "" and " Blue " send
        // blog[poll][0]=Red and blog[poll][1]=Blue. An empty poll box adds no poll fields.
        etPoll.text.lines().map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, option -> form["blog[poll][$i]"] = option }
        showLoading()
        // The reply body is typed Void, so success only closes the page.
        ApiService.api.postBlog(form)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<Void>(this, onSuccess = { _: Void? -> finish() }, onFailed = { ToastUtils.textToast(it.message) }, onFinish = { dismissLoading() }))
    }
}
