package com.ralrofen.message

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.message.activity.ChatActivity
import com.ralrofen.profile.ProfileJobsTest
import com.ralrofen.setting.SettingJobsTest
import ok.WsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import testing.AppA

/**
 * The chat opened with Message on a member's profile shows what they wrote while I was signed
 * out; my message reaches them (another member on a plain WebSocket) and their reply shows, read;
 * a photo picked in the chat's gallery panel reaches them as an image message and shows in my chat,
 * whole; the chat's title bar names them and its back closes it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSocketTest : AppA.JobTest() {
    /** Frames at their vsync times, as in the profile tests: Spark's radar animations never end. */
    @Before
    fun framesAtVsync() = ShadowChoreographer.setPaused(true)

    @Test
    fun chatFromAMembersProfile() {
        SettingJobsTest.Gallery.withAPhoto()
        val wes = ProfileJobsTest.member("wes", 2, 1)
        val xiaMember = ProfileJobsTest.member("xia", 1, 2, "user[about]" to "Hiking on weekends.")
        val xia = Members.Other(xiaMember.token, xiaMember.id, "xia")
        xia.say(wes.id, "Are you free on Sunday?")
        xia.next("say")

        val main = ProfileJobsTest.logIn("wes")
        AppA.waitFor { WsManager.getDefault()?.isWsConnected == true }
        val profile = ProfileJobsTest.openFromBrowse(main, "XIA")
        AppA.waitFor { "Hiking on weekends." in AppA.visibleText(profile.window.decorView) }
        AppA.tap(profile, com.ralrofen.profile.R.id.tv_profile_chat)
        val chat = AppA.next(ChatActivity::class.java)
        // its title bar names her, beside back
        val title = AppA.withText(chat.window.decorView, "xia")!!
        AppA.waitFor { AppA.onScreen(title) }
        val rows = chat.findViewById<View>(R.id.rv_list)
        AppA.waitFor { "Are you free on Sunday?" in AppA.visibleText(rows) }

        chat.findViewById<EditText>(R.id.etInput).setText("Sunday works")
        AppA.tap(chat, R.id.btnSend)
        val said = xia.next("say")
        assertEquals("Sunday works" to wes.id, said["content"].asString to said["from_uid"].asString)

        xia.say(wes.id, "See you then")
        xia.next("say")
        AppA.waitFor { AppA.visibleText(rows).let { "See you then" in it && "Delivered" in it } }
        // read with the chat open: the server tells Xia
        xia.next("read")

        // a photo: the more panel, its gallery, the device's photo, Send
        AppA.tap(chat, R.id.img_send_more)
        val panel = { chat.findViewById<RecyclerView>(R.id.recycler) }
        AppA.tapWhenThere { panel().getChildAt(0) }
        AppA.tapWhenThere { panel().getChildAt(1) } // after the camera tile
        AppA.tap(chat, R.id.btnSend)
        // once uploaded it shows in my chat, sent
        AppA.waitFor { rows.findViewById<View>(R.id.image_conversation)?.let(AppA::onScreen) == true }
        val shown = rows.findViewById<View>(R.id.image_conversation).let { IntArray(2).apply(it::getLocationOnScreen)[0] to it.width }
        assertTrue(shown.first >= 0 && shown.first + shown.second <= rows.width) // whole, within the screen's width
        val photo = xia.next("say")
        assertEquals(listOf("2", wes.id), listOf(photo["type_id"].asString, photo["from_uid"].asString))
        assertTrue(photo["attach_id"].asString.isNotEmpty() && photo["url"].asString.isNotEmpty()) // the upload's
        xia.socket.close(1000, null)
        AppA.tap(((title.parent.parent as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)) // back
        assertTrue(chat.isFinishing)
    }

    /** The chat socket closed normally (close frame, the server's echo) is not taken for open: a new one opens. */
    @Test
    fun aNormalCloseOpensANewSocket() {
        Members.signUp("ann@close.example", "ann")
        Members.signInFromLauncher("ann@close.example")
        val ws = WsManager.getDefault()
        val first = ws.webSocket
        first.close(1000, null)
        AppA.waitFor { ws.webSocket !== first && ws.isWsConnected }
    }
}
