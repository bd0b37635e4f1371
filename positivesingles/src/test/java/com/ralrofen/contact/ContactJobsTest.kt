/*
 * End-to-end jobs on the contact lists. Members are created on the stub server, and one likes or
 * views another through the API before the app signs in. The app must then list that member on the
 * right screen. member, mainScreen and likesScreen set up the app. shown finds the visible
 * fragment of a type anywhere in the fragment tree. listed waits for the list's first row and
 * returns the ids in its adapter.
 */
package com.ralrofen.contact

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.router.CompContact
import com.ralrofen.contact.ui.TabContactFragment
import com.ralrofen.contact.ui.like.ContactLikeMeFragment
import com.ralrofen.contact.ui.like.MatchesFragment
import com.ralrofen.contact.ui.like.MyLikesFragment
import com.ralrofen.contact.ui.viewedme.ContactViewedMeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppA

/** Who liked me, who viewed me, my likes and matches, after another member's like or visit. */
@RunWith(RobolectricTestRunner::class)
class ContactJobsTest : AppA.JobTest() {
    /**
     * Returns a token and an id, as the destructuring in the tests uses them.
     */
    private fun member(name: String) = AppA.member("$name@contact.example", name)

    /** The app of name, signed in from the launcher, on its main screen. */
    private fun mainScreen(name: String): Activity {
        val next = AppA.logInFromLauncher("$name@contact.example", "secret12")
        return AppA.launch(next)
    }

    private fun <T : Fragment> shown(host: FragmentActivity, type: Class<T>): T {
        // Flattens the tree depth first, each fragment before its own children, so nested tab
        // fragments are found.
        fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        var found: T? = null
        // Only a fragment whose view is shown counts. A fragment of the type that has no view yet
        // keeps the wait going.
        AppA.waitFor { all(host.supportFragmentManager).firstOrNull { type.isInstance(it) && it.view?.isShown == true }?.let { found = type.cast(it) } != null }
        return found!!
    }

    /** The ids of the members the list shows, once its first page is in. */
    @Suppress("UNCHECKED_CAST")
    private fun listed(list: Fragment): List<String> {
        val rv = list.requireView().findViewById<RecyclerView>(com.ralrofen.common.R.id.rv_list)
        // Waits until a first row exists that holds tv_user_name. A first child without that view
        // does not end the wait.
        AppA.waitFor { rv.childCount > 0 && rv.getChildAt(0).findViewById<View>(R.id.tv_user_name) != null }
        assertTrue(rv.getChildAt(0).isShown)
        // Returns every item in the adapter, not just the rows on screen.
        return (rv.adapter as BaseQuickAdapter<ListUserEntity, *>).data.map { it.userId }
    }

    /**
     * The lambda is re-evaluated on each try, so the tab at index can appear after the call.
     */
    private fun tapTab(indicator: RecyclerView, index: Int) = AppA.tapWhenThere { indicator.getChildAt(index) }

    @Test
    fun whoLikedMeShowsOnTheContactsTab() {
        val (_, annId) = member("ann")
        val (benToken, benId) = member("ben")
        // Ben's like is stored before Ann signs in, so her list must load it from the server.
        AppA.post(benToken, "v1/like_user", "userId", annId)

        val main = mainScreen("ann") as FragmentActivity
        AppA.tap(main, com.ralrofen.main.R.id.navigation_contacts)
        assertEquals(listOf(benId), listed(shown(main, ContactLikeMeFragment::class.java)))
    }

    @Test
    fun whoViewedMeShowsOnTheContactsTab() {
        val (_, cyId) = member("cy")
        val (dorToken, dorId) = member("dor")
        // The profile read with isViewProfile=1 is what the assertion below expects to put Dor on
        // Cy's viewed-me list.
        AppA.get(dorToken, "v1/get_profile?profId=$cyId&isViewProfile=1")

        val main = mainScreen("cy") as FragmentActivity
        AppA.tap(main, com.ralrofen.main.R.id.navigation_contacts)
        val tab = shown(main, TabContactFragment::class.java)
        // Index 1 of the ivTop indicator is the tab that shows ContactViewedMeFragment.
        tapTab(tab.requireView().findViewById(R.id.ivTop), 1)
        assertEquals(listOf(dorId), listed(shown(main, ContactViewedMeFragment::class.java)))
    }

    /** The likes screen, which nothing in the app opens yet (see README): opened by its route. */
    private fun likesScreen(name: String): FragmentActivity {
        // Signs in through the main screen first. navigation then starts the route without a
        // context, and the started intent is launched by hand.
        mainScreen(name)
        ARouter.getInstance().build(CompContact.Likes.PATH).navigation()
        return AppA.launch(AppA.nextStarted()) as FragmentActivity
    }

    @Test
    fun myLikesListsWhomILiked() {
        val (eveToken, _) = member("eve")
        val (_, fayId) = member("fay")
        AppA.post(eveToken, "v1/like_user", "userId", fayId)

        val likes = likesScreen("eve")
        // Index 2 of the ivTop indicator opens MyLikesFragment.
        tapTab(likes.findViewById(R.id.ivTop), 2)
        val list = shown(likes, MyLikesFragment::class.java)
        assertEquals(listOf(fayId), listed(list))
        // The name is shown upper-cased, though the member was created as fay.
        assertTrue(AppA.visibleText(list.requireView()).contains("FAY"))
    }

    @Test
    fun aLikeBackShowsUnderMatches() {
        val (gusToken, gusId) = member("gus")
        val (halToken, halId) = member("hal")
        // The two likes go both ways, which is what the test expects to put Hal under matches.
        AppA.post(gusToken, "v1/like_user", "userId", halId)
        AppA.post(halToken, "v1/like_user", "userId", gusId)

        val likes = likesScreen("gus")
        tapTab(likes.findViewById(R.id.ivTop), 1)
        val list = shown(likes, MatchesFragment::class.java)
        assertEquals(listOf(halId), listed(list))
        assertTrue(AppA.visibleText(list.requireView()).contains("HAL"))
    }
}
