/*
 * Robolectric tests of the moments screens, driven through the app's own taps and waits. The
 * companion helpers walk view trees, start whichever activity the app asked for next, sign a
 * member in to the Moments tab, and create other members through REST calls. One test posts a
 * moment with a photo, comments on it and likes it, then takes the like back in the feed and likes
 * it again from the photo preview. After each like change it checks the server's timeline_likes
 * rows. The other two tests open a hashtag's page from a tag in a moment's text, and a member's
 * moments from their profile.
 */
package com.ralrofen.moment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import com.ralrofen.profile.ProfileJobsTest
import com.ralrofen.profile.ProfileJobsTest.Companion.call
import com.ralrofen.setting.SettingJobsTest
import testing.AppA
import testing.AppA.tapWhenThere
import testing.AppA.tapText
import testing.AppA.type
import testing.AppA.withText

/** The moments tab against the stand-in: a member posts a moment, comments and likes it (on its detail and in the feed), and follows a hashtag. */
@RunWith(RobolectricTestRunner::class)
class MomentJobsTest : AppA.JobTest() {

    companion object {
        /**
         * Walks depth-first with each parent before its children. A ViewGroup holding two
         * TextViews gives a list of three views, the group first.
         */
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

        /** The shown list row whose text view id holds text (the innermost: a pager's page holds rows too). */
        fun row(root: View, id: Int, text: String): View? = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .lastOrNull { r -> r.findViewById<TextView>(id)?.text?.toString()?.contains(text) == true }

        /** The activity the app asks for next, started as the system would. */
        fun <T : Activity> next(cls: Class<T>, intent: Intent = AppA.started()): ActivityController<T> {
            // Checks the intent names cls before anything is built, so a wrong screen fails here.
            // setup then takes the activity through create, start and resume until it is visible.
            assertEquals(cls.name, intent.component!!.className)
            return Robolectric.buildActivity(cls, intent).setup()
        }

        /** Signs the member in from the launcher and opens the main page's Moments tab. */
        fun signInToMoments(email: String): ActivityController<out Activity> {
            // The password must match the one logInFromLauncher uses on the next line.
            AppA.signUp(email, "secret12")
            // logInFromLauncher's intent must lead to MainActivity, or next fails.
            val main = next(com.ralrofen.main.activity.MainActivity::class.java, AppA.logInFromLauncher(email, "secret12"))
            // The view is passed as a lambda, so tapWhenThere looks it up only when it evaluates
            // the lambda.
            tapWhenThere { main.get().findViewById(com.ralrofen.main.R.id.navigation_moments) }
            return main
        }

        /** Another member, signed in on their own device; returns the token. */
        fun otherMember(name: String): String {
            // A fresh access token comes first; the signup is made with it, and that token is what
            // the other member's later calls use.
            val token = call("v1/access_token", null).get("access_token").asString
            call("v1/signup", token, "user[email]" to "$name@moment.example", "user[password]" to "secret12", "user[username]" to name, "user[gender]" to "2")
            return token
        }
    }

    @Test
    fun postAMomentWithAPhotoThenCommentLikeAndSeeTheLikers() {
        val main = signInToMoments("mia@moment.example").get()
        tapWhenThere { main.findViewById(R.id.ib_add) }
        val add = next(com.ralrofen.moment.ui.add.AddMomentActivity::class.java).get()
        type(add, R.id.et_content, "Sunset hike today")
        tapWhenThere { add.findViewById(R.id.tv_add_photo) }
        // the member picks the photo the device's gallery holds, a wide one: its tile, on screen, shows it picked first
        SettingJobsTest.Gallery.withAPhoto(800, 600)
        val pick = AppA.nextStarted()
        val gallery = AppA.launchForResult(add, pick)
        val tiles = gallery.findViewById<RecyclerView>(com.ralrofen.common.R.id.recycler)
        // A lambda, so each call finds the tile again among the recycler's current children after
        // they rebind.
        val picture = { (0 until tiles.childCount).map { tiles.getChildAt(it) }.firstOrNull { tiles.getChildViewHolder(it).itemViewType == 1 } }
        tapWhenThere(picture)
        // A check label of "1" marks the tile as picked first. Non-zero heights on the label and
        // the mask mean both are laid out, not just set visible.
        AppA.waitFor { picture()?.let { t -> t.findViewById<TextView>(com.ralrofen.common.R.id.gallery_check).let { it.isShown && it.height > 0 && it.text.toString() == "1" } && t.findViewById<View>(com.ralrofen.common.R.id.v_mask).height > 0 } == true }
        // The visible part of the tile has its full height, so the tile is not clipped at the
        // screen's edge.
        assertTrue(Rect().let { picture()!!.getGlobalVisibleRect(it) && it.height() == picture()!!.height })
        tapText(gallery, "UPLOAD")
        AppA.returnResult(add, pick, gallery)
        // A single child in the photos list shows the gallery's result reached the post screen.
        AppA.waitFor { add.findViewById<RecyclerView>(R.id.photos).childCount == 1 }
        tapText(add, "Post")
        AppA.waitFor { add.isFinishing }

        // the feed shows it, with the photo
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Sunset hike today") != null }
        val moment = row(main.window.decorView, R.id.tv_content, "Sunset hike today")!!
        // Counting the adapter's items, not the laid-out children, holds even before the photo row
        // has been drawn.
        assertEquals(1, moment.findViewById<RecyclerView>(R.id.photos).adapter!!.itemCount)
        tapWhenThere { moment }
        val detail = next(com.ralrofen.moment.ui.detail.MomentDetailActivity::class.java).get()
        AppA.waitFor { detail.findViewById<TextView>(R.id.tv_content).text.toString() == "Sunset hike today" }
        type(detail, R.id.et_comment, "What a view!")
        tapWhenThere { detail.findViewById(R.id.btn_send) }
        AppA.waitFor { row(detail.window.decorView, R.id.tv_content, "What a view!") != null }
        tapWhenThere { detail.findViewById(R.id.iv_heart) }
        // The detail page spells the count out as "1 like", while the feed shows only the number.
        AppA.waitFor { detail.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1 like" }
        assertTrue(detail.findViewById<View>(R.id.iv_heart).isSelected)
        tapWhenThere { detail.findViewById(R.id.tv_like_count) }
        val likers = next(com.ralrofen.moment.ui.liker.MomentLikerActivity::class.java).get()
        // The liker list must show the signed-in member's own username.
        AppA.waitFor { row(likers.window.decorView, R.id.name, UserManager.getInstance().user!!.username) != null }

        // back on the feed, the row keeps its comment and the like; its heart takes the like back on server-a
        likers.onBackPressed()
        detail.onBackPressed()
        // Waiting for the comment in the feed row shows the feed has taken in the change made on
        // the detail page.
        AppA.waitFor { row(main.window.decorView, R.id.tv_comment1, "What a view!") != null }
        val feedRow = row(main.window.decorView, R.id.tv_content, "Sunset hike today")!!
        assertEquals("1", feedRow.findViewById<TextView>(R.id.tv_like_count).text.toString())
        // The moment's id is found by its content among the server's timeline rows, and its likes
        // are then counted by that id.
        val id = AppA.startServer().rows("timelines").first { it["content"] == "Sunset hike today" }["id"]
        assertEquals(1, AppA.startServer().rows("timeline_likes").count { it["timeline"] == id })
        // The row is looked up again each time because the feed may rebind its rows after it
        // refreshes.
        tapWhenThere { row(main.window.decorView, R.id.tv_content, "Sunset hike today")?.findViewById(R.id.iv_heart) }
        // The server losing the like is checked first, then the heart losing its selected state.
        AppA.waitFor { AppA.startServer().rows("timeline_likes").none { it["timeline"] == id } }
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Sunset hike today")?.findViewById<View>(R.id.iv_heart)?.isSelected == false }
        // its photo opens the preview, whose heart likes it again on server-a and whose close button closes it
        tapWhenThere { row(main.window.decorView, R.id.tv_content, "Sunset hike today")?.findViewById<RecyclerView>(R.id.photos)?.getChildAt(0) }
        AppA.waitFor { ShadowDialog.getLatestDialog() is com.ralrofen.common.widget.preview.PicturePreviewDialog && ShadowDialog.getLatestDialog().isShowing }
        // The image is the first ImageView sitting directly in a RecyclerView that has a drawable.
        // Its drawable bounds, mapped through imageMatrix, give the drawn rectangle. For the 800
        // by 600 photo that rectangle lies within the view's width, leaves room above and below,
        // and stays wider than tall.
        val preview = ShadowDialog.getLatestDialog()
        // the wide photo shows whole: across the screen's width, with bands above and below it
        AppA.waitFor { views(preview.window!!.decorView).filterIsInstance<ImageView>().firstOrNull { it.parent is RecyclerView && it.drawable != null }?.let { v ->
            RectF(v.drawable.bounds).also { v.imageMatrix.mapRect(it) }.let { it.left >= 0 && it.right <= v.width && it.top > 0 && it.bottom < v.height && it.width() > it.height() } } == true }
        tapWhenThere { preview.findViewById(com.ralrofen.common.R.id.ivLike) }
        // The preview's like must reach the server before its heart is checked as selected.
        AppA.waitFor { AppA.startServer().rows("timeline_likes").any { it["timeline"] == id } }
        assertTrue(preview.findViewById<View>(com.ralrofen.common.R.id.ivLike).isSelected)
        tapWhenThere { preview.findViewById(com.ralrofen.common.R.id.ivClose) }
        AppA.waitFor { !preview.isShowing }
    }

    @Test
    fun aHashtagShowsItsMoments() {
        val ann = otherMember("ann")
        // The upload's first list entry gives the attach id that the tagged moment is posted with.
        val photo = call("v1/upload_file", ann, file = "lake.jpg").getAsJsonArray("list")[0].asJsonObject.get("attach_id").asString
        call("v1/post_timeline", ann, "content" to "Lake day #travel", "attachIds" to photo, "tag" to "1")
        // This moment has no hashtag and serves as the one the tag page must leave out.
        call("v1/post_timeline", ann, "content" to "Pasta night", "attachIds" to "", "tag" to "")
        val main = signInToMoments("ned@moment.example").get()
        AppA.waitFor { row(main.window.decorView, R.id.tv_content, "Lake day") != null && row(main.window.decorView, R.id.tv_content, "Pasta night") != null }
        val text = row(main.window.decorView, R.id.tv_content, "Lake day")!!.findViewById<TextView>(R.id.tv_content)
        // single throws unless exactly one clickable span covers exactly "#travel".
        val span = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
            .single { (text.text as Spanned).run { subSequence(getSpanStart(it), getSpanEnd(it)).toString() } == "#travel" }
        // a finger on the tag, once its row is in place on the screen
        AppA.waitFor { AppA.onScreen(text) }
        // The span's onClick is called directly, so no touch event has to land on the tag.
        span.onClick(text)
        val tag = next(com.ralrofen.moment.ui.tag.HashTagMomentActivity::class.java).get()
        AppA.waitFor { row(tag.window.decorView, R.id.tv_content, "Lake day") != null }
        // A null row means the untagged moment is absent from the tag's page.
        assertEquals(null, row(tag.window.decorView, R.id.tv_content, "Pasta night"))
        assertTrue(withText(tag.window.decorView, "#travel") != null)
    }

    @Test
    fun aMembersMomentsFromTheirProfile() {
        ShadowChoreographer.setPaused(true)
        val ada = ProfileJobsTest.member("ada", 1, 2)
        // Ada's moment is posted through her own token before Ben signs in.
        call("v1/post_timeline", ada.token, "content" to "Morning swim at the lake", "attachIds" to "", "tag" to "")
        ProfileJobsTest.member("ben", 2, 1)
        val profile = ProfileJobsTest.openFromBrowse(ProfileJobsTest.logIn("ben"), "ADA")
        tapWhenThere { profile.findViewById(com.ralrofen.profile.R.id.item_moments) }
        val moments = next(com.ralrofen.moment.ui.moments.UserMomentActivity::class.java).get()
        // the blog page comes first: the member opens the moments page
        tapText(moments, moments.getString(com.ralrofen.common.R.string.moments_upper))
        // The row is waited for because the moments page loads its list after it opens.
        AppA.waitFor { row(moments.window.decorView, R.id.tv_content, "Morning swim at the lake") != null }
    }
}
