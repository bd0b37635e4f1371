package com.ralrofen.discover

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.libs.BaseActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import testing.AppA
import widget.swipeFlingView.SwipeFlingView

/** The Discover tab against the stand-in: members appear as Spark cards and in Browse; a swipe right likes. */
@RunWith(RobolectricTestRunner::class)
class DiscoverJobTest {

    class Host : BaseActivity() {
        override fun getLayoutId() = 0
        override fun initView() {}
    }

    @Before
    fun newProcess() = AppA.newProcess()

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppA.startServer()
        }
    }

    /** A member signed up on the server from another device, with one photo; returns its token. */
    private fun member(name: String, gender: Int, seeking: Int): String {
        val token = call("v1/access_token", null).get("access_token").asString
        call("v1/signup", token, "user[email]" to "$name@discover.example", "user[password]" to "secret12",
            "user[username]" to name, "user[gender]" to "$gender", "user[matchGender]" to "$seeking",
            "user[birthday]" to "1994-05-01", "user[matchAgeMin]" to "18", "user[matchAgeMax]" to "80",
            "user[countryId]" to "1", "user[stateId]" to "5", "user[cityId]" to "50")
        call("v1/upload_picture", token, photo = true)
        return token
    }

    private fun call(path: String, token: String?, vararg form: Pair<String, String>, photo: Boolean = false): JsonObject {
        val c = URL(AppA.startServer().apiUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = if (path.contains("likedme")) "GET" else "POST"
        token?.let { c.setRequestProperty("Token", it) }
        if (c.requestMethod == "POST") {
            c.doOutput = true
            if (photo) {
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
                c.outputStream.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\nJPEG\r\n--b0--\r\n".toByteArray())
            } else {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.write(form.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
        }
        val reply = JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject
        assertEquals(reply.toString(), 200, reply.get("code").asInt)
        return reply.get("data").let { if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("list", it) } }
    }

    private fun names(views: List<View>, id: Int) =
        views.mapNotNull { it.findViewById<TextView>(id)?.text?.split(",")?.first() }.toSet()

    @Test
    fun membersShowAsCardsAndInBrowseAndASwipeRightLikes() {
        // frames at their vsync times, not at once: the radar's animations never end
        ShadowChoreographer.setPaused(true)
        val dan = member("dan", 2, 1)
        // a like needs a verified member (must_verify_action): dan sends his video selfie, pending review
        val selfie = call("v1/upload_file", dan, photo = true).getAsJsonArray("list")[0].asJsonObject.get("attach_id").asString
        call("v1/profile/video/verify", dan, "videoId" to selfie)
        val women = mapOf("ANN" to member("ann", 1, 2), "BEA" to member("bea", 1, 2))
        member("carl", 2, 1)
        UserManager.getInstance().setUser(ApiService.api.signIn("dan@discover.example", "secret12", "", "", "", "").blockingFirst().data)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = ARouter.getInstance().build("/discover/tabDiscover").navigation() as Fragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // first the location prompt over Spark: not now
        AppA.waitFor { host.findViewById<View>(R.id.tvLater) != null }
        AppA.tap(host.findViewById<View>(R.id.tvLater)!!)

        val stack = { host.findViewById<SwipeFlingView>(com.ralrofen.spark.R.id.sfvCard) }
        AppA.waitFor { (stack()?.childCount ?: 0) == 2 }
        assertEquals(women.keys, names((0 until 2).map { stack()!!.getChildAt(it) }, com.ralrofen.spark.R.id.tvName))

        val top = stack()!!.getChildAt(1)
        val liked = top.findViewById<TextView>(com.ralrofen.spark.R.id.tvName)!!.text.split(",").first()
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            top.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0))
        AppA.waitFor { call("v1/likedme_users", women[liked]).getAsJsonArray("list").any { it.asJsonObject.get("username").asString == "dan" } }

        PageManger.getInstance().mainPage.value = "/discover/tabDiscover"
        PageManger.getInstance().subPage.value = "/discover/browse"
        val grid = { host.findViewById<RecyclerView>(R.id.rv_list) }
        AppA.waitFor { grid()?.findViewById<View>(R.id.tvUserName) != null }
        assertEquals(women.keys, names((0 until grid()!!.childCount).map { grid()!!.getChildAt(it) }, R.id.tvUserName))
    }
}
