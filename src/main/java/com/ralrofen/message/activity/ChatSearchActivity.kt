/*
 * A screen opened through ARouter that puts the conversation search fragment in its layout's
 * container and leaves the searching to it.
 */
package com.ralrofen.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompMessage
import com.ralrofen.libs.BaseActivity
import com.ralrofen.message.R
import com.ralrofen.message.fragment.ConversationListSearchFragment

/** Search through my conversations by name (extra CHAT_USER_ALL_LOCAL_SEARCH_KEY: the conversations, as JSON). */
@Route(path = CompMessage.MessageChatSearch.PATH)
class ChatSearchActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_chat_search

    override fun initView() {
        // Unlike the other screens here, the fragment goes in without a tag; it is committed
        // synchronously, skipping the state-loss check.
        supportFragmentManager.beginTransaction().replace(R.id.fl, ConversationListSearchFragment()).commitNowAllowingStateLoss()
    }
}
