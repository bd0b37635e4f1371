/*
 * A screen opened through ARouter whose layout holds one chat room option fragment, which does all
 * of the screen's work.
 */
package com.ralrofen.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompMessage
import com.ralrofen.libs.BaseActivity
import com.ralrofen.message.R
import com.ralrofen.message.fragment.ChatRoomOptionFragment

/** Who is online in the chat rooms, and my own status there. */
@Route(path = CompMessage.MessageChatRoomOption.PATH)
class ChatRoomOptionActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_chat_room_option

    override fun initView() {
        // chat_room_fragment must be in activity_chat_room_option; the tag lets the fragment be
        // found by tag, and the fragment is in place before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_room_fragment, ChatRoomOptionFragment(), getString(R.string.chat_room_fragment_tag)).commitNowAllowingStateLoss()
    }
}
