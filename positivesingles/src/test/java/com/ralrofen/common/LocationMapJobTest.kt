/*
 * Opens ChooseLocationMapActivity by its route from a signed-in main screen. The test checks that
 * its SupportMapFragment view is shown and that the three scope buttons carry their labels. With
 * no location chosen, tapping the single visible Save must bring up a toast asking for one.
 */
package com.ralrofen.common

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.maps.SupportMapFragment
import com.ralrofen.common.activity.ChooseLocationMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppA

/** The map location screen opens; without Play services its map stays empty, so saving asks for a location. */
@RunWith(RobolectricTestRunner::class)
class LocationMapJobTest : AppA.JobTest() {
    @Test
    fun theMapScreenOpensWithItsMapAndButtons() {
        AppA.member("lia@map.example", "lia")
        val main = AppA.launch(AppA.logInFromLauncher("lia@map.example", "secret12"))
        // nothing in the app opens the screen: its route
        ARouter.getInstance().build("/common/chooseMap").navigation(main)
        val screen = AppA.next(ChooseLocationMapActivity::class.java)
        val map = screen.supportFragmentManager.findFragmentById(R.id.map)
        assertTrue(map is SupportMapFragment && map.requireView().isShown)
        assertEquals(listOf("World", "Continent", "City"), listOf(R.id.btWorld, R.id.btContinent, R.id.btCity).map { screen.findViewById<TextView>(it).text.toString() })
        // Collects every view whose text is Save. single fails unless exactly one of them is
        // shown.
        val save = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "Save", View.FIND_VIEWS_WITH_TEXT) }.single { it.isShown }
        AppA.tap(save)
        // The toast text is trimmed before it is compared.
        AppA.waitFor { ShadowToast.getLatestToast()?.let { AppA.visibleText(it.view).trim() } == "Please choose a location." }
    }
}
