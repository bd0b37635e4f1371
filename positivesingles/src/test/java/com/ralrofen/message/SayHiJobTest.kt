/*
 * Two tests of the hi sent to a new match. Each test signs Ann up and creates Ben through
 * Members.other, which opens his chat socket straight away. The two members then like each other
 * through REST calls, and Ann signs in from the launcher. The test waits for the new-match dialog
 * and sends the hi from it, and Ben's socket must receive it as a say frame carrying Ann's id. The
 * hi is either typed text or the first icebreaker card. Only the first test also checks the
 * conversation list afterwards.
 */
package com.ralrofen.message

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.dialog.NewMatchListDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.message.fragment.ConversationListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppA

/** The new-match dialog's hi reaches the match and starts a conversation in my list. */
@RunWith(RobolectricTestRunner::class)
class SayHiJobTest : AppA.JobTest() {
    @Test
    fun sayHiToANewMatchStartsAConversation() {
        // signUp returns the session token and the user id. The token is needed to send Ann's
        // like, and the id is what Ben's frame must carry as from_uid.
        val (annToken, ann) = Members.signUp("ann@hi.example", "ann")
        // Ben's socket opens when Other is constructed, so every frame the server sends him from
        // now on waits in his queue until next reads it.
        val ben = Members.other("ben@hi.example", "ben")
        // The likes go both ways, and both are sent before Ann signs in.
        AppA.post(annToken, "v1/like_user", "userId", ben.id)
        AppA.post(ben.token, "v1/like_user", "userId", ann)

        val main = Members.signInFromLauncher("ann@hi.example")
        // sending to a match is a paid feature; the test makes Ann a paying member
        UserManager.getInstance().getUser()!!.member = 1
        // getLatestDialog can return null or an older dialog, and the is check fails for both, so
        // the wait keeps polling until the match dialog itself is showing.
        AppA.waitFor { ShadowDialog.getLatestDialog().let { it is NewMatchListDialog && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.ralrofen.common.R.id.et_input).setText("Hi Ben, nice to match!")
        AppA.tap(dialog.findViewById(com.ralrofen.common.R.id.tv_send))
        // next waits up to 15 seconds for each frame and skips frames of other types. It throws
        // AssertionError once the queue stays empty that long.
        val hi = ben.next("say")
        // Pairing content with sender checks both fields in a single assertion.
        assertEquals("Hi Ben, nice to match!" to ann, hi["content"].asString to hi["from_uid"].asString)

        AppA.tap(dialog.findViewById(com.ralrofen.common.R.id.ivClose))
        Members.openMessagesTab(main)
        val list = Members.fragment(main, ConversationListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rv_list)
        // rows waits until exactly one row has a username view, so the list's empty view is never
        // taken for a conversation.
        val row = Members.rows(list, 1)[0]
        // names lowercases each name, so the match does not depend on how the list capitalises it.
        // The last message may show after the row itself, so it is waited for too.
        AppA.waitFor { Members.names(list) == listOf("ben") && Members.text(row, R.id.tvLastMessage) == "Hi Ben, nice to match!" }
    }

    @Test
    fun aPickedIcebreakerIsTheHiToANewMatch() {
        val (annToken, ann) = Members.signUp("ann@ice.example", "ann")
        val ben = Members.other("ben@ice.example", "ben")
        AppA.post(annToken, "v1/like_user", "userId", ben.id)
        AppA.post(ben.token, "v1/like_user", "userId", ann)

        Members.signInFromLauncher("ann@ice.example")
        // The flag is set after sign-in, on the user object UserManager holds at that point.
        UserManager.getInstance().getUser()!!.member = 1
        AppA.waitFor { ShadowDialog.getLatestDialog().let { it is NewMatchListDialog && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog()
        val cards = dialog.findViewById<RecyclerView>(com.ralrofen.common.R.id.ice_break_rcv)
        // The icebreaker cards fill in after the dialog shows, so the test waits for at least one.
        AppA.waitFor { cards.childCount > 0 }
        // The text is read before the tap, so the expected hi is exactly what the card showed.
        val icebreaker = Members.text(cards.getChildAt(0), com.ralrofen.common.R.id.text)
        AppA.tap(cards.getChildAt(0))
        AppA.tap(dialog.findViewById(com.ralrofen.common.R.id.tv_send))
        val hi = ben.next("say")
        assertEquals(icebreaker to ann, hi["content"].asString to hi["from_uid"].asString)
    }
}
