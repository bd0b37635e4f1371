package com.ralrofen.message

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.manager.UserManager
import com.ralrofen.message.activity.ChatActivity
import com.ralrofen.message.fragment.ConversationListFragment
import com.ralrofen.profile.ProfileJobsTest
import com.ralrofen.setting.SettingJobsTest
import ok.WsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testing.AppA
import java.io.File

/**
 * The chat opened with Message on a member's profile shows what they wrote while I was signed
 * out; my message reaches them (another member on a plain WebSocket) and their reply shows, read;
 * a photo picked in the chat's gallery panel reaches them as an image message and shows in my chat,
 * whole; a photo taken with the camera from that panel shows there; the chat's title bar names them and its back closes it.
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

    /** The device's media store, as the gallery's, but its camera saves each capture in the entry the app makes for it. */
    class Camera : SettingJobsTest.Gallery() {
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "2")
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            if (uri.lastPathSegment == "2") ParcelFileDescriptor.open(taken, ParcelFileDescriptor.parseMode(mode)) else super.openFile(uri, mode)

        companion object {
            val taken get() = File(RuntimeEnvironment.getApplication().cacheDir, "taken.jpg")
        }
    }

    @Test
    fun aPhotoTakenInTheChatsGalleryPanelShowsThere() {
        SettingJobsTest.Gallery.withAPhoto()
        Robolectric.setupContentProvider(Camera::class.java, "media")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        Members.signUp("ann@camera.example", "ann")
        val ben = Members.other("ben@camera.example", "ben")
        val main = Members.signInFromLauncher("ann@camera.example")
        ben.say(UserManager.getInstance().getUser()!!.userId, "Show me")
        ben.next("say")
        Members.openMessagesTab(main)
        val list = Members.fragment(main, ConversationListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rv_list)
        AppA.tap(Members.rows(list, 1)[0])
        val chat = AppA.next(ChatActivity::class.java)

        AppA.tap(chat, R.id.img_send_more)
        val panel = { chat.findViewById<RecyclerView>(R.id.recycler) }
        AppA.tapWhenThere { panel().getChildAt(0) }
        AppA.waitFor { panel().childCount == 2 } // the camera tile and the device's photo
        AppA.tap(panel().getChildAt(0))
        val capture = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // the camera saves its picture where the app asked, and returns
        Camera.taken.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(chat).receiveResult(capture, android.app.Activity.RESULT_OK, null)
        // the new photo comes first after the camera tile, picked
        AppA.waitFor { panel().childCount == 3 && panel().getChildAt(1).findViewById<View>(R.id.gallery_check).isShown }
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
