/*
 * Shows a paged list of the users who liked one blog post. BaseListFragment drives the loading: it
 * calls createRequest for each page, with pageNum as the page. LikerAdapter then renders each
 * BlogLikerEntity. The host must set blogId before the first request, as BlogLikerActivity does. A
 * main-thread event drops the rows of a user reported as blocked, and shows the customised empty
 * view once the last row is gone.
 */
package com.ralrofen.blog.ui.liker

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.blog.R
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.BlogLikerEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.booleanResFromView
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.visible
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlogLikerFragment : BaseListFragment<BlogLikerEntity>() {
    /**
     * This is dereferenced with !! in createRequest, so it must not be null by the time a page is
     * requested.
     */
    var blogId: String? = ""

    override fun createAdapter() = LikerAdapter()

    override fun createRequest(): Flowable<HttpResult<List<BlogLikerEntity>>> {
        // pageNum comes from the base class and selects the page of likers fetched for this blog.
        return ApiService.api.getBlogLikes(blogId!!, pageNum)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        if (adapter.data.isEmpty()) return
        // Only events with isBlocked equal to 1 change the list; every other value is ignored.
        if (event.isBlocked == 1) {
            // The explicit iterator allows rows to be removed while the list is walked. Every row
            // whose userId matches the event is removed, not just the first.
            val iterator = adapter.data.iterator()
            while (iterator.hasNext()) {
                val userEntity = iterator.next()
                if (event.userId == userEntity.userId && event.isBlocked == 1) {
                    iterator.remove()
                    adapter.notifyDataSetChanged()
                    // Once the last row is removed, the empty view appears and refresh and
                    // load-more are switched off.
                    if (adapter.data.isEmpty()) {
                        adapter.setEmptyView(emptyView)
                        canRefreshOrLoadMore = false
                    }
                }
            }
        }
    }

    override fun customEmptyView(
        rootView: View,
        titleStr: String,
        block: () -> Unit,
        buttonStr: String,
        contentStr: String,
        iconDrawable: Drawable?,
        button2Str: String,
        button2Fun: (() -> Unit)?
    ) {
        // The caller's title, action, content, icon and buttons are ignored. They are replaced
        // with the blog-likes empty text, a no-op action and the moment-empty drawable, with no
        // second button.
        super.customEmptyView(
            rootView,
            getString(com.ralrofen.common.R.string.label_blog_like_list_empty), {}, "", getString(com.ralrofen.common.R.string.label_first_to_like), drawable(com.ralrofen.common.R.drawable.ic_moment_empty), "", null
        )
    }

    override fun initListView() {

    }

    inner class LikerAdapter : BaseQuickAdapter<BlogLikerEntity, BaseViewHolder>(R.layout.item_liker_item) {

        override fun convert(holder: BaseViewHolder, item: BlogLikerEntity) {
            // needHidden suppresses the avatar (which falls back to the default circle drawable),
            // the age and region line, and the verified and gold badges.
            val needHidden = item.needHidden()
            var icon = if (needHidden) null else item.avatar
            holder.getView<ImageView>(R.id.avatar).load(
                icon, "option_circle", false,
                com.ralrofen.common.R.drawable.svg_man_circle,
                com.ralrofen.common.R.drawable.svg_man_circle
            )
            // deleteSugar is applied to the username first. The result is uppercased only when the
            // view's username_need_cap boolean resource is true.
            holder.getView<TextView>(R.id.name).text = StringUtils.deleteSugar(item.username).let {
                if (holder.getView<View>(R.id.name).booleanResFromView(com.ralrofen.common.R.bool.username_need_cap)) it.uppercase() else it
            }
            holder.getView<TextView>(R.id.tvAgeAndRegion).run {
                visible(!needHidden)
                val address = item.location.toDotAddress()
                text = UserHelper.getAddress2Age2Gender(address, item.age, item.gender)
            }
            // The row opens the profile even when needHidden is set.
            holder.itemView.click {
                goProfile(
                    userId = item.userId,
                    pageFrom = "blog"
                )
            }
            holder.setGone(R.id.ivVerify, !item.isVerified() || needHidden)
            holder.setGone(R.id.ivGold, !item.isGold() || needHidden)
        }

    }
}
