/*
 * Renders adapter rows in a real RecyclerView under Robolectric and checks what they show: the
 * like lists for a member without gold, and the notification centre's sentence for each
 * notification type. Both checks go through shown. It attaches an adapter to a list inside a
 * set-up activity, gives it the items and drains the main looper, so the rows are laid out before
 * their views are read.
 */
package com.ralrofen.contact

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.contact.common.MultiTemplateAdapter
import com.ralrofen.contact.ui.like.adapter.CommonMyLikesAdapter
import com.ralrofen.contact.ui.like.adapter.ContactLikeMeAdapter
import com.ralrofen.notification.adapter.NotificationAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the rows the contact lists and the notification centre show say, by who sees them and what happened. */
@RunWith(RobolectricTestRunner::class)
class RowRulesTest {

    /**
     * Returns only the rows the list has laid out as children, so it suits short lists like the
     * ones here, with at most six items. The adapter is attached before setList, and idle() runs
     * the main looper's pending work so the rows exist when they are read.
     */
    private fun <T> shown(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        adapter.setList(items)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun aMemberWithoutGoldSeesWhoLikedThemMaskedButWhomTheyLikedInFull() {
        // Sets the signed-in user to one with member 0 before any row binds; the test's name reads
        // this as a member without gold.
        UserManager.getInstance().setUser(UserEntity(member = 0))
        val ben = ListUserEntity(photoCnt = 2).apply { userId = "7"; username = "ben"; canWink = 1 }
        // Each provider is wrapped in its own MultiTemplateAdapter, and single() requires exactly
        // one row, so a provider that rendered none or two would fail here.
        fun row(provider: ContactLikeMeAdapter) = shown(MultiTemplateAdapter().apply { addItemProvider(provider) }, listOf(ben)).single()

        val likedMe = row(ContactLikeMeAdapter({}, {}))
        // In the liked-me row the name is hidden but keeps its space (INVISIBLE, not GONE), the
        // mask shows and the like button is hidden.
        assertEquals(View.INVISIBLE, likedMe.findViewById<View>(R.id.tv_user_name).visibility)
        assertEquals(View.VISIBLE, likedMe.findViewById<View>(R.id.mask_one).visibility)
        assertEquals(View.INVISIBLE, likedMe.findViewById<View>(R.id.ib_like).visibility)

        val myLikes = row(CommonMyLikesAdapter({}, {}))
        // In the my-likes row the username "ben" is expected upper-cased, and the like button
        // stays visible.
        assertEquals("BEN", myLikes.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals(View.VISIBLE, myLikes.findViewById<View>(R.id.ib_like).visibility)
    }

    @Test
    fun eachNotificationTypeReadsAsItsOwnSentence() {
        // Every notification shares the blog title and username, so only type and descr differ
        // between rows. The expected list pairs with the items in order: type 17 with descr
        // "posted a new blog" becomes "ben posted a new blog: Trails", and type 11 puts the name
        // after descr, followed by a full stop.
        fun n(type: Int, descr: String) = Notification(type = type, descr = descr, blogTitle = "Trails").apply { username = "ben" }
        val rows = shown(NotificationAdapter(), listOf(n(9, "commented on your profile"), n(11, "New comment on your moment from"),
            n(17, "posted a new blog"), n(18, "liked your blog"), n(19, "Nice"), n(20, "Agreed")))
        // For types 18, 19 and 20 the expected text does not use descr: "Liked your blog" carries
        // no name, and 19 and 20 read as comment and reply sentences whatever descr holds.
        assertEquals(listOf("ben commented on your profile", "New comment on your moment from ben.", "ben posted a new blog: Trails",
            "Liked your blog", "ben commented on your blog", "ben replied to your comment"),
            rows.map { it.findViewById<TextView>(com.ralrofen.notification.R.id.tv_content).text.toString() })
    }
}
