/*
 * Walks through the shared chat room under Robolectric. ann signs up, ben is driven over his own
 * socket, and the app is then run from the launcher as ann. ben joins group common and posts
 * before ann arrives, so the room's history must show his post. ann's own post is read back from
 * ben's socket, ben's next post must appear in ann's list, and the online-members screen must list
 * both of them.
 */
package com.ralrofen.message

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.message.activity.ChatRoomOptionActivity
import com.ralrofen.message.fragment.CommonChatRoomFragment
import com.ralrofen.message.fragment.MessageTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppA

/** I join the chat room, post, see another member's post there, and who is online in the rooms. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomJobTest : AppA.JobTest() {
    @Test
    fun joinTheRoomPostAndSeeOthersPostsAndWhoIsOnline() {
        Members.signUp("ann@room.example", "ann")
        val ben = Members.other("ben@room.example", "ben")
        // ben joins the group before posting to it; each send is followed by ben.next for the
        // matching frame type, so the server's answer arrives before the next step.
        ben.socket.send("{\"type\":\"join_group\",\"group_id\":\"common\"}")
        ben.next("group_connected")
        // a post from before I come in: the room's history shows it
        ben.socket.send("{\"type\":\"say\",\"group_id\":\"common\",\"message\":\"Morning all\",\"type_id\":1,\"local_id\":\"b0\"}")
        ben.next("say")
        val main = Members.signInFromLauncher("ann@room.example")
        Members.openMessagesTab(main)
        val tab = Members.fragment(main, MessageTabFragment::class.java).requireView()
        AppA.tapText(tab.findViewById(R.id.ll_top_view), "Chat Room")

        val room = Members.fragment(main, CommonChatRoomFragment::class.java).requireView()
        AppA.waitFor { "Morning all" in AppA.visibleText(room.findViewById(R.id.rv_list)) }
        room.findViewById<EditText>(R.id.etChatRoomInput).setText("Hello room")
        AppA.tap(room.findViewById(R.id.btnChatRoomSend))
        // ann's post reaches ben as a say frame, whose content and group_id are checked.
        val post = ben.next("say")
        assertEquals("Hello room" to "common", post["content"].asString to post["group_id"].asString)

        ben.socket.send("{\"type\":\"say\",\"group_id\":\"common\",\"message\":\"Hi everyone\",\"type_id\":1,\"local_id\":\"b1\"}")
        val posts = room.findViewById<RecyclerView>(R.id.rv_list)
        AppA.waitFor { AppA.visibleText(posts).let { "Hello room" in it && "Hi everyone" in it && "BEN" in it } }
        // each post sits whole in the list
        for (i in 0 until posts.childCount) assertTrue(posts.getChildAt(i).height in 1..posts.height)

        AppA.tap(tab.findViewById(R.id.clOnlineMembers))
        val online = AppA.next(ChatRoomOptionActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)
        Members.rows(online, 2)
        assertEquals(listOf("ann", "ben"), Members.names(online))
    }
}
