/*
 * Drives the Discover tab end to end under Robolectric. It creates members on the server the
 * job-test base talks to, signs one in and opens the tab in a bare BaseActivity host. It then
 * dismisses the location prompt, checks the Spark card stack, swipes the top card right and
 * finally checks the Browse grid. The like is confirmed through the liked member's likedme list on
 * the server, so the swipe is judged by what it sent. The helpers call, member and videoVerified
 * come from ProfileJobsTest's companion.
 */
package com.ralrofen.discover

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.libs.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import com.ralrofen.profile.ProfileJobsTest.Companion.call
import com.ralrofen.profile.ProfileJobsTest.Companion.member
import com.ralrofen.profile.ProfileJobsTest.Companion.videoVerified
import testing.AppA
import widget.swipeFlingView.SwipeFlingView

/** The Discover tab against the stand-in: members appear as Spark cards and in Browse; a swipe right likes. */
@RunWith(RobolectricTestRunner::class)
class DiscoverJobTest : AppA.JobTest() {
    /**
     * Layout id 0 and an empty initView leave the host blank, so its only content is the fragment
     * added to android.R.id.content.
     */
    class Host : BaseActivity() {
        override fun getLayoutId() = 0
        override fun initView() {}
    }

    /**
     * Takes the text before the first comma in each view's TextView with the given id, so "ANN,
     * 30" gives "ANN". Views without that TextView are dropped, and duplicate names merge in the
     * set.
     */
    private fun names(views: List<View>, id: Int) =
        views.mapNotNull { it.findViewById<TextView>(id)?.text?.split(",")?.first() }.toSet()

    @Test
    fun membersShowAsCardsAndInBrowseAndASwipeRightLikes() {
        // frames at their vsync times, not at once: the radar's animations never end
        ShadowChoreographer.setPaused(true)
        val dan = member("dan", 2, 1)
        // a like needs a verified member (must_verify_action): dan sends his video selfie, pending review
        videoVerified(dan)
        // Keyed by the upper-cased names the cards and grid show. carl is created with dan's
        // arguments but must appear in neither place, since both assertions expect only ANN and
        // BEA.
        val women = mapOf("ANN" to member("ann", 1, 2), "BEA" to member("bea", 1, 2))
        member("carl", 2, 1)
        // Signs in as dan through the API and stores the returned user before the tab opens, so
        // the tab loads as him.
        UserManager.getInstance().setUser(ApiService.api.signIn("dan@profile.example", "secret12", "", "", "", "").blockingFirst().data)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = ARouter.getInstance().build("/discover/tabDiscover").navigation() as Fragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // first the location prompt over Spark: not now
        AppA.waitFor { host.findViewById<View>(R.id.tvLater) != null }
        AppA.tap(host.findViewById<View>(R.id.tvLater)!!)

        val stack = { host.findViewById<SwipeFlingView>(com.ralrofen.spark.R.id.sfvCard) }
        // Waits until exactly two cards are stacked, one per expected member; below, the child at
        // index 1 is taken as the top card.
        AppA.waitFor { (stack()?.childCount ?: 0) == 2 }
        assertEquals(women.keys, names((0 until 2).map { stack()!!.getChildAt(it) }, com.ralrofen.spark.R.id.tvName))

        val top = stack()!!.getChildAt(1)
        val liked = top.findViewById<TextView>(com.ralrofen.spark.R.id.tvName)!!.text.split(",").first()
        val t = SystemClock.uptimeMillis()
        // A synthetic down at x=10, then a move and an up at x=400, all with one timestamp, make a
        // 390-pixel drag to the right, sent straight to the top card.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            top.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0))
        // Polls the liked member's likedme_users list with her token until dan appears, because
        // the like reaches the server asynchronously.
        AppA.waitFor { call("v1/likedme_users", women[liked]!!.token, get = true).getAsJsonArray("list").any { it.asJsonObject.get("username").asString == "dan" } }

        // Setting the main page and then the sub page through PageManger's values switches to
        // Browse without a tap.
        PageManger.getInstance().mainPage.value = "/discover/tabDiscover"
        PageManger.getInstance().subPage.value = "/discover/browse"
        val grid = { host.findViewById<RecyclerView>(R.id.rv_list) }
        AppA.waitFor { grid()?.findViewById<View>(R.id.tvUserName) != null }
        assertEquals(women.keys, names((0 until grid()!!.childCount).map { grid()!!.getChildAt(it) }, R.id.tvUserName))
    }
}
