package com.ralrofen.facebook

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pellevex.positivesingles.activity.DispatcherActivity
import com.ralrofen.common.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppA

/**
 * The welcome screen's Facebook and Google buttons open their sign-in screens; with no
 * Facebook app, no Play services and no network, each comes back to the welcome screen with its error.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest : AppA.JobTest() {

    @Before
    fun asOnADevice() {
        // as on a device: starting an app that is not installed fails; INTERNET is granted at install
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
    }

    /**
     * From the launcher, taps button on the welcome screen; runs the sign-in screen it opens and the
     * SDK's screen that one opens (offline: offline does what the device does with no network) and
     * hands their results back. Returns the welcome screen and the sign-in screen.
     */
    private fun signIn(button: Int, offline: () -> Unit = {}): Pair<Activity, Activity> {
        Robolectric.buildActivity(DispatcherActivity::class.java).setup()
        val welcome = AppA.next()
        AppA.tap(welcome, button)
        val screenStart = AppA.started()
        val screen = AppA.launchForResult(welcome, screenStart)
        val sdkStart = AppA.started()
        val sdk = AppA.launchForResult(screen, sdkStart)
        offline()
        AppA.waitFor { sdk.isFinishing }
        AppA.returnResult(screen, sdkStart, sdk)
        AppA.returnResult(welcome, screenStart, screen)
        return welcome to screen
    }

    private fun toast() = AppA.visibleText(ShadowToast.getLatestToast().view).trim()

    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun facebookSignInFailsBackToTheWelcomeScreen() {
        val (welcome, screen) = signIn(com.ralrofen.sign.R.id.llFb) {
            // Facebook's login page: Robolectric's WebView loads nothing, a device offline reports this
            AppA.waitFor { ShadowDialog.getLatestDialog()?.let { webView(it.window!!.decorView) } != null }
            val page = webView(ShadowDialog.getLatestDialog().window!!.decorView)!!
            shadowOf(page).webViewClient.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", page.url)
        }
        assertEquals(1002, shadowOf(screen).resultCode)
        assertEquals("net::ERR_INTERNET_DISCONNECTED", toast())
        assertFalse(welcome.isFinishing)
        assertFalse(UserManager.getInstance().isLogin())
    }

    @Test
    fun googleSignInFailsBackToTheWelcomeScreen() {
        val (welcome, screen) = signIn(com.ralrofen.sign.R.id.llGoogle)
        assertEquals(1002, shadowOf(screen).resultCode)
        assertEquals(screen.getString(com.ralrofen.common.R.string.net_error), toast())
        assertFalse(welcome.isFinishing)
        assertFalse(UserManager.getInstance().isLogin())
    }
}
