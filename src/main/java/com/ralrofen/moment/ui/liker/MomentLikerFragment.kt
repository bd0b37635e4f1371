/*
 * Shows a paged list of the users who liked one timeline entry, built on a shared list base class
 * that this fragment supplies with an adapter, a per-page request and an empty-state layout. The
 * entry id is read from the arguments before super.initView is called, and createRequest asserts
 * that it is non-null and pairs it with the base class's pageNum. A main-thread event handler
 * removes users from the list once they become blocked, and switches to the empty view when no
 * rows remain. Each row hides the avatar, age/region and badges for entries flagged as hidden.
 */
package com.ralrofen.moment.ui.liker

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.TimeLineLikerEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.visible
import com.ralrofen.moment.R
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentLikerFragment : BaseListFragment<TimeLineLikerEntity>() {

    /**
     * Starts empty and is replaced by the argument value, which is null when the fragment has no
     * arguments at all.
     */
    private var timeLineId: String? = ""

    override fun initView(root: View) {
        timeLineId = arguments?.getString("key_timeline_id", "")
        // Finishing the activity does not return from this method, so super.initView still runs
        // afterwards.
        if (timeLineId.isNullOrEmpty()) {
            activity?.finish()
        }
        super.initView(root)
    }

    /**
     * Overridden with no body, so this step adds no list setup of its own.
     */
    override fun initListView() {
    }

    override fun createAdapter(): BaseQuickAdapter<TimeLineLikerEntity, BaseViewHolder> {
        return LikerAdapter()
    }

    override fun createRequest(): Flowable<HttpResult<List<TimeLineLikerEntity>>> {
        // The !! throws if timeLineId is null, which happens when the fragment was created without
        // arguments.
        return ApiService.api.getTimelineLikes(timeLineId!!, pageNum)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        if (adapter.data.isEmpty()) return
        // iterate over a copy, entries are removed from the adapter's data inside the loop
        adapter.data.toList().forEach { likerEntity ->
            if (event.userId == likerEntity.userId) {
                // Only a blocked state of 1 removes rows, and any other value leaves the list as
                // it is. Example: an event for user A with isBlocked 1 removes every row whose
                // userId is A, calling notifyDataSetChanged once per removed row.
                if (event.isBlocked == 1) {
                    adapter.data.remove(likerEntity)
                    adapter.notifyDataSetChanged()
                    // Once the last row is gone, the empty view is shown and the base-class flag
                    // turns off refresh and load-more.
                    if (adapter.data.isEmpty()) {
                        adapter.setEmptyView(emptyView)
                        canRefreshOrLoadMore = false
                    }
                }
            }
        }
    }

    /**
     * Ignores every value passed in except rootView. It always supplies the fixed empty-list
     * title, a no-op action, an empty button label, the "first to like" text in the content slot
     * and the moment-empty icon.
     */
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
        val title = getString(com.ralrofen.common.R.string.label_blog_like_list_empty)
        val buttonStr1 = getString(com.ralrofen.common.R.string.label_first_to_like)
        super.customEmptyView(
            rootView,
            title,
            {},
            "",
            buttonStr1,
            drawable(com.ralrofen.common.R.drawable.ic_moment_empty),
            "",
            null
        )
    }

    inner class LikerAdapter : BaseQuickAdapter<TimeLineLikerEntity, BaseViewHolder>(
        R.layout.item_liker_item
    ) {

        override fun convert(holder: BaseViewHolder, item: TimeLineLikerEntity) {
            // When needHidden is true, a null avatar URL is passed so the placeholder shows,
            // age/region is hidden, and both badges are gone.
            val needHidden = item.needHidden()
            holder.getView<ImageView>(R.id.avatar).load(
                if (needHidden) null else item.avatar,
                "option_circle",
                false,
                placeholder = com.ralrofen.common.R.drawable.svg_man_circle,
                errorHolder = com.ralrofen.common.R.drawable.svg_man_circle
            )
            val name = StringUtils.deleteSugar(item.username)
            val nameView = holder.getView<TextView>(R.id.name)
            // Uppercases the name only when the username_need_cap bool resource, resolved for this
            // view, is true.
            nameView.text = if (nameView.boolean(com.ralrofen.common.R.bool.username_need_cap)) {
                name.uppercase()
            } else {
                name
            }
            holder.getView<TextView>(R.id.tvAgeAndRegion).visible(!(needHidden))
            holder.getView<TextView>(R.id.tvAgeAndRegion).text = UserHelper.getAddress2Age2Gender(
                item.location.toDotAddress(),
                item.age,
                item.gender
            )
            holder.itemView.click {
                // A blocked user gets a toast instead of opening the profile.
                if (item.isBlocked()) {
                    ToastUtils.textToast(com.ralrofen.common.R.string.you_blocked_this_user)
                    return@click
                }
                goProfile(
                    userId = item.userId,
                    pageFrom = "Moments"
                )
            }
            // A badge shows only when the user has it and the row is not hidden.
            holder.setGone(R.id.ivVerify, !item.isVerified() || needHidden)
            holder.setGone(R.id.ivGold, !item.isGold() || needHidden)
        }
    }
}
