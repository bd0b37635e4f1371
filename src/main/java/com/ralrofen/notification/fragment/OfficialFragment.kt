/*
 * Shows the official notification list as a paged list fragment. createRequest fetches one page
 * from getNotifications, using the current pageNum. createAdapter supplies a NotificationAdapter
 * to display the rows. initView runs the base setup first, then fills the shared empty view with a
 * notifications icon, a title and a content line.
 */
package com.ralrofen.notification.fragment

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.notification.adapter.NotificationAdapter
import io.reactivex.Flowable

/**
 * 官方消息
 **/
class OfficialFragment : BaseListFragment<Notification>() {

    override fun initListView() {}

    override fun createRequest(): Flowable<HttpResult<List<Notification>>> {
        // pageNum is not declared in this class; the request only passes on its current value, so
        // paging depends on whatever changes it elsewhere.
        return ApiService.getApi().getNotifications(pageNum)
    }

    override fun createAdapter(): BaseQuickAdapter<Notification, BaseViewHolder> {
        return NotificationAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                when (data[position].type) {
                }
            }
        }
    }

    override fun initView(root: View) {
        // The base setup runs before the empty view is customised, so these icon and text settings
        // are applied on top of whatever that call sets.
        super.initView(root)
        emptyView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.icon_notifications_big)
        emptyView.findViewById<TextView>(R.id.tvEmptyTitle).text = string(R.string.The_current_list_is_empty)
        emptyView.findViewById<TextView>(R.id.tvEmptyContent).text = string(R.string.Haven_t_received_any_news_yet)
        // Setting the text does not change visibility, so the content line is shown explicitly.
        emptyView.findViewById<View>(R.id.tvEmptyContent).visible(true)
    }

}
