/*
 * Checks how ActivityStackManager records activities as BaseActivity subclasses are created,
 * finished and destroyed under Robolectric. ScreenA and ScreenB are empty screens that differ only
 * by class, which lets containActivity and clearTask be checked by class name. The manager is a
 * singleton, so tearDown empties sActivities after each case; otherwise one case's activities
 * would carry into the next.
 */
package com.ralrofen.libs

import androidx.appcompat.R as AppCompatR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ActivityStackManagerTest {

    open class ScreenA : BaseActivity() {
        override fun initBeforeSetContent() = setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        override fun getLayoutId() = 0
        override fun initView() {}
    }

    class ScreenB : ScreenA()

    private val stack = ActivityStackManager.getInstance()

    @After
    fun tearDown() = stack.sActivities.clear()

    @Test
    fun activitiesJoinOnCreateAndLeaveOnDestroy() {
        val a = Robolectric.buildActivity(ScreenA::class.java).create()
        val b = Robolectric.buildActivity(ScreenB::class.java).create()
        /**
         * The stack keeps creation order, newest last.
         */
        assertEquals(listOf(a.get(), b.get()), stack.getActivityStack())
        assertTrue(stack.containActivity(ScreenB::class.java.name))

        b.destroy()
        /**
         * Destroying b removes it from the stack, which leaves a as currentActivity.
         */
        assertSame(a.get(), stack.currentActivity())
        assertFalse(stack.containActivity(ScreenB::class.java.name))
    }

    @Test
    fun activeActivitySkipsFinishingOnes() {
        val a = Robolectric.buildActivity(ScreenA::class.java).create().get()
        val b = Robolectric.buildActivity(ScreenB::class.java).create().get()
        b.finish()

        // A finished activity that is not yet destroyed stays current, while getActiveActivity
        // passes over it to one that is not finishing.
        assertSame(b, stack.currentActivity())
        assertSame(a, stack.getActiveActivity())
    }

    @Test
    fun clearTaskKeepsEveryInstanceOfTheGivenClass() {
        val a1 = Robolectric.buildActivity(ScreenA::class.java).create().get()
        val b = Robolectric.buildActivity(ScreenB::class.java).create().get()
        val a2 = Robolectric.buildActivity(ScreenA::class.java).create().get()

        // clearTask finishes every activity whose class differs from a2's, so a1 stays as well; b
        // is both marked finishing and dropped from the stack.
        stack.clearTask(a2)

        assertEquals(listOf(a1, a2), stack.getActivityStack())
        assertTrue(b.isFinishing)
        assertFalse(a1.isFinishing)
    }
}
