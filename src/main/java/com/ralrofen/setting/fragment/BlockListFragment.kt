/*
 * Shows the user's blocked accounts as a paged list with an unblock button on each row.
 * BaseListFragment drives loading and paging: this fragment supplies the adapter, the page request
 * keyed by pageNum, and the empty view. Block changes arrive as UpdateUserStateEvent, and the
 * handler updates the list from the event's isBlocked value. Unblocking a row calls the API, posts
 * the same event with isBlocked 0 and removes the row.
 */
package com.ralrofen.setting.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.setting.R

import io.reactivex.Flowable

import java.util.Locale

class BlockListFragment : BaseListFragment<ListUserEntity>() {

    override fun initListView() {
    }

    override fun createAdapter(): BaseQuickAdapter<ListUserEntity, BaseViewHolder> {
        return BlockAdapter().apply {
            // The cast assumes the header layout's root view is a TextView; any other root would
            // throw here.
            addHeaderView(UIHelper.inflate(activity, R.layout.header_block_list).also {
                (it as TextView).text = string(CommonR.string.label_block_list_header_tip)
            })
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        return ApiService.api.getBlockList(pageNum)
    }

    override fun createEmptyView(): View {
        return UIHelper.inflate(context, R.layout.block_list_empty_view)
    }

    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // A value of 1 calls httpRequest(1); 0 removes the row locally with no network call. Any
        // other value changes nothing here but is still passed to super.
        when (event.isBlocked) {
            1 -> httpRequest(1)
            // Only the first row whose userId matches is removed; if none matches, nothing
            // happens.
            0 -> adapter.data.find { it.userId == event.userId }?.let {
                adapter.remove(it)
            }
        }
        super.onUpdateUserStateEvent(event)
    }

    inner class BlockAdapter : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_setting_block_item) {
        override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
            // Locale.ROOT keeps the uppercasing the same on every device, so a Turkish locale does
            // not change how "i" is uppercased.
            holder.getView<TextView>(R.id.name).text = item.username.uppercase(Locale.ROOT)

            item.run {
                // Hidden profiles get the default avatar, the sub-theme text colour and a fixed
                // label, so their age, gender and location never reach the row.
                if (item.isHideProfile()) {
                    holder.getView<ImageView>(R.id.avatar).load(CommonR.drawable.default_avatar, "option_circle")
                    holder.getView<TextView>(R.id.name).setTextColor(color(CommonR.color.text_sub_theme))
                    holder.getView<TextView>(R.id.tvAgeAndRegion).setText(string(CommonR.string.hidden_user))
                } else {
                    holder.getView<ImageView>(R.id.avatar).load(item.avatar, "option_circle")
                    holder.getView<TextView>(R.id.name).setTextColor(color(CommonR.color.text_theme))

                    val location = item.location
                    val ageGenderCounty = item.age.toString() + string(CommonR.string.dot) +
                        " " + TypeConfig.instance.typeGender.getValueByKey(item.gender, true) +
                        string(CommonR.string.dot) +
                        " " + location.toDotAddress()

                    DateUtils.timeStampToStringSdf14(created * 1000)

                    holder.getView<TextView>(R.id.tvAgeAndRegion).setText(ageGenderCounty)
                }

            }
            holder.getView<View>(R.id.btUnblock).click {
                ApiService.api.unblockUser(item.userId)
                    .compose(RxUtil.ioMain())
                    .compose(withLoading())
                    .subscribe(HttpResultSubscriber(this@BlockListFragment, {
                        EventBusHelper.post(UpdateUserStateEvent(item.userId, isBlocked = 0))
                        adapter.remove(item)
                        // data is the adapter's list. When the last row is removed, the empty view
                        // is shown and refresh and load-more are turned off.
                        if (data.isEmpty()) {
                            adapter.setEmptyView(emptyView)
                            setCanRefreshOrLoadMore(false)
                        }
                    }, {
                        ToastUtils.textToast(it.message)
                    }))
            }
        }

    }
}
