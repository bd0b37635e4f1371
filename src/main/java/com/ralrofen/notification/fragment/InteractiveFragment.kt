/*
 * Lists the member's notifications page by page from getNotifications and turns a tap into
 * navigation. Rows are drawn by NotificationAdapter; the click listener reads the tapped
 * notification's type and opens the profile-comment page, the moment detail with its timelineId,
 * or the blog detail with its blogId. initView fills the shared empty view with this list's own
 * icon and texts once the base set-up has run.
 */
package com.ralrofen.notification.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.CompBlog
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.router.CompUser
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.notification.adapter.NotificationAdapter
import io.reactivex.Flowable

/**
 * What other members did with my profile, moments and blogs (comments, likes, new blogs); a row
 * opens what it is about.
 */
class InteractiveFragment : BaseListFragment<Notification>() {

    override fun initListView() {}

    override fun createRequest(): Flowable<HttpResult<List<Notification>>> = ApiService.getApi().getNotifications(pageNum)

    override fun createAdapter(): BaseQuickAdapter<Notification, BaseViewHolder> {
        return NotificationAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                // A type that none of these branches names does nothing on tap.
                when (item.type) {
                    Notification.COMMENTS_PROFILE -> go(CompUser.ProfileComment.PATH)
                    Notification.LIKE_MOMENT, Notification.COMMENT_MOMENT -> go(CompMoment.MomentDetail.PATH) {
                        withString(CompMoment.MomentDetail.KEY_MOMENT_ID, item.timelineId)
                    }
                    Notification.NEW_BLOG, Notification.LIKE_BLOG, Notification.COMMENT_BLOG, Notification.REPLY_COMMENT_BLOG -> go(CompBlog.BlogDetail.PATH) {
                        withString(CompBlog.BlogDetail.KEY_BLOG_ID, item.blogId)
                    }
                }
            }
        }
    }

    override fun initView(root: View) {
        // The empty view is changed only after super.initView; its icon, title and content line
        // are replaced, and the content line is also made visible.
        super.initView(root)
        emptyView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.icon_notifications_big)
        emptyView.findViewById<TextView>(R.id.tvEmptyTitle).text = string(R.string.The_current_list_is_empty)
        emptyView.findViewById<TextView>(R.id.tvEmptyContent).text = string(R.string.Haven_t_received_any_news_yet)
        emptyView.findViewById<View>(R.id.tvEmptyContent).visible(true)
    }
}
