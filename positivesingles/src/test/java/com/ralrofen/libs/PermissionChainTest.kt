/*
 * Runs a DelayAction chain holding one camera PermissionFactor and records what it calls in
 * events. The cases check three outcomes: the action runs at once when the permission is held,
 * waits for the answer to a request when it is not, and is replaced by the denied callback on
 * refusal. The activity is built and resumed when the class is instantiated, so each case gets a
 * fresh one, and tearDown clears the singleton activity register.
 */
package com.ralrofen.libs

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.R as AppCompatR
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.permission.PermissionFactor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PermissionChainTest {

    class Screen : BaseActivity() {
        override fun initBeforeSetContent() = setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        override fun getLayoutId() = 0
        override fun initView() {}
    }

    private val camera = arrayListOf(Manifest.permission.CAMERA)
    private val activity = Robolectric.buildActivity(Screen::class.java).create().resume().get()
    private val events = mutableListOf<String>()

    @After
    fun tearDown() = ActivityStackManager.getInstance().sActivities.clear()

    /**
     * Uses the DelayAction singleton. The denied lambda and the action each append one entry, so
     * events shows which of them ran and in what order.
     */
    private fun runChain() = DelayAction.getInstance()
        .addFactor(PermissionFactor(activity, camera, { events += "denied" }, false))
        .setAction { events += "action" }
        .execute()

    @Test
    fun grantedPermissionRunsTheActionAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        runChain()
        assertEquals(listOf("action"), events)
    }

    @Test
    fun actionWaitsForTheUsersAnswer() {
        runChain()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(camera, request.requestedPermissions.toList())
        assertEquals(emptyList<String>(), events)

        // Feeds the granted result back through the activity with the request's own code; only
        // then does the action run.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("action"), events)
    }

    @Test
    fun deniedPermissionStopsTheChain() {
        runChain()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial runs only the denied callback, never the action.
        assertEquals(listOf("denied"), events)
    }
}
