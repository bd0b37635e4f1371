package com.ralrofen.message

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrofen.main.activity.MainActivity
import ok.WsManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import testing.AppA
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the message job tests share: members on other devices (their own REST session and a plain
 * chat WebSocket), and the app signed in from its launcher.
 */
object Members {
    private val http = OkHttpClient()

    /** A member on another device. */
    class Other(val token: String, val id: String, val name: String) {
        val frames = LinkedBlockingQueue<JsonObject>()
        val socket: WebSocket = http.newWebSocket(Request.Builder().url(AppA.startServer().imUrlPrefix() + token).build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    frames.add(JsonParser.parseString(text).asJsonObject)
                }
            })

        fun say(to: String, text: String) =
            socket.send("{\"type\":\"say\",\"to\":\"$to\",\"message\":\"$text\",\"type_id\":1,\"local_id\":\"${System.nanoTime()}\"}")

        /** The next frame of this type the server sent this member. */
        fun next(type: String): JsonObject {
            while (true) {
                val f = frames.poll(15, TimeUnit.SECONDS) ?: throw AssertionError("no $type frame")
                if (f["type"].asString == type) return f
            }
        }
    }

    /** Signs a member up on the server (password secret12); returns their session token and id. */
    fun signUp(email: String, name: String): Pair<String, String> {
        val token = AppA.post(null, "v1/access_token")["access_token"].asString
        val id = AppA.post(token, "v1/signup", "user[email]", email, "user[password]", "secret12", "user[gender]", "1",
            "user[username]", name)["userId"].asString
        return token to id
    }

    fun other(email: String, name: String): Other = signUp(email, name).let { Other(it.first, it.second, name) }

    /** The app from its launcher, signed in with email (password secret12): the main page with its chat socket open. */
    fun signInFromLauncher(email: String): MainActivity {
        val main = AppA.launch(AppA.logInFromLauncher(email, "secret12")) as MainActivity
        AppA.waitFor { WsManager.getDefault()?.isWsConnected == true }
        return main
    }

    /** The Messages tab, tapped in the bottom bar. */
    fun openMessagesTab(main: MainActivity) = AppA.tap(main, com.ralrofen.main.R.id.navigation_message)

    /** The first fragment of class cls shown in the activity, at any depth. */
    fun <T : Fragment> fragment(a: FragmentActivity, cls: Class<T>): T {
        fun find(fm: FragmentManager): Fragment? =
            fm.fragments.firstOrNull { cls.isInstance(it) && it.isResumed } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        var found: Fragment? = null
        AppA.waitFor { find(a.supportFragmentManager).also { found = it } != null }
        return cls.cast(found)
    }

    /** The member rows a list shows (not its empty view), once it shows count of them. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        val shown = { (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvUsername) != null } }
        AppA.waitFor { shown().size == count }
        return shown()
    }

    /** The member names a list shows now, in its order. */
    fun names(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvUsername)?.text?.toString()?.lowercase() }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()
}
