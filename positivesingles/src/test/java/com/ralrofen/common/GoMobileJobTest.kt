/*
 * When the app status endpoint returns down_status 1, the main page shows GuideMobileDialog after
 * login. Its button opens the mobile site through an ACTION_VIEW intent, and its close icon
 * dismisses it.
 */
package com.ralrofen.common

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.ralrofen.common.dialog.GuideMobileDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.servera.ServerState
import testing.AppA

/** When server-a says the app is withdrawn (down_status 1), the main page sends the member to the mobile site. */
@RunWith(RobolectricTestRunner::class)
class GoMobileJobTest : AppA.JobTest() {
    @Test
    fun aWithdrawnAppSendsTheMemberToTheMobileSite() {
        ServerState.setContent(AppA.startServer(), "v1/check/app/status", mapOf("down_status" to 1))
        AppA.member("gus@mobile.example", "gus")
        AppA.launch(AppA.logInFromLauncher("gus@mobile.example", "secret12"))
        var dialog: Dialog? = null
        // Polls the shown dialogs for a showing GuideMobileDialog and keeps it in dialog for later
        // taps.
        AppA.waitFor { ShadowDialog.getShownDialogs().firstOrNull { it is GuideMobileDialog && it.isShowing }.also { dialog = it } != null }
        val go = dialog!!.findViewById<TextView>(R.id.tvGoMobile)
        assertEquals("Go to the mobile site", go.text.toString())
        // Drains the intents already started, so the next one read can only come from the tap.
        while (AppA.nextStarted() != null) continue
        AppA.tap(go)
        val site = AppA.nextStarted()
        // The action and the address are compared together as one pair.
        assertEquals(Intent.ACTION_VIEW to "https://www.mobile-site.example/", site.action to site.dataString)
        AppA.tap(dialog!!.findViewById(R.id.ivClose))
        assertFalse(dialog!!.isShowing)
    }
}
