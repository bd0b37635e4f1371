package com.ralrofen.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.manager.UserManager
import com.ralrofen.message.fragment.ConversationListFragment
import com.ralrofen.message.net.ChatApiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppA

/** A conversation pinned from the list goes to the top and stays there; a deleted one leaves the list, on the server too. */
@RunWith(RobolectricTestRunner::class)
class ConversationPinDeleteJobTest : AppA.JobTest() {
    @Test
    fun pinAConversationToTheTopAndDeleteAnother() {
        val (_, ann) = Members.signUp("ann@pin.example", "ann")
        // written while Ann is away: her list comes from the server
        val ben = Members.other("ben@pin.example", "ben")
        ben.say(ann, "Hi Ann"); ben.next("say")
        Thread.sleep(1100)
        val cat = Members.other("cat@pin.example", "cat")
        cat.say(ann, "Hello from Cat"); cat.next("say")
        val main = Members.signInFromLauncher("ann@pin.example")
        Members.openMessagesTab(main)
        val list = Members.fragment(main, ConversationListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rv_list)
        val names = { Members.names(list) }
        AppA.waitFor { names() == listOf("cat", "ben") }

        // Ben's (older) conversation: long press, then its pin action
        val benRow = Members.rows(list, 2)[1]
        assertTrue(AppA.onScreen(benRow))
        assertTrue(benRow.performLongClick())
        AppA.tap(benRow.findViewById(R.id.llPin))
        AppA.waitFor { names() == listOf("ben", "cat") }

        val catRow = Members.rows(list, 2)[1]
        assertTrue(AppA.onScreen(catRow))
        assertTrue(catRow.performLongClick())
        AppA.tap(catRow.findViewById(R.id.llDelete))
        AppA.waitFor { ShadowDialog.getLatestDialog().let { it is com.ralrofen.common.dialog.CustomAlertDialog && it.isShowing } }
        AppA.tap(ShadowDialog.getLatestDialog().findViewById<View>(com.ralrofen.common.R.id.btn_yes))
        AppA.waitFor { names() == listOf("ben") }

        // what the server keeps for Ann: Ben's conversation pinned, Cat's gone
        val kept = ChatApiService.chat_api.getChatUsers(1).blockingFirst().data!!
        assertEquals(listOf(ben.id), kept.map { it.userId })
        assertTrue(kept[0].topTime > 0)
        assertEquals(ann, UserManager.getInstance().getUser()!!.userId)
    }
}
