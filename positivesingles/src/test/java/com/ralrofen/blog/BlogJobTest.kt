/*
 * Walks one member through a whole blog post on the Moments tab. She opens the blog list, sets up
 * her blog, posts with a two-option poll, votes, likes, comments and replies, then opens the
 * likers list. A second member's comment is sent straight to the server with call, so the detail
 * page has to pick it up from the server. Every step waits on visible text rather than on time,
 * since each action finishes asynchronously.
 */
package com.ralrofen.blog

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.manager.UserManager
import com.ralrofen.moment.MomentJobsTest.Companion.next
import com.ralrofen.profile.ProfileJobsTest.Companion.call
import com.ralrofen.moment.MomentJobsTest.Companion.otherMember
import com.ralrofen.moment.MomentJobsTest.Companion.row
import com.ralrofen.moment.MomentJobsTest.Companion.signInToMoments
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppA
import testing.AppA.tapWhenThere
import testing.AppA.tapText
import testing.AppA.type

/** The blogs on the Moments tab against the stand-in: start a blog, post with a poll, vote, like, comment and reply. */
@RunWith(RobolectricTestRunner::class)
class BlogJobTest : AppA.JobTest() {
    @Test
    fun postABlogWithAPollThenVoteLikeCommentAndReply() {
        // Created before signing in, so the member exists when his comment is posted later.
        val ben = otherMember("ben")
        val mainController = signInToMoments("zoe@blog.example")
        val main = mainController.get()
        tapText(main, "BLOGS")
        tapWhenThere { main.findViewById(com.ralrofen.moment.R.id.ib_add) }
        // a first post starts the member's blog: its title and introduction
        val setting = next(com.ralrofen.blog.ui.setting.BlogSettingActivity::class.java).get()
        type(setting, R.id.et_title, "Zoe writes")
        type(setting, R.id.et_content, "Notes on city life")
        tapText(setting, setting.getString(com.ralrofen.libs.R.string.label_save))
        val add = next(com.ralrofen.blog.ui.add.AddBlogActivity::class.java).get()
        type(add, R.id.et_title, "Best coffee in town")
        type(add, R.id.et_content, "Here is my list.")
        // Poll options are typed one per line, giving two options: Yes and No.
        type(add, R.id.et_poll, "Yes\nNo")
        tapText(add, "Post")
        AppA.waitFor { add.isFinishing }
        // back on the main page, the list shows the post
        mainController.pause().resume()
        AppA.waitFor { row(main.window.decorView, R.id.tv_title, "Best coffee in town") != null }
        tapWhenThere { row(main.window.decorView, R.id.tv_title, "Best coffee in town") }
        val controller = next(com.ralrofen.blog.ui.detail.BlogDetailActivity::class.java)
        val detail = controller.get()
        AppA.waitFor { detail.findViewById<TextView>(R.id.tv_content).text.toString() == "Here is my list." }

        tapWhenThere { row(detail.window.decorView, R.id.tvContent, "Yes") }
        // Hers is the only vote, so "Yes" has 1 of 1 votes and shows 100%.
        AppA.waitFor { row(detail.window.decorView, R.id.tvContent, "Yes")?.findViewById<TextView>(R.id.tvPercent)?.text?.toString() == "100%" }
        tapWhenThere { detail.findViewById(R.id.iv_like) }
        AppA.waitFor { detail.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1 like" }

        // The blog's id is read from the intent that opened the detail page; the !! fails the test
        // if the extra is absent.
        val blogId = controller.intent.getStringExtra("key_blog_id")!!
        // A parentId of "0" makes Ben's comment top-level, so it shows as its own row that can be
        // replied to.
        call("v1/blog/comment/create", ben, "comment[blogId]" to blogId, "comment[content]" to "Try the corner bakery", "comment[parentId]" to "0")
        type(detail, R.id.et_comment, "Thanks for reading")
        tapWhenThere { detail.findViewById(R.id.btn_send) }
        AppA.waitFor { row(detail.window.decorView, R.id.tv_item_detail_comment_content, "Try the corner bakery") != null }
        // Tapping tvReply on Ben's row turns the next send into a reply to his comment, so the
        // reply is looked for inside that row's recyclerReply.
        tapWhenThere { row(detail.window.decorView, R.id.tv_item_detail_comment_content, "Try the corner bakery")!!.findViewById(R.id.tvReply) }
        type(detail, R.id.et_comment, "Will do, Ben")
        tapWhenThere { detail.findViewById(R.id.btn_send) }
        AppA.waitFor {
            row(detail.window.decorView, R.id.tv_item_detail_comment_content, "Try the corner bakery")
                ?.findViewById<RecyclerView>(R.id.recyclerReply)?.let { row(it, R.id.tv_item_detail_comment_content, "Will do, Ben") } != null
        }

        tapWhenThere { detail.findViewById(R.id.tv_like_count) }
        val likers = next(com.ralrofen.blog.ui.liker.BlogLikerActivity::class.java).get()
        // She liked her own post, so her username must appear among the likers.
        AppA.waitFor { row(likers.window.decorView, R.id.name, UserManager.getInstance().user!!.username) != null }
    }
}
