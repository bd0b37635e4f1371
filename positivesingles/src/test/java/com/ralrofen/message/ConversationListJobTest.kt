package com.ralrofen.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.manager.UserManager
import com.ralrofen.message.activity.ChatActivity
import com.ralrofen.message.fragment.ConversationListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppA

/**
 * The Messages tab lists my conversations, newest first, with their unread counts (the server's list, and the
 * socket's messages as they come), and opens a chat.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationListJobTest : AppA.JobTest() {
    @Test
    fun messagesFromTwoMembersListWithUnreadCountsAndOpenTheChat() {
        Members.signUp("ann@list.example", "ann")
        val ben = Members.other("ben@list.example", "ben")
        val cat = Members.other("cat@list.example", "cat")
        val main = Members.signInFromLauncher("ann@list.example")
        val ann = UserManager.getInstance().getUser()!!.userId

        ben.say(ann, "Hi Ann")
        ben.say(ann, "Are you there?")
        ben.next("say"); ben.next("say")

        Members.openMessagesTab(main)
        val list = Members.fragment(main, ConversationListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rv_list)
        // Cat writes while the server's list is on its way (and in a later second: Cat's conversation is the newer one)
        Thread.sleep(1100)
        cat.say(ann, "Hello from Cat")
        cat.next("say")
        AppA.waitFor { Members.rows(list, 2).map { Members.text(it, R.id.tvUnreadMessage) } == listOf("1", "2") }
        val (first, second) = Members.rows(list, 2)
        assertEquals(listOf("cat", "ben"), listOf(first, second).map { Members.text(it, R.id.tvUsername).lowercase() })
        assertEquals("Are you there?", Members.text(second, R.id.tvLastMessage))

        // two quick messages while Ann looks at the list: both count, and Ben's conversation comes first
        Thread.sleep(1100)
        ben.say(ann, "Hello?"); ben.say(ann, "Ann?")
        AppA.waitFor { Members.names(list) == listOf("ben", "cat") && Members.text(Members.rows(list, 2)[0], R.id.tvUnreadMessage) == "4" }
        val benRow = Members.rows(list, 2)[0]
        assertEquals("Ann?", Members.text(benRow, R.id.tvLastMessage))

        AppA.tap(benRow)
        val chat = AppA.next(ChatActivity::class.java)
        assertEquals(ben.id, chat.getUserId())
        val rows = chat.findViewById<View>(R.id.rv_list)
        AppA.waitFor { AppA.visibleText(rows).let { "Hi Ann" in it && "Are you there?" in it } }
    }

    @Test
    fun aVoiceCallListsAsAVoiceCall() {
        Members.signUp("dan@list.example", "dan")
        val eve = Members.other("eve@list.example", "eve")
        val main = Members.signInFromLauncher("dan@list.example")
        val dan = UserManager.getInstance().getUser()!!.userId
        eve.socket.send("{\"type\":\"say\",\"to\":\"$dan\",\"message\":\"\",\"type_id\":19,\"local_id\":\"1\"}")
        eve.next("say")

        Members.openMessagesTab(main)
        val list = Members.fragment(main, ConversationListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rv_list)
        AppA.waitFor { Members.text(Members.rows(list, 1)[0], R.id.tvLastMessage) == "Voice call" }
    }
}
