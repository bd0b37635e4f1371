/*
 * Hosts two ConversationListFragment pages under tabs: all conversations and unread only. The
 * unread tab shows how many conversations have unread messages. A search row opens the search page
 * and passes it the locally stored conversations as JSON.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.extend.updateText
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.R
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.viewmodel.MessageUsersViewModel

/** My conversations: all of them and those with unread messages, under a search bar. */
@Route(path = CompMessage.MessageConversation.PATH)
class ConversationAndUnreadFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vp)
    private val llTabs: LinearLayout by bind(R.id.ll_content)
    /**
     * This view model is separate from the ones the two pages build. Here it serves only the
     * unread count and the search data.
     */
    private val viewModel by viewModels<MessageUsersViewModel> {
        viewModelFactory { initializer { MessageUsersViewModel(MessageRepository()) } }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_conversation_and_unread_message

    override fun initView(root: View) {
        viewPager.bindTitle2Indicator(
            indicatorView = llTabs,
            titles = listOf(string(R.string.label_msg_all), string(R.string.label_msg_unread)),
            fragments = listOf(ConversationListFragment.newInstance(false), ConversationListFragment.newInstance(true)),
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle,
            layoutRes = R.layout.custom_con_and_unread_title,
            textSize = 14
        )
        // Writes the count onto the tab at index 1, the unread one, each time the unread list
        // changes.
        viewModel.chatUnreadUsersList.observe(viewLifecycleOwner) { llTabs.updateText(1, it.size) }
        // the search looks through the conversations stored here
        root.findViewById<View>(R.id.llChatSearch).click {
            // Reads all stored conversation users first and navigates only once they arrive. This
            // way the search page gets the list as it stands at the tap, converted to chat users
            // and serialized into a string extra.
            viewModel.getAllChatUsers { users ->
                go(CompMessage.MessageChatSearch.PATH) {
                    withString(CompMessage.MessageTab.CHAT_USER_ALL_LOCAL_SEARCH_KEY, JsonUtil.toJson(MessageUtil.messageUserToChatUser(users)))
                }
            }
        }
    }
}
