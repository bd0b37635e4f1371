/*
 * Feeds the shared paged list with blogs and picks the endpoint from the fragment arguments: a
 * non-empty hashtag id wins, otherwise a profile id of 0 asks for everyone's blogs and any other
 * value for that member's. Each page's response is unwrapped from its paged payload into the plain
 * list the base class expects. Tapping a row routes to the blog detail with that blog's id.
 * isRequesting is raised when a request is built and lowered when the base class reports the
 * request finished.
 */
package com.ralrofen.blog.ui.blog

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.blog.R
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.BlogEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.CompBlog
import com.ralrofen.common.router.go
import com.ralrofen.common.router.provider.IBlogService
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.click
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The blogs: everyone's (key_profile_id 0), one member's, or those of one hashtag; a blog opens
 * its detail.
 */
@Route(path = CompBlog.BlogList.PATH)
class BlogFragment : BaseListFragment<BlogEntity>(), IBlogService {

    /**
     * Missing arguments or a missing key give 0, which createRequest sends as null, so no member
     * filter is applied.
     */
    private val profileId by lazy { arguments?.getInt(CompBlog.UserBlog.KEY_PROFILE_ID, 0) ?: 0 }
    /**
     * Empty when absent; any non-empty value takes priority over profileId in createRequest.
     */
    private val hashTagId by lazy { arguments?.getString(CompBlog.HashTag.KEY_HASH_TAG_TITLE_ID).orEmpty() }

    override var isRequesting = false

    /**
     * Goes through the base class, which stores page 1 in pageNum and replaces the whole list on
     * success.
     */
    override fun refreshPage() = httpRequest(START_PAGE_NUM)

    override fun initListView() {}

    override fun createAdapter() = object : BaseQuickAdapter<BlogEntity, BaseViewHolder>(R.layout.item_blog) {
        override fun convert(holder: BaseViewHolder, item: BlogEntity) {
            // An empty title or content falls back to its pending text.
            holder.setText(R.id.tv_title, item.title.ifEmpty { item.titlePending })
            holder.setText(R.id.tv_content, item.content.ifEmpty { item.contentPending })
            holder.setText(R.id.tv_name, StringUtils.deleteSugar(item.username))
            // The count both picks the plural form and fills the number in, so 1 and 5 can read
            // differently.
            holder.setText(R.id.tv_like_count, context.resources.getQuantityString(R.plurals.blog_likes, item.voteCnt, item.voteCnt))
            holder.setText(R.id.tv_comment_count, context.resources.getQuantityString(R.plurals.blog_comments, item.commentsCnt, item.commentsCnt))
            holder.itemView.click { go(CompBlog.BlogDetail.PATH) { withString(CompBlog.BlogDetail.KEY_BLOG_ID, item.blogId) } }
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<BlogEntity>>> {
        isRequesting = true
        // For example, hashtag "" with profileId 7 calls getBlogs(7, page), and profileId 0 calls
        // getBlogs(null, page).
        val request = if (hashTagId.isNotEmpty()) ApiService.api.getBlogsByHashTagId(hashTagId, pageNum)
        else ApiService.api.getBlogs(if (profileId == 0) null else profileId, pageNum)
        // Keeps code and msg and replaces data with the results list of the paged payload; a null
        // payload gives null data.
        return request.map { result ->
            HttpResult<List<BlogEntity>>().apply {
                code = result.code
                msg = result.msg
                data = result.data?.results
            }
        }
    }

    /**
     * Reached through the finish callback that httpRequest passes to its subscriber.
     */
    override fun onRequestFinish() {
        isRequesting = false
    }

    /** A blocked member's blogs leave the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // Only a block acts here; since super is not called, the base class's like handling does
        // not run for this list.
        if (event.isBlocked != 1) return
        // Filtering first gives a separate list, so removing items does not disturb the loop;
        // items are removed by value from both lists.
        adapter.data.filter { it.userId == event.userId }.forEach {
            dataList.remove(it)
            adapter.remove(it)
        }
    }
}
