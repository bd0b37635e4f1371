/*
 * End-to-end job against the stub server. The festival status endpoint reports FIRST_EVENT_ID as
 * running, a member logs in from the launcher, and FestivalActivity must open. Its Lottie card
 * must be shown, have a size and have a composition loaded, and the server must record a join row
 * for that member and event. Tapping cancel must then finish the screen.
 */
package com.ralrofen.common

import com.airbnb.lottie.LottieAnimationView
import com.ralrofen.common.activity.festival.FIRST_EVENT_ID
import com.ralrofen.common.activity.festival.FestivalActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.servera.ServerState
import testing.AppA

/** While the operator runs a festival event, the main page opens its card; the member joins it and closes it. */
@RunWith(RobolectricTestRunner::class)
class FestivalJobTest : AppA.JobTest() {
    @Test
    fun theFestivalCardShowsTheMemberJoinsAndClosesIt() {
        val server = AppA.startServer()
        ServerState.setContent(server, "v1/event/christmas/status", mapOf("event_id" to FIRST_EVENT_ID, "status" to true))
        // The second value is the member's id, which the join row's owner column must equal.
        val (_, eve) = AppA.member("eve@festival.example", "eve")
        AppA.launch(AppA.logInFromLauncher("eve@festival.example", "secret12"))
        val festival = AppA.next(FestivalActivity::class.java)
        val card = festival.findViewById<LottieAnimationView>(R.id.iv_christmas)
        // A card that is merely shown is not enough: it must also be laid out with non-zero size
        // and hold a composition.
        AppA.waitFor { card.isShown && card.width > 0 && card.height > 0 && card.composition != null }
        // Polls the server's event_joins rows until one matches both this member and the event.
        AppA.waitFor { server.rows("event_joins").any { it["owner"] == eve && it["event"] == FIRST_EVENT_ID } }
        AppA.tap(festival, R.id.iv_cancel)
        assertTrue(festival.isFinishing)
    }
}
