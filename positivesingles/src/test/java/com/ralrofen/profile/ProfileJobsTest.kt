package com.ralrofen.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrofen.main.activity.MainActivity
import com.ralrofen.profile.activity.UserProfileActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import testing.AppA
import testing.AppA.next
import testing.AppA.tap
import testing.AppA.tapText
import testing.AppA.withText

/** A member's profile and what members do on it, each from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : AppA.JobTest() {

    /** Frames at their vsync times, not at once: Spark's radar animations never end. */
    @Before
    fun framesAtVsync() = ShadowChoreographer.setPaused(true)

    companion object {
        /** A member as another device made it: its session's token and its id. */
        class Member(val token: String, val id: String)

        /** A member signed up on the server from another device, with public (and private) photos. */
        @JvmStatic fun member(name: String, gender: Int, seeking: Int, vararg extra: Pair<String, String>, photos: Int = 1, privatePhotos: Int = 0): Member {
            val token = call("v1/access_token", null).get("access_token").asString
            val id = call("v1/signup", token, "user[email]" to "$name@profile.example", "user[password]" to "secret12",
                "user[username]" to name, "user[gender]" to "$gender", "user[matchGender]" to "$seeking",
                "user[birthday]" to "1994-05-01", "user[matchAgeMin]" to "18", "user[matchAgeMax]" to "80",
                "user[countryId]" to "1", "user[stateId]" to "5", "user[cityId]" to "50", *extra).get("userId").asString
            repeat(photos) { call("v1/upload_picture", token, "photoType" to "0", file = "photo$it.jpg") }
            repeat(privatePhotos) { call("v1/upload_picture", token, "photoType" to "2", file = "private$it.jpg") }
            return Member(token, id)
        }

        /** The member sent a verification video from another device: their photo check is pending. */
        fun videoVerified(m: Member) {
            val video = call("v1/upload_file", m.token, file = "selfie.mp4").getAsJsonArray("list")[0].asJsonObject.get("attach_id").asString
            call("v1/profile/video/verify", m.token, "videoId" to video)
        }

        /** How viewer's device sees whose profile. */
        private fun profileOf(whose: Member, viewer: Member) = call("v1/get_profile", viewer.token, "profId" to whose.id, "isViewProfile" to "0", get = true)

        /** A call to the server from a member's device (none: null): a form post, a file upload or a GET; the reply's data (a list as its "list"). */
        fun call(path: String, token: String?, vararg form: Pair<String, String>, file: String? = null, get: Boolean = false): JsonObject {
            val c = URL(AppA.startServer().apiUrl() + path + if (get) "?" + query(form) else "").openConnection() as HttpURLConnection
            c.requestMethod = if (get) "GET" else "POST"
            token?.let { c.setRequestProperty("Token", it) }
            if (!get) {
                c.doOutput = true
                if (file != null) {
                    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
                    val fields = form.joinToString("") { (k, v) -> "--b0\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n" }
                    c.outputStream.write("$fields--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$file\"\r\n\r\nDATA\r\n--b0--\r\n".toByteArray())
                } else {
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    c.outputStream.write(query(form).toByteArray())
                }
            }
            val reply = JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject
            assertEquals(reply.toString(), 200, reply.get("code").asInt)
            return reply.get("data").let { if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("list", it) } }
        }

        private fun query(form: Array<out Pair<String, String>>) =
            form.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }

        /** Waits for cond; when it doesn't come, says what the screen shows. */
        private fun waitFor(screen: Activity, cond: () -> Boolean) {
            try {
                AppA.waitFor { cond() }
            } catch (e: AssertionError) {
                throw AssertionError("screen shows:\n" + AppA.visibleText(screen.window.decorView), e)
            }
        }

        /** The first view in v (v too) that takes taps. */
        private fun clickable(v: View): View? {
            if (v.hasOnClickListeners()) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) clickable(v.getChildAt(i))?.let { return it }
            return null
        }

        /** From the launcher: the welcome screen, email log-in, the main screen. */
        @JvmStatic fun logIn(name: String) = AppA.launch(AppA.logInFromLauncher("$name@profile.example", "secret12")) as MainActivity

        /** Browse, then the member named name in its grid: their profile. */
        @JvmStatic fun openFromBrowse(main: MainActivity, name: String): UserProfileActivity {
            AppA.waitFor { main.findViewById<View>(com.ralrofen.discover.R.id.tvLater) != null }
            tap(main, com.ralrofen.discover.R.id.tvLater)
            tapText(main, main.getString(com.ralrofen.discover.R.string.discover_tab_browse))
            return openFromGrid(main, name)
        }

        /** The member named name in Browse's grid: their profile. */
        private fun openFromGrid(main: MainActivity, name: String): UserProfileActivity {
            val grid = { main.findViewById<RecyclerView>(com.ralrofen.discover.R.id.rv_list) }
            // scrolls down the grid to the member, as a person does
            val position = {
                (grid()?.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.data
                    ?.indexOfFirst { (it as? com.ralrofen.common.data.entity.ListUserEntity)?.username?.equals(name, true) == true } ?: -1
            }
            waitFor(main) { position() >= 0 }
            grid()!!.scrollToPosition(position())
            val g = grid()!!
            // a tile laid out for the list as it is now (not one left from before a refresh)
            val tile = { (0 until g.childCount).map { g.getChildAt(it) }.firstOrNull {
                textOf(it).startsWith(name) && !g.hasPendingAdapterUpdates() && g.getChildAdapterPosition(it) == position() } }
            waitFor(main) { tile() != null }
            tap(tile()!!)
            return next() as UserProfileActivity
        }

        private fun textOf(item: View) = item.findViewById<TextView>(com.ralrofen.discover.R.id.tvUserName)?.text?.toString().orEmpty()

        /** The Me tab of the main screen. */
        private fun meTab(main: MainActivity) = tap(main, com.ralrofen.main.R.id.navigation_profile)

        /** Me, edit profile: the edit page of my profile. */
        private fun editProfile(main: MainActivity): Activity {
            meTab(main)
            tap(main, com.ralrofen.user.R.id.tvEditProfile)
            return next()
        }

        /** Me, edit profile, my photos, manage photo access. */
        private fun managePhotoAccess(main: MainActivity): Activity {
            val edit = editProfile(main)
            val photos = { edit.findViewById<RecyclerView>(com.ralrofen.user.R.id.rvEditProfilePhoto) }
            AppA.waitFor { (photos()?.childCount ?: 0) > 0 }
            tap(clickable(photos()!!.getChildAt(0))!!)
            val manage = next()
            tap(manage, com.ralrofen.user.R.id.tvManageAccess)
            return next()
        }

        /** The row of a list whose text starts with name. */
        private fun row(list: RecyclerView, name: String) =
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> AppA.visibleText(r).lines().any { it.startsWith(name, true) } }

        private fun photoPages(profile: Activity) =
            profile.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_profile_photos)!!.getChildAt(0) as RecyclerView
    }

    @Test
    fun openAMembersProfileFromBrowseAndSeeTheirPhotosAndDetails() {
        member("eli", 2, 1)
        member("fay", 1, 2, "user[headline]" to "Sunrise runs and old films", "user[about]" to "I cook for friends on Sundays.", photos = 2)
        val profile = openFromBrowse(logIn("eli"), "FAY")
        // two photos, and for a member who isn't premium, a last page that offers premium
        waitFor(profile) { profile.findViewById<TextView>(R.id.tv_photo_index)!!.text.toString() == "1 / 2" }
        waitFor(profile) { withText(profile.window.decorView, "I cook for friends on Sundays.") != null }
        val shown = AppA.visibleText(profile.window.decorView)
        assertTrue(shown, shown.lines().contains("fay"))
        assertTrue(shown, shown.contains("\"SUNRISE RUNS AND OLD FILMS\""))
        assertEquals(3, photoPages(profile).adapter!!.itemCount)
    }

    @Test
    fun likeAPhoto() {
        member("gus", 2, 1)
        val hal = member("hal", 1, 2)
        val profile = openFromBrowse(logIn("gus"), "HAL")
        AppA.waitFor { photoPages(profile).childCount > 0 }
        tap(photoPages(profile).getChildAt(0))
        val browser = next()
        tap(browser, com.ralrofen.common.R.id.iv_heart)
        AppA.waitFor { browser.findViewById<View>(com.ralrofen.common.R.id.iv_heart)!!.isSelected }
        assertEquals("1", browser.findViewById<TextView>(com.ralrofen.common.R.id.tv_like_count)!!.text.toString())
        assertEquals(1, profileOf(hal, hal).getAsJsonArray("photos")[0].asJsonObject.get("like_cnt").asInt)
    }

    @Test
    fun commentOnAProfile() {
        videoVerified(member("ivy", 2, 1))
        val jon = member("jon", 1, 2)
        val profile = openFromBrowse(logIn("ivy"), "JON")
        tap(profile, R.id.llViewCommentProfile)
        val comments = next()
        comments.findViewById<EditText>(com.ralrofen.user.R.id.et_comment)!!.setText("Loved your hiking photos!")
        tap(comments, com.ralrofen.user.R.id.tv_post)
        AppA.waitFor { call("v1/profile/comment/list", jon.token, get = true).getAsJsonArray("list").any { it.asJsonObject.get("text").asString == "Loved your hiking photos!" } }
        // the list, empty before, reloads and shows the comment whole on the page called Comments
        waitFor(comments) { withText(comments.window.decorView, "Loved your hiking photos!") != null }
        val comment = withText(comments.window.decorView, "Loved your hiking photos!")!!
        assertTrue(android.graphics.Rect().let { comment.getGlobalVisibleRect(it) && it.height() == comment.height })
        assertTrue(withText(comments.window.decorView, "Comments") != null)
        // jon reads it from the Comments row of his edit page
        AppA.newProcess()
        val edit = editProfile(logIn("jon"))
        tap(edit, com.ralrofen.user.R.id.layout_comments)
        val mine = next()
        waitFor(mine) { withText(mine.window.decorView, "Loved your hiking photos!") != null }
    }

    @Test
    fun sendAWink() {
        member("kim", 2, 1)
        val lea = member("lea", 1, 2)
        member("liv", 1, 2)
        val main = logIn("kim")
        val profile = openFromBrowse(main, "LEA")
        tap(profile, R.id.tv_profile_wink)
        // kim is not verified (must_verify_action): the first wink of the day is offered anyway
        AppA.waitFor { ShadowDialog.getLatestDialog() is com.ralrofen.common.dialog.WinkVerifyFactorDialog && ShadowDialog.getLatestDialog().isShowing }
        tap(ShadowDialog.getLatestDialog().findViewById<View>(com.ralrofen.common.R.id.winkBtn))
        AppA.waitFor { call("v1/new_badges", lea.token, get = true).get("winkedMe").asInt == 1 }
        AppA.waitFor { profile.findViewById<TextView>(R.id.tv_profile_wink)!!.text.toString() == profile.getString(R.string.profile_winked) }
        // the day's one wink (the operator's limit) is used: the next asks to wait or upgrade
        profile.onBackPressed()
        val next = openFromGrid(main, "LIV")
        tap(next, R.id.tv_profile_wink)
        AppA.waitFor { ShadowDialog.getLatestDialog() is com.ralrofen.common.dialog.WinkLimitDialog && ShadowDialog.getLatestDialog().isShowing }
        assertEquals("Don't lose liv, upgrade to premium to get unlimited Winks now",
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.ralrofen.common.R.id.tvContent)!!.text.toString())
        // its buttons say what they do; the wait left reads as one countdown on one line
        val limit = ShadowDialog.getLatestDialog()
        assertEquals("Upgrade now", limit.findViewById<TextView>(com.ralrofen.common.R.id.btUpgrade).text.toString())
        assertEquals("Maybe later", limit.findViewById<TextView>(com.ralrofen.common.R.id.btLate).text.toString())
        val clock = limit.findViewById<View>(com.ralrofen.common.R.id.tvHour).parent as ViewGroup
        val parts = (0 until clock.childCount).map { clock.getChildAt(it) as TextView }
        AppA.waitFor { Regex("\\d\\d : \\d\\d : \\d\\d").matches(parts.joinToString("") { it.text }) }
        AppA.waitFor { parts.all { AppA.onScreen(it) && it.top == parts[0].top && it.lineCount == 1 } }
        tap(limit.findViewById(com.ralrofen.common.R.id.btLate))
        AppA.waitFor { !limit.isShowing }
    }

    @Test
    fun requestAndGrantPrivateAlbumAccess() {
        val mia = member("mia", 2, 1)
        videoVerified(mia)
        val ned = member("ned", 1, 2, privatePhotos = 1)
        // mia asks to see ned's private photos
        val profile = openFromBrowse(logIn("mia"), "NED")
        AppA.waitFor { (photoPages(profile).adapter?.itemCount ?: 0) == 2 }
        profile.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_profile_photos)!!.setCurrentItem(1, false)
        AppA.waitFor { photoPages(profile).findViewById<View>(R.id.tv_request_private_access)?.isShown == true }
        tap(profile.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_profile_photos)!!.let { vp -> (vp.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView })
        val browser = next()
        tapText(browser, browser.getString(com.ralrofen.common.R.string.request_access))
        AppA.waitFor { profileOf(ned, mia).get("privateAlbumStatus").asInt == 1 }
        // ned allows it on his device
        AppA.newProcess()
        val manage = managePhotoAccess(logIn("ned"))
        val list = { manage.findViewById<RecyclerView>(com.ralrofen.common.R.id.rv_list) }
        waitFor(manage) { list()?.let { row(it, "MIA") } != null }
        tap(row(list()!!, "MIA")!!.findViewById<View>(com.ralrofen.user.R.id.btnAccess))
        AppA.waitFor { profileOf(ned, mia).getAsJsonArray("privateAlbum").size() == 1 }
    }

    @Test
    fun managePhotoAccess() {
        val ola = member("ola", 1, 2, privatePhotos = 1)
        val pam = member("pam", 2, 1)
        // pam asked and ola let her see the private photos, earlier
        call("v1/request/private/album", pam.token, "userId" to ola.id)
        call("v1/accept/private/album", ola.token, "userId" to pam.id)
        assertEquals(1, profileOf(ola, pam).getAsJsonArray("privateAlbum").size())
        val manage = managePhotoAccess(logIn("ola"))
        val list = { manage.findViewById<RecyclerView>(com.ralrofen.common.R.id.rv_list) }
        waitFor(manage) { list()?.let { row(it, "PAM") } != null }
        val pamRow = row(list()!!, "PAM")!!
        assertTrue(!pamRow.findViewById<View>(com.ralrofen.user.R.id.btnAccess).isShown)
        tap(pamRow.findViewById<View>(com.ralrofen.user.R.id.btnRevoke))
        AppA.waitFor { profileOf(ola, pam).getAsJsonArray("privateAlbum").size() == 0 }
    }

    @Test
    fun funQuestionsAnsweredAndShownOnTheProfile() {
        val quinn = member("quinn", 1, 2)
        member("rob", 2, 1)
        // quinn answers a fun question from her profile editor
        val edit = editProfile(logIn("quinn"))
        tap(edit, com.ralrofen.user.R.id.clEditProfileQuestion)
        val questions = next()
        tapText(questions, "B: Mountains")
        AppA.waitFor { call("v1/fun_question/answered_list", quinn.token, get = true).getAsJsonArray("list").size() == 1 }
        // her answers are the second tab, beside the first on the screen
        tapText(questions, questions.getString(com.ralrofen.user.R.string.question_title_answer))
        waitFor(questions) { questions.findViewById<androidx.viewpager2.widget.ViewPager2>(com.ralrofen.user.R.id.vp_content).currentItem == 1 }
        // rob sees her answer on her profile
        AppA.newProcess()
        val profile = openFromBrowse(logIn("rob"), "QUINN")
        val label = profile.getString(com.ralrofen.common.R.string.question_title_user_profile) + " (" + profile.getString(com.ralrofen.common.R.string._answered, 1) + ")"
        AppA.waitFor { withText(profile.window.decorView, label) != null }
        tap(profile, R.id.item_fun_question)
        val answered = next()
        AppA.waitFor { withText(answered.window.decorView, "Mountains") != null }
        assertTrue(withText(answered.window.decorView, "Beach or mountains?") != null)
    }

    @Test
    fun verificationByEmail() {
        val sam = member("sam", 2, 1)
        val main = logIn("sam")
        val verifications = verifyEmail(main, "sam", "")
        assertEquals(verifications.getString(com.ralrofen.user.R.string.label_verify_email_success), AppA.visibleText(org.robolectric.shadows.ShadowToast.getLatestToast().view).trim())
        // back on the list, email is done
        val list = verifications.findViewById<RecyclerView>(com.ralrofen.user.R.id.rvVerify)!!
        AppA.waitFor { row(list, verifications.getString(com.ralrofen.user.R.string.label_verifications_email))?.findViewById<View>(com.ralrofen.user.R.id.tvVerify)?.isShown == false }
        // the photo is still to verify (server-a): the edit page's Verify my photo row opens the video selfie page
        assertEquals(0, profileOf(sam, sam).get("verified")?.asInt ?: 0)
        tap(editProfile(main), com.ralrofen.user.R.id.clVerifyPhoto)
        val photo = next()
        waitFor(photo) { withText(photo.window.decorView, photo.getString(com.ralrofen.user.R.string.detail_title_verify_id)) != null }
        assertTrue(photo.findViewById<View>(com.ralrofen.user.R.id.btnVerifyVideo)!!.isShown)
    }

    /** A code pasted with a trailing line break (seven characters) fills the six boxes and verifies. */
    @Test
    fun verificationByEmailPastedCode() {
        member("sia", 2, 1)
        verifyEmail(logIn("sia"), "sia", "\n")
    }

    /** Me -> Verifications -> Email: the code the app had sent, typed with [after] behind it, verifies; gives the list page. */
    private fun verifyEmail(main: MainActivity, name: String, after: String): Activity {
        meTab(main)
        tap(main, com.ralrofen.user.R.id.lnlVerification)
        val verifications = next()
        tapText(verifications, verifications.getString(com.ralrofen.user.R.string.label_verifications_email))
        val verify = next()
        tap(verify, com.ralrofen.user.R.id.btnVerifyEmail)
        // the page asks for the code once the app has it sent (the same button then submits it)
        waitFor(verify) { !verify.findViewById<View>(com.ralrofen.user.R.id.tvCurrentVerifyEmail)!!.isShown }
        AppA.waitFor { AppA.lastCode("email:$name@profile.example") != null }
        verify.findViewById<EditText>(com.ralrofen.user.R.id.et_text)!!.setText(AppA.lastCode("email:$name@profile.example") + after)
        tap(verify, com.ralrofen.user.R.id.btnVerifyEmail)
        AppA.waitFor { verify.isFinishing }
        return verifications
    }

    @Test
    fun meTabAndPremiumPrivilegesPages() {
        member("tom", 2, 1)
        val main = logIn("tom")
        meTab(main)
        // my photo sits in the page's header at its size, and the page scrolls to its last row
        val avatar = main.findViewById<View>(com.ralrofen.user.R.id.imgSelfAvatar)!!
        AppA.waitFor { avatar.height > 0 }
        assertEquals((72 * main.resources.displayMetrics.density).toInt(), avatar.height)
        val settings = main.findViewById<View>(com.ralrofen.user.R.id.tvSetting)!!
        (avatar.parent.parent as android.widget.ScrollView).scrollTo(0, settings.bottom)
        AppA.waitFor { android.graphics.Rect().let { settings.getGlobalVisibleRect(it) && it.height() == settings.height } }
        tap(main, com.ralrofen.user.R.id.lnlVIP)
        val vip = ShadowDialog.getLatestDialog()
        val content = vip.findViewById<TextView>(com.ralrofen.user.R.id.tvContent)!!.text.toString()
        assertTrue(content, content.startsWith("Your VIP concierge") && content.endsWith("Write to vip@app-website.example or call +1 555 0100"))
        tap(vip.findViewById<View>(com.ralrofen.user.R.id.btn_yes))
        AppA.waitFor { !vip.isShowing }
        tap(main, com.ralrofen.user.R.id.tvMyPremium)
        val privileges = next()
        waitFor(privileges) { withText(privileges.window.decorView, privileges.getString(com.ralrofen.user.R.string.authority_item_title_live_std_counsellor)) != null }
        tapText(privileges, privileges.getString(com.ralrofen.user.R.string.free))
        waitFor(privileges) { withText(privileges.window.decorView, "Create a profile") != null }
    }
}
