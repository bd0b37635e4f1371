/*
 * Shows a location prompt where both buttons end in answered(). Allow first runs the system
 * request for coarse and fine location, and Later skips it. answered() marks today's prompt as
 * shown and then posts ClickDiscoverLocationPermissionEvent, so a host reacting to the event
 * already sees the flag set.
 */
package com.ralrofen.discover.fragment

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ralrofen.common.event.ClickDiscoverLocationPermissionEvent
import com.ralrofen.common.manager.showedToday
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper

/**
 * Asks for location access over Spark (state 5) and Browse. Either answer counts as today's prompt;
 * the hosts look again on ClickDiscoverLocationPermissionEvent.
 */
@Route(path = "/discover/locationPermission")
class LocationPermissionFragment : BaseFragment() {

    /**
     * Looked up lazily through bind, so it is only usable from initView on, once the fragment's
     * view exists.
     */
    private val btAllow by bind<Button>(R.id.btAllow)
    private val tvLater by bind<TextView>(R.id.tvLater)

    override fun getLayoutResId(): Int = R.layout.fragment_location_permission

    override fun initView(root: View) {
        btAllow.click {
            XXPermissions.with(requireActivity())
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(object : OnPermissionCallback {
                    // A full grant, a partial grant and a denial all take the same path, and the
                    // outcome itself is not recorded here.
                    override fun onGranted(permissions: List<String>, all: Boolean) = answered()
                    override fun onDenied(permissions: List<String>, never: Boolean) = answered()
                })
        }
        tvLater.click { answered() }
    }

    private fun answered() {
        // This has to run before the post below, so a host that re-checks on the event sees the
        // prompt as already shown.
        showedToday("KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)", true)
        EventBusHelper.post(ClickDiscoverLocationPermissionEvent())
    }
}
