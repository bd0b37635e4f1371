/*
 * Builds the Messages tab's pages when its view is created. The conversation page comes from
 * ARouter by path, and the chat room page is added only when need_chat_room is true. Titles are
 * built alongside, so title i names fragment i. bindTitle2Indicator ties the pager to the top
 * indicator. A PageManger.subPage observer switches back to the conversation page on request, but
 * only while this tab is the main page.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.router.CompMessage
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R

/** The Messages tab of the main page: my conversations ("/message/conversation"), then the chat rooms when this build has them. */
@Route(path = CompMessage.MessageTab.PATH)
class MessageTabFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vp_content)
    private val llTop: LinearLayout by bind(R.id.ll_top_view)

    override fun getLayoutResId(): Int = R.layout.fragment_tab_message

    override fun initView(root: View) {
        // navigation() returns the routed object, and the cast requires that route to resolve to a
        // BaseFragment.
        val fragments = arrayListOf(ARouter.getInstance().build(CompMessage.MessageConversation.PATH).navigation() as BaseFragment)
        val titles = arrayListOf(string(R.string.label_message))
        // When true, the pages are [conversations, chat rooms]; otherwise there is a single page.
        if (boolean(com.ralrofen.common.R.bool.need_chat_room)) {
            fragments.add(ARouter.getInstance().build(CompMessage.AllMessageChatRoom.PATH).navigation() as BaseFragment)
            titles.add(string(R.string.label_chat_room))
        }
        // Swiping is off, so pages change only through the indicator or the subPage observer.
        viewPager.isUserInputEnabled = false
        viewPager.bindTitle2Indicator(
            indicatorView = llTop,
            titles = titles,
            fragments = fragments,
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle
        )
        // Observed with this fragment as lifecycle owner, so the observer ends with the fragment.
        PageManger.getInstance().subPage.observe(this) {
            // A sub-page request made while another main tab is active is ignored.
            if (PageManger.getInstance().mainPage.value != CompMessage.MessageTab.PATH) return@observe
            // Only the conversation path is handled, and index 0 is that page because it was added
            // first. Any other sub-page leaves the current page.
            if (it == CompMessage.MessageConversation.PATH) viewPager.currentItem = 0
        }
    }
}
