/*
 * Shows one blog, loaded by the id in the intent, with its comments, and refetches from the server
 * after each change. load stores the blog in the blog field and bind pushes it into the views; a
 * vote reloads the whole blog, while a like patches two fields and rebinds. Comments come as one
 * list that is refetched after posting or deleting, and replyTo decides whether a post is a new
 * comment or a reply. A comment's replies are paged in separately and appended to that comment.
 */
package com.ralrofen.blog.ui.detail

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.blog.R
import com.ralrofen.blog.ui.poll.BlogPollAdapter
import com.ralrofen.blog.ui.poll.BlogVoteAdapter
import com.ralrofen.common.data.entity.BlogCommentEntity
import com.ralrofen.common.data.entity.BlogEntity
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompBlog
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible

/**
 * One blog (key_blog_id): its text, its poll (vote once, then see the shares), likes and who gave
 * them, and the comments with their replies.
 */
@Route(path = CompBlog.BlogDetail.PATH)
class BlogDetailActivity : BaseActivity() {

    private val tvTitle by bind<TextView>(R.id.tv_title)
    private val tvContent by bind<TextView>(R.id.tv_content)
    private val tvName by bind<TextView>(R.id.tv_name)
    private val ivLike by bind<ImageView>(R.id.iv_like)
    private val tvLikeCount by bind<TextView>(R.id.tv_like_count)
    private val rvPoll by bind<RecyclerView>(R.id.rv_poll)
    private val rvComments by bind<RecyclerView>(R.id.rv_comments)
    private val etComment by bind<EditText>(R.id.et_comment)

    /**
     * Empty when the extra is missing; every request on this screen uses this id.
     */
    private val blogId by lazy { intent.getStringExtra(CompBlog.BlogDetail.KEY_BLOG_ID).orEmpty() }
    /**
     * Starts empty and is replaced by each successful load; like changes two of its fields in
     * place.
     */
    private var blog = BlogEntity()
    /** The comment being answered, or null for a new comment. */
    private var replyTo: BlogCommentEntity? = null
    /**
     * Deleting a reply goes through the same deleteComment as a comment, using the reply's
     * replyId.
     */
    private val commentAdapter = BlogDetailCommentsAdapter { reply -> deleteComment(reply.replyId) }

    override fun getLayoutId() = R.layout.activity_blog_detail

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.blog_detail_title))
        rvPoll.layoutManager = LinearLayoutManager(this)
        rvComments.layoutManager = LinearLayoutManager(this)
        rvComments.adapter = commentAdapter
        // Only taps on these child views reach the listener below.
        commentAdapter.addChildClickViewIds(R.id.ivAvatar, R.id.tvName, R.id.tvReply, R.id.ibMore, R.id.tvExpand)
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val comment = commentAdapter.getItem(position)
            when (view.id) {
                R.id.ivAvatar, R.id.tvName -> goProfile(userId = comment.userId, pageFrom = "blog")
                // Until a send succeeds, the next post is sent as a reply to this comment.
                R.id.tvReply -> {
                    replyTo = comment
                    etComment.hint = string(R.string.blog_reply_to_x, StringUtils.deleteSugar(comment.username))
                    etComment.requestFocus()
                }
                // Deletion is offered through a dialog; success refetches the whole comment list.
                R.id.ibMore -> MoreDialog.Builder(this).addDeleteItem { deleteComment(comment.commentId) }.cancelButton().build().show()
                // The position is passed so that row can be redrawn while its replies load.
                R.id.tvExpand -> loadReplies(comment, position)
            }
        }
        tvName.click { goProfile(userId = blog.userId, pageFrom = "blog") }
        ivLike.click { like() }
        tvLikeCount.click { go(CompBlog.BlogLiker.PATH) { withString(CompBlog.BlogLiker.KEY_BLOG_ID, blogId) } }
        findViewById<TextView>(R.id.btn_send).click { comment() }
        // The input takes focus only when the opener asks for the keyboard.
        if (intent.getBooleanExtra(CompBlog.BlogDetail.KEY_SHOW_KEYBOARD, false)) etComment.requestFocus()
        // The blog and its comments are requested independently, so either may arrive first.
        load()
        loadComments()
    }

    /**
     * A failed load shows the error and closes the screen.
     */
    private fun load() {
        ApiService.api.getBlogById(blogId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                blog = it
                bind()
            }, onFailed = {
                ToastUtils.textToast(it.message)
                finish()
            }))
    }

    private fun bind() {
        tvTitle.text = blog.title.ifEmpty { blog.titlePending }
        tvContent.text = blog.content.ifEmpty { blog.contentPending }
        tvName.text = StringUtils.deleteSugar(blog.username)
        // isVoted of 1 means the user has liked the blog.
        ivLike.isSelected = blog.isVoted == 1
        tvLikeCount.text = resources.getQuantityString(R.plurals.blog_likes, blog.voteCnt, blog.voteCnt)
        rvPoll.visible(blog.pollList.isNotEmpty())
        // Any option with polled 1 means the user has voted, so results are shown; for counts 3
        // and 1, BlogPollAdapter gets a total of 4.
        if (blog.pollList.any { it.polled == 1 }) {
            // voted: every option's share of the votes
            rvPoll.adapter = BlogPollAdapter(blog.pollList.sumOf { it.cnt }).apply { setList(blog.pollList) }
        } else {
            rvPoll.adapter = BlogVoteAdapter().apply {
                setList(blog.pollList)
                // A vote reloads the blog, and the next bind switches to the results adapter.
                setOnItemClickListener { _, _, position -> vote(getItem(position).optionId) }
            }
        }
    }

    private fun vote(optionId: Int) {
        // The option id is sent as a string.
        ApiService.api.blogPoll(optionId.toString())
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = { load() }))
    }

    private fun like() {
        // The response's liked flag and count replace the local values, so the screen follows the
        // server.
        ApiService.api.likeBlog(blogId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                blog.isVoted = it.liked
                blog.voteCnt = it.likeCnt
                bind()
            }))
    }

    private fun loadComments() {
        // Asks for page 1 with size 100 and replaces the adapter's list with the result.
        ApiService.api.getBlogComment(blogId, 1, 100)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = { commentAdapter.setList(it) }))
    }

    /** The next page of a comment's replies. */
    private fun loadReplies(comment: BlogCommentEntity, position: Int) {
        // The row shows its loading state before the request; onFinish clears it after success or
        // failure.
        comment.isLoading = true
        commentAdapter.notifyItemChanged(position)
        // For example, 10 loaded replies ask for page 2, and 15 also ask for page 2, so the filter
        // below drops replies already present.
        val page = comment.replies.size / REPLY_PAGE + 1
        ApiService.api.getBlogRepliesByComment(comment.commentId, page, REPLY_PAGE)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = { replies ->
                comment.replies.addAll(replies.filter { it !in comment.replies })
                comment.currentReplyPage = page
            }, onFinish = {
                comment.isLoading = false
                commentAdapter.notifyItemChanged(position)
            }))
    }

    private fun comment() {
        val text = etComment.text.toString().trim()
        // Blank input, after trimming, sends nothing.
        if (text.isEmpty()) return
        // "0" as the parent id posts a new comment rather than a reply.
        ApiService.api.addBlogComment(blogId, text, replyTo?.commentId ?: "0")
            .compose(RxUtil.ioMain())
            .subscribe({ result ->
                if (result.code != ErrorCode.SUCCESS.code) {
                    // On a rejected post the text and replyTo stay, so the user can retry.
                    ToastUtils.textToast(result.msg)
                    return@subscribe
                }
                // After a successful post the input, hint and reply target are reset and the
                // comments refetched.
                etComment.setText("")
                etComment.hint = string(R.string.blog_add_comment_hint)
                replyTo = null
                loadComments()
            }, { ToastUtils.textToast(it.message) })
    }

    private fun deleteComment(commentId: String) {
        // The response carries no data; success only refetches the comment list.
        ApiService.api.deleteBlogComment(commentId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<Void>(this, onSuccess = { _: Void? -> loadComments() }))
    }

    companion object {
        /**
         * Page size for replies, also used to work out the next page in loadReplies.
         */
        private const val REPLY_PAGE = 10
    }
}
