/*
 * Shows the users who are currently boosted in a three-column grid, loaded page by page through
 * the list machinery of BaseListFragment. createRequest builds each page's query from the shared
 * filter parameters, and onSuccess announces every loaded page with an
 * UpdateConversationBoostEvent. When the list is empty, the empty view sends non-Gold users to the
 * upgrade screen and Gold users to their own boost record.
 */
package com.ralrofen.message.fragment

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.UpdateConversationBoostEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.router.go
import com.ralrofen.common.router.provider.SparkProvider
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.message.R
import com.ralrofen.message.adapter.ChatBoostResultAdapter
import com.ralrofen.message.net.ChatApiService
import io.reactivex.Flowable

class BoostResultListFragment : BaseListFragment<ListUserEntity>() {
    override fun initListView() {
        // Sets up the toolbar first, so it is in place before the list is styled.
        initChatToolBar()

        rvList.setHasFixedSize(true)
        // Uses one spacing value for both the horizontal and the vertical gaps between grid items.
        rvList
            .addGridItemDecoration(dimen(R.dimen.chat_boost_all_item_space), dimen(R.dimen.chat_boost_all_item_space),
                true, false, true)
    }

    private fun initChatToolBar() {
        // The back icon closes the whole host activity, not just this fragment.
        getToolbar().left(com.ralrofen.common.R.drawable.icon_back)
            .click {
                requireActivity().finish()
            }

        getToolbar().center(getString(R.string.chat_boost_fragment_title))
    }

    override fun customEmptyView(rootView: View, titleStr: String, block: () -> Unit, buttonStr: String, contentStr: String, iconDrawable: Drawable?, button2Str: String, button2Fun: (() -> Unit)?) {
        // Ignores the caller's title, action and button text and supplies fixed ones, while
        // passing the other arguments through unchanged. If there is no current user, tapping the
        // button does nothing.
        super.customEmptyView(rootView, "No User is Boosted Now!", {
            val mUser = UserManager.getInstance().user
             if (mUser != null && !mUser.isGold) {
                // The upgrade callback is empty, so nothing runs after the upgrade flow returns.
                goUpgrade {

                }
            } else if (mUser != null) {
                // Opens the boost record page with the current user's id, avatar and username so
                // that it can show this user's own boosts.
                go("/user/boostRecord", requireContext()) {
                    withInt("boost_record_profile_id", UserManager.getInstance().user!!.userId.toInt())
                    withString("boost_record_avatar", UserManager.getInstance().user!!.avatar)
                    withString("boost_record_user_name", UserManager.getInstance().user!!.username)
                }
            }

        }, "Get A BOOST", contentStr, iconDrawable, button2Str, button2Fun)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_boost_result_list
    }

    override fun createAdapter(): BaseQuickAdapter<ListUserEntity, BaseViewHolder>? {
        val adapter = ChatBoostResultAdapter(R.layout.item_boost_reult_list).apply {
            // Tapping a user opens that profile, tagged with "Boost_list" as its source page.
            setOnItemClickListener { _, _, position ->
                goProfile(getItem(position), pageFrom = "Boost_list")
            }
        }

        return adapter
    }


    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        // Copies the filter params into a mutable map. If the service is missing, the map is null
        // and the request is sent with params = null.
        val hashMap: MutableMap<String, Any>? = SparkProvider.getInstance().service?.getFilterParams()?.toMutableMap()
        hashMap?.apply {
            put("page", "$pageNum")
            // Only the first page asks for a refresh. For example, pageNum 1 sends page "1" and
            // refresh "1", while pageNum 2 sends only page "2".
            if (pageNum == 1) {
                put("refresh", "1")
            }
        }
        // A boolean resource decides whether the new or the old search endpoint is called. Both
        // receive the same user id and params.
        return if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) {
            ChatApiService.chat_api.newSearchBoost((UserManager.getInstance().user?.userId).toString(), params = hashMap)
        } else {
            ChatApiService.chat_api.searchBoost((UserManager.getInstance().user?.userId).toString(), params = hashMap)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return GridLayoutManager(activity, 3)
    }

    override fun onSuccess(list: List<ListUserEntity>, pageNum: Int) {
        super.onSuccess(list, pageNum)
        // Posts after every successful page, including later pages and empty ones, so listeners
        // can update the conversation boost state.
        EventBusHelper.post(UpdateConversationBoostEvent())
    }
}
