package com.ralrofen.common

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.contact.ui.like.ContactLikeMeFragment
import com.ralrofen.main.activity.MainActivity
import com.ralrofen.message.Members
import com.ralrofen.message.activity.ChatActivity
import com.ralrofen.message.activity.ChatBubbleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppA
import kotlin.concurrent.thread

/** Pushes reach the app through its messaging service; their notifications open the chat and who liked me. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest : AppA.JobTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Firebase's part: the service the manifest declares for MESSAGING_EVENT gets the push, on Firebase's own thread. */
    private fun push(vararg data: Pair<String, String>) {
        val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single()
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(info.serviceInfo.name) as Class<out Service>).create().get() as FirebaseMessagingService
        thread { service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()) }.join()
    }

    /** The host's part of a tap on the notification titled title: its content intent starts what it names. */
    private fun tapNotification(title: String): Intent {
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        var shown: Notification? = null
        AppA.waitFor { nm.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }.also { shown = it } != null }
        while (AppA.nextStarted() != null) continue
        shown!!.contentIntent.send()
        return AppA.nextStarted()
    }

    @Test
    fun aChatPushOpensTheChatAndALikePushWhoLikedMe() {
        val (_, annId) = Members.signUp("ann@push.example", "ann")
        val ben = Members.other("ben@push.example", "ben")
        val room = AppA.get(ben.token, "v1/get_profile?profId=$annId")["room_id"].asString
        Members.signInFromLauncher("ann@push.example")

        // Ben writes; the push shows a message notification, whose tap opens the chat with Ben, where Ann answers
        ben.say(annId, "Hi Ann")
        push("type" to "message", "title" to "ben", "message" to "Hi Ann",
            "extra" to "{\"userId\":\"${ben.id}\",\"userName\":\"ben\",\"roomId\":\"$room\",\"newMessageCnt\":\"1\"}")
        val chat = AppA.launch(tapNotification("ben"))
        assertEquals(ChatBubbleActivity::class.java, chat.javaClass)
        chat.findViewById<EditText>(com.ralrofen.message.R.id.etInput).setText("Hi Ben")
        AppA.tap(chat, com.ralrofen.message.R.id.btnSend)
        AppA.waitFor { ben.next("say").let { it["from_uid"].asString == annId && it["content"].asString == "Hi Ben" } }

        // Ann leaves the app; Ben likes her, and the like push's notification opens the likes-me list with Ben
        AppA.post(ben.token, "v1/like_user", "userId", annId)
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        push("type" to "like", "title" to "New like", "message" to "ben liked you", "extra" to "{\"userId\":\"${ben.id}\",\"userName\":\"ben\"}")
        val main = AppA.launch(tapNotification("New like")) as MainActivity
        val likes = Members.fragment(main, ContactLikeMeFragment::class.java)
        val list = likes.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // a free member's list shows who liked her as a blurred row
        @Suppress("UNCHECKED_CAST")
        AppA.waitFor { list.childCount == 1 && list.getChildAt(0).isShown &&
            (list.adapter as BaseQuickAdapter<ListUserEntity, *>).data.map { it.userId } == listOf(ben.id) }
    }

    @Test
    fun aMessagePushTappedInTheAppOpensTheChat() {
        val (_, annId) = Members.signUp("cy@push.example", "cy")
        val ben = Members.other("dee@push.example", "dee")
        val room = AppA.get(ben.token, "v1/get_profile?profId=$annId")["room_id"].asString
        val main = Robolectric.buildActivity(MainActivity::class.java, AppA.logInFromLauncher("cy@push.example", "secret12")).setup()
        // the message push's payload as MainActivity gets it from the notification: no user item, only ids
        val push = Intent(app, MainActivity::class.java).putExtra("extra", hashMapOf("type" to "message",
            "extra" to "{\"userId\":\"${ben.id}\",\"userName\":\"dee\",\"roomId\":\"$room\"}"))
        while (AppA.nextStarted() != null) continue
        main.newIntent(push)
        assertEquals(ben.id, AppA.next(ChatActivity::class.java).getUserId())
    }
}
