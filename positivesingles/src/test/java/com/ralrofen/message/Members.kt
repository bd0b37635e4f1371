package com.ralrofen.message

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pellevex.positivesingles.activity.DispatcherActivity
import com.ralrofen.main.activity.MainActivity
import ok.WsManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import testing.AppA
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the message job tests share: members on other devices (their own REST session and a plain
 * chat WebSocket), and the app signed in from its launcher, tapped as a person taps.
 */
object Members {
    private val http = OkHttpClient()
    private var lastTap = 0L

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

    /** A call to the server with a member's session (a form post, or a GET without form). */
    fun api(token: String?, path: String, vararg form: String): JsonObject {
        val request = Request.Builder().url(AppA.startServer().apiUrl() + path)
        token?.let { request.header("Token", it) }
        if (form.isNotEmpty() || path.startsWith("v1/access_token")) {
            request.post(FormBody.Builder().apply { form.toList().chunked(2).forEach { add(it[0], it[1]) } }.build())
        }
        val reply = JsonParser.parseString(http.newCall(request.build()).execute().body()!!.string()).asJsonObject
        return reply.getAsJsonObject("data") ?: JsonObject()
    }

    /** Signs a member up on the server (password secret12); returns their session token and id. */
    fun signUp(email: String, name: String): Pair<String, String> {
        val token = api(null, "v1/access_token")["access_token"].asString
        val id = api(token, "v1/signup", "user[email]", email, "user[password]", "secret12", "user[gender]", "1",
            "user[username]", name)["userId"].asString
        return token to id
    }

    fun other(email: String, name: String): Other = signUp(email, name).let { Other(it.first, it.second, name) }

    /** Taps like a person: only what is shown (wider and taller than 0 px), and no faster than the app's click throttle lets through. */
    fun tap(v: View) {
        AppA.waitFor { v.isShown && v.isEnabled && v.width > 0 && v.height > 0 }
        Thread.sleep(maxOf(0, lastTap + 700 - System.currentTimeMillis()))
        assertTrue(v.isShown && v.width > 0 && v.height > 0)
        v.performClick()
        lastTap = System.currentTimeMillis()
    }

    /** The next activity the app starts, of class cls, created and resumed. */
    fun <T : Activity> started(cls: Class<T>): T {
        var next: Intent? = null
        AppA.waitFor { AppA.nextStarted()?.takeIf { it.component?.className == cls.name }?.also { next = it } != null }
        return cls.cast(AppA.launch(next))
    }

    /**
     * The app from its launcher: the welcome screen's log-in, the member's email and password, then
     * the main page with its chat socket open.
     */
    fun signInFromLauncher(email: String): MainActivity {
        Robolectric.buildActivity(DispatcherActivity::class.java).setup()
        val splash = started(com.ralrofen.sign.activity.SplashActivity::class.java)
        tap(splash.findViewById(com.ralrofen.sign.R.id.login))
        val login = started(com.ralrofen.sign.activity.LoginActivity::class.java)
        login.findViewById<EditText>(com.ralrofen.sign.R.id.et_email).setText(email)
        login.findViewById<EditText>(com.ralrofen.sign.R.id.et_password).setText("secret12")
        tap(login.findViewById(com.ralrofen.sign.R.id.btn_continue))
        val main = started(MainActivity::class.java)
        AppA.waitFor { WsManager.getDefault()?.isWsConnected == true }
        return main
    }

    /** The Messages tab, tapped in the bottom bar. */
    fun openMessagesTab(main: MainActivity) = tap(main.findViewById(com.ralrofen.main.R.id.navigation_message))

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

    /** The shown view of a tab row whose title is text. */
    fun tabTitled(tabs: ViewGroup, text: String): View {
        var tab: View? = null
        AppA.waitFor { (0 until tabs.childCount).map { tabs.getChildAt(it) }.firstOrNull { AppA.visibleText(it).trim() == text }.also { tab = it } != null }
        assertTrue(tab!!.isShown)
        return tab!!
    }
}
