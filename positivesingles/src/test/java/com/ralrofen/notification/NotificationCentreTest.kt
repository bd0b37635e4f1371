package com.ralrofen.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.router.CompNotification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppA

/** The notification centre lists what other members did with my profile. */
@RunWith(RobolectricTestRunner::class)
class NotificationCentreTest : AppA.JobTest() {
    private fun member(name: String) = AppA.member("$name@notify.example", name)

    @Test
    fun aCommentOnMyProfileIsListed() {
        val (_, annId) = member("ann")
        val (benToken, _) = member("ben")
        AppA.post(benToken, "v1/profile/comment/add", "profId", annId, "text", "Love your hiking photos")
        AppA.post(benToken, "v1/like_user", "userId", annId) // a like is no notification-centre item

        AppA.logInFromLauncher("ann@notify.example", "secret12")
        // no screen of the app links the notification centre yet (see README): opened by its route
        ARouter.getInstance().build(CompNotification.Notification.PATH).navigation()
        val centre = AppA.launch(AppA.nextStarted())
        val rows = { centre.findViewById<RecyclerView>(com.ralrofen.common.R.id.rv_list) }
        AppA.waitFor { rows()?.findViewById<View>(R.id.tv_content) != null }
        assertEquals(1, rows()!!.childCount)
        assertEquals("ben commented on your profile", rows()!!.getChildAt(0).findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
