/*
 * Checks the chat search. ann has conversations with benedict and catherine, opens the Messages
 * tab and searches for "BENE". The search only sees conversations already in the list, so the test
 * waits until the list holds both rows before it opens the search screen. The single match must
 * then open ChatActivity for ben's id.
 */
package com.ralrofen.message

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.message.activity.ChatActivity
import com.ralrofen.message.activity.ChatSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppA

/** The search over my conversations finds one by the member's name and opens it. */
@RunWith(RobolectricTestRunner::class)
class ChatSearchJobTest : AppA.JobTest() {
    @Test
    fun searchFindsAConversationByName() {
        val (_, ann) = Members.signUp("ann@search.example", "ann")
        val ben = Members.other("ben@search.example", "benedict")
        ben.say(ann, "Hi Ann"); ben.next("say")
        val cat = Members.other("cat@search.example", "catherine")
        cat.say(ann, "Hello from Cat"); cat.next("say")
        val main = Members.signInFromLauncher("ann@search.example")
        Members.openMessagesTab(main)
        val searchBar = { main.findViewById<android.view.View>(R.id.llChatSearch) }
        AppA.waitFor { searchBar()?.isShown == true }
        // the search looks through the conversations the list holds: wait for both
        AppA.waitFor {
            val list = Members.fragment(main, com.ralrofen.message.fragment.ConversationListFragment::class.java)
                .requireView().findViewById<RecyclerView>(R.id.rv_list)
            list.childCount == 2
        }
        AppA.tap(searchBar())

        val search = AppA.next(ChatSearchActivity::class.java)
        // The query is upper-case while the name is stored lower-case, so the match has to ignore
        // case; catherine must not match, so one row is expected.
        search.findViewById<EditText>(R.id.etChatSearch).setText("BENE")
        val found = search.findViewById<RecyclerView>(R.id.rvChatSearchList)
        val row = Members.rows(found, 1)[0]
        assertEquals("benedict", Members.text(row, R.id.tvUsername).lowercase())
        AppA.tap(row)
        assertEquals(ben.id, AppA.next(ChatActivity::class.java).getUserId())
    }
}
