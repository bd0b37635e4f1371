package com.ralrofen.moment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.pellevex.positivesingles.activity.DispatcherActivity
import com.ralrofen.common.manager.UserManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import com.ralrofen.profile.ProfileJobsTest
import com.ralrofen.setting.SettingJobsTest
import testing.AppA

/** The moments tab against the stand-in: a member posts a moment, comments and likes it (on its detail and in the feed), and follows a hashtag. */
@RunWith(RobolectricTestRunner::class)
class MomentJobsTest {

    @Before
    fun newProcess() = AppA.newProcess()

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppA.startServer()
        }

        private var lastTap = 0L

        /** Taps a shown view of some size, no faster than the app's click throttle lets through. */
        fun tap(find: () -> View?) {
            AppA.waitFor { find()?.let { it.isShown && it.isEnabled } == true }
            Thread.sleep(maxOf(0, lastTap + 700 - System.currentTimeMillis()))
            find()!!.let { assertTrue("zero-size: $it", it.width > 0 && it.height > 0); it.performClick() }
            lastTap = System.currentTimeMillis()
        }

        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

        /** The shown view whose text is text (as typed, before all-caps). */
        fun byText(root: View, text: String) = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

        /** The shown list row whose text view id holds text (the innermost: a pager's page holds rows too). */
        fun row(root: View, id: Int, text: String): View? = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .lastOrNull { r -> r.findViewById<TextView>(id)?.text?.toString()?.contains(text) == true }

        fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

        /** The activity the app asks for next, started as the system would. */
        fun <T : Activity> next(cls: Class<T>): ActivityController<T> {
            var intent: Intent? = null
            AppA.waitFor { AppA.nextStarted()?.also { intent = it } != null }
            assertEquals(cls.name, intent!!.component!!.className)
            return Robolectric.buildActivity(cls, intent).setup()
        }

        /** Signs the member in from the launcher and opens the main page's Moments tab. */
        fun signInToMoments(email: String): ActivityController<out Activity> {
            AppA.signUp(email, "secret12")
            Robolectric.buildActivity(DispatcherActivity::class.java).setup()
            val splash = AppA.launch(AppA.nextStarted())
            tap { splash.findViewById(com.ralrofen.sign.R.id.login) }
            val login = next(com.ralrofen.sign.activity.LoginActivity::class.java).get()
            type(login, com.ralrofen.sign.R.id.et_email, email)
            type(login, com.ralrofen.sign.R.id.et_password, "secret12")
            tap { login.findViewById(com.ralrofen.sign.R.id.btn_continue) }
            AppA.waitFor { UserManager.getInstance().isLogin() }
            val main = next(com.ralrofen.main.activity.MainActivity::class.java)
            tap { main.get().findViewById(com.ralrofen.main.R.id.navigation_moments) }
            return main
        }

        /** Calls server-a as another member's device would; returns the reply's data. */
        fun call(token: String?, path: String, vararg form: Pair<String, String>, file: String? = null): String {
            val c = URL(AppA.startServer().apiUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            token?.let { c.setRequestProperty("Token", it) }
            if (file != null) {
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
                c.outputStream.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$file\"\r\n\r\nJPEG\r\n--b0--\r\n".toByteArray())
            } else {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.write(form.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
            val reply = JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject
            assertEquals(reply.toString(), 200, reply.get("code").asInt)
            return reply.get("data").toString()
        }

        /** Another member, signed in on their own device; returns the token. */
        fun otherMember(name: String): String {
            val token = JsonParser.parseString(call(null, "v1/access_token")).asJsonObject.get("access_token").asString
            call(token, "v1/signup", "user[email]" to "$name@moment.example", "user[password]" to "secret12", "user[username]" to name, "user[gender]" to "2")
            return token
        }
    }

    @Test
    fun postAMomentWithAPhotoThenCommentLikeAndSeeTheLikers() {
        val main = signInToMoments("mia@moment.example").get()
        tap { main.findViewById(R.id.ib_add) }
        val add = next(com.ralrofen.moment.ui.add.AddMomentActivity::class.java).get()
        type(add, R.id.et_content, "Sunset hike today")
        tap { add.findViewById(R.id.tv_add_photo) }
        // the member picks the photo the device's gallery holds: its tile, on screen, shows it picked first
        SettingJobsTest.Gallery.photo = File(RuntimeEnvironment.getApplication().cacheDir, "hike.jpg")
        SettingJobsTest.Gallery.photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Robolectric.setupContentProvider(SettingJobsTest.Gallery::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pick = AppA.nextStarted()
        val gallery = AppA.launchForResult(add, pick)
        val tiles = gallery.findViewById<RecyclerView>(com.ralrofen.common.R.id.recycler)
        val picture = { (0 until tiles.childCount).map { tiles.getChildAt(it) }.firstOrNull { tiles.getChildViewHolder(it).itemViewType == 1 } }
        tap(picture)
        AppA.waitFor { picture()?.let { t -> t.findViewById<TextView>(com.ralrofen.common.R.id.gallery_check).let { it.isShown && it.height > 0 && it.text.toString() == "1" } && t.findViewById<View>(com.ralrofen.common.R.id.v_mask).height > 0 } == true }
        assertTrue(Rect().let { picture()!!.getGlobalVisibleRect(it) && it.height() == picture()!!.height })
        tap { byText(gallery.window.decorView, "UPLOAD") }
        AppA.returnResult(add, pick, gallery)
        AppA.waitFor { add.findViewById<RecyclerView>(R.id.photos).childCount == 1 }
        tap { byText(add.window.decorView, "Post") }
        AppA.waitFor { add.isFinishing }

        // the feed shows it, with the photo
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Sunset hike today") != null }
        val moment = row(main.window.decorView, R.id.tv_content, "Sunset hike today")!!
        assertEquals(1, moment.findViewById<RecyclerView>(R.id.photos).adapter!!.itemCount)
        tap { moment }
        val detail = next(com.ralrofen.moment.ui.detail.MomentDetailActivity::class.java).get()
        AppA.waitFor { detail.findViewById<TextView>(R.id.tv_content).text.toString() == "Sunset hike today" }
        type(detail, R.id.et_comment, "What a view!")
        tap { detail.findViewById(R.id.btn_send) }
        AppA.waitFor { row(detail.window.decorView, R.id.tv_content, "What a view!") != null }
        tap { detail.findViewById(R.id.iv_heart) }
        AppA.waitFor { detail.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1 like" }
        assertTrue(detail.findViewById<View>(R.id.iv_heart).isSelected)
        tap { detail.findViewById(R.id.tv_like_count) }
        val likers = next(com.ralrofen.moment.ui.liker.MomentLikerActivity::class.java).get()
        AppA.waitFor { row(likers.window.decorView, R.id.name, UserManager.getInstance().user!!.username) != null }

        // back on the feed, the row keeps its comment and the like; its heart takes the like back on server-a
        likers.onBackPressed()
        detail.onBackPressed()
        AppA.waitFor { row(main.window.decorView, R.id.tv_comment1, "What a view!") != null }
        val feedRow = row(main.window.decorView, R.id.tv_content, "Sunset hike today")!!
        assertEquals("1", feedRow.findViewById<TextView>(R.id.tv_like_count).text.toString())
        val id = AppA.startServer().rows("timelines").first { it["content"] == "Sunset hike today" }["id"]
        assertEquals(1, AppA.startServer().rows("timeline_likes").count { it["timeline"] == id })
        tap { row(main.window.decorView, R.id.tv_content, "Sunset hike today")?.findViewById(R.id.iv_heart) }
        AppA.waitFor { AppA.startServer().rows("timeline_likes").none { it["timeline"] == id } }
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Sunset hike today")?.findViewById<View>(R.id.iv_heart)?.isSelected == false }
    }

    @Test
    fun aHashtagShowsItsMoments() {
        val ann = otherMember("ann")
        val photo = JsonParser.parseString(call(ann, "v1/upload_file", file = "lake.jpg")).asJsonArray[0].asJsonObject.get("attach_id").asString
        call(ann, "v1/post_timeline", "content" to "Lake day #travel", "attachIds" to photo, "tag" to "1")
        call(ann, "v1/post_timeline", "content" to "Pasta night", "attachIds" to "", "tag" to "")
        val main = signInToMoments("ned@moment.example").get()
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Lake day") != null && row(main.window.decorView, R.id.tv_content, "Pasta night") != null }
        val text = row(main.window.decorView, R.id.tv_content, "Lake day")!!.findViewById<TextView>(R.id.tv_content)
        val span = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
            .single { (text.text as Spanned).run { subSequence(getSpanStart(it), getSpanEnd(it)).toString() } == "#travel" }
        span.onClick(text)
        val tag = next(com.ralrofen.moment.ui.tag.HashTagMomentActivity::class.java).get()
        AppA.waitFor { row(tag.window.decorView, R.id.tv_content, "Lake day") != null }
        assertEquals(null, row(tag.window.decorView, R.id.tv_content, "Pasta night"))
        assertTrue(byText(tag.window.decorView, "#travel") != null)
    }

    @Test
    fun aMembersMomentsFromTheirProfile() {
        ShadowChoreographer.setPaused(true)
        val ada = ProfileJobsTest.member("ada", 1, 2)
        call(ada.token, "v1/post_timeline", "content" to "Morning swim at the lake", "attachIds" to "", "tag" to "")
        ProfileJobsTest.member("ben", 2, 1)
        val profile = ProfileJobsTest.openFromBrowse(ProfileJobsTest.logIn("ben"), "ADA")
        tap { profile.findViewById(com.ralrofen.profile.R.id.item_moments) }
        val moments = next(com.ralrofen.moment.ui.moments.UserMomentActivity::class.java).get()
        // the blog page comes first: the member opens the moments page
        tap { byText(moments.window.decorView, moments.getString(com.ralrofen.common.R.string.moments_upper))?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } } }
        AppA.waitFor { row(moments.window.decorView, R.id.tv_content, "Morning swim at the lake") != null }
    }
}
