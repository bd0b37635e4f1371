/*
 * Reads the device's newest cached position, turns it into a place description with the platform
 * Geocoder, and can save it to the server. updateLocation checks coarse-location permission
 * through canLocation and picks the newest last-known fix. It reverse-geocodes that fix off the
 * main thread inside the activity's lifecycle scope, then fills the entity and hands it to the
 * callback. No fresh fix is requested.
 */
package com.ralrofen.common.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ralrofen.common.data.entity.LocationAndGPSEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale

/**
 * The device's place: whether the app may read it, and the newest known fix with its address, which
 * can also be saved as the user's current location.
 */
class CustomLocationManager(private val activity: BaseActivity) {

    fun canLocation(): Boolean = ContextCompat.checkSelfPermission(
        activity, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /** Gives null without permission or without any fix. */
    fun updateLocation(callback: (LocationAndGPSEntity?) -> Unit, withLoading: Boolean = true, isSave: Boolean = false) {
        if (!canLocation()) return callback(null)
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Fixes from all enabled providers compete by time, so a network fix newer than the gps
        // one wins.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return callback(null)
        if (withLoading) activity.showLoading()
        // If the activity is destroyed mid-lookup, the coroutine is cancelled and the callback
        // never runs.
        activity.lifecycleScope.launch {
            val entity = LocationAndGPSEntity(location.latitude, location.longitude)
            val address = withContext(Dispatchers.IO) {
                try {
                    Geocoder(activity, Locale.US).getFromLocation(entity.lat, entity.lon, 1)
                } catch (e: IOException) {
                    null
                }
            }?.firstOrNull()
            address?.let {
                entity.country = it.countryName ?: ""
                entity.countCode = it.countryCode ?: ""
                entity.state = it.adminArea ?: ""
                entity.city = it.locality ?: ""
            }
            entity.curAddress = entity.toDotAddress()
            if (withLoading) activity.dismissLoading()
            if (isSave) {
                // The save is not awaited; the callback gets the entity right away.
                ApiService.api.updateLocation(entity.lat.toString(), entity.lon.toString(), curAddress = entity.curAddress)
                    .compose(RxUtil.ioMain())
                    .subscribe(HttpResultSubscriber(activity))
            }
            callback(entity)
        }
    }
}
