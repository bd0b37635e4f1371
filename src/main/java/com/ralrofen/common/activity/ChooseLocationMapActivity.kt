/*
 * Lets the user pick a point on a Google map and returns it to the caller as JSON, together with a
 * reverse-geocoded address string. A JSON extra can set the starting point; without one, the
 * device location is fetched once location permission is granted. Map taps, the starting point and
 * location fixes all go through changeMarker, which replaces the single tracked marker. Saving
 * reads that marker, geocodes it off the main thread and finishes with RESULT_OK.
 */
package com.ralrofen.common.activity

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonSyntaxException
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.LocationAndGPSEntity
import com.ralrofen.common.manager.CustomLocationManager
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/common/chooseMap")
class ChooseLocationMapActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Looked up lazily on first use; the cast throws if the layout has no SupportMapFragment with
     * id map.
     */
    private val mapFragment: SupportMapFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    }
    private val btWorld: Button by bind(R.id.btWorld)
    private val btContinent: Button by bind(R.id.btContinent)
    private val btCity: Button by bind(R.id.btCity)
    private val btZoomOut: ImageView by bind(R.id.btZoomOut)
    private val btZoomIn: ImageView by bind(R.id.btZoomIn)
    private val btLocation: ImageView by bind(R.id.btLocation)

    /**
     * The google map object.
     */
    private var mMap: GoogleMap? = null

    /**
     * A point on the map. A marker displays an icon image at a particular position on the map.
     */
    private var marker: Marker? = null

    /**
     * Starting point parsed from the intent, then overwritten by any later device location fix;
     * onMapReady uses it to choose the first camera position.
     */
    private var locationEntity: LocationAndGPSEntity? = null

    //上帝视角 1:world; 5:landmass/continent; 10:city; 15:streets; 20:buildings; 21:maximum
    /**
     * Default zoom level num.
     */
    private val defaultZoomNum = 10f

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_location_map
    }

    override fun initView() {
        toolbar.left(R.drawable.icon_back).click { onBackPressed() }
        toolbar.center(string(R.string.label_travel_location))
        toolbar.right(getString(com.ralrofen.libs.R.string.label_save)).click {
            // Saving is refused until a marker exists, which happens after a map tap, a starting
            // point or a location fix.
            if(marker == null) {
                ToastUtils.textToast("Please choose a location.")
                return@click
            }
            val lat = marker!!.position.latitude
            val lng = marker!!.position.longitude
            // The job runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before geocoding returns, and no result is set.
            geoJob = lifecycleScope.launch {
                val curAddress = getAddressByGps(lat, lng)
                finish(LocationAndGPSEntity(lat, lng, curAddress))
            }
        }
        // onMapReady runs later, and mMap stays null until then, so the zoom buttons do nothing
        // before the map is ready.
        mapFragment.getMapAsync(this)
        btWorld.click {
            zoomTo(1f)
        }
        btContinent.click {
            zoomTo(5f)
        }
        btCity.click {
            zoomTo(10f)
        }
        btZoomOut.click {
            zoomBy(-2f)
        }
        btZoomIn.click {
            zoomBy(2f)
        }
        btLocation.click {
            myLocation()
        }
    }

    /**
     * If the JSON is malformed, the error is logged and locationEntity stays null, so onMapReady
     * falls back to the device location.
     */
    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        val str = intent.getStringExtra("RESULT_CURRENT_LOCATION_STR")
        if (!TextUtils.isEmpty(str)) {
            locationEntity = try {
                JsonUtil.fromJson(str, LocationAndGPSEntity::class.java)
            } catch (e: JsonSyntaxException) { Flog.e(e); null}
        }
    }

    /**
     * Writes the result under the same extra key that is read on input, so a caller can pass a
     * previous result back in to reopen the map at that point.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun finish(locationEntity: LocationAndGPSEntity) {
        val str = JsonUtil.toJson(locationEntity)
        val intent = Intent()
        intent.putExtra("RESULT_CURRENT_LOCATION_STR", str)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * With a marker, the camera centres on it at an absolute zoom level; for example, the City
     * button gives zoom 10 at the marker. Without a marker, the current centre is kept.
     */
    private fun zoomTo(zoom: Float) {
        mMap?.apply {
            val cameraUpdate = marker?.position?.let {
                CameraUpdateFactory.newLatLngZoom(it, zoom)
            } ?: CameraUpdateFactory.zoomTo(zoom)
            moveCamera(cameraUpdate)
        }
    }

    /**
     * Relative zoom: with a marker at current zoom 8, zoom-in moves to 8 + 2 = 10 centred on the
     * marker. The max zoom preference of 15 still caps the result.
     */
    private fun zoomBy(zoom: Float) {
        mMap?.apply {
            val cameraUpdate = marker?.position?.let {
                CameraUpdateFactory.newLatLngZoom(it, cameraPosition.zoom + zoom)
            } ?: CameraUpdateFactory.zoomBy(zoom)
            moveCamera(cameraUpdate)
            Flog.d("Zoom=${cameraPosition.zoom}")
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings // init
        googleMap.setMaxZoomPreference(15f)
        // Returning true consumes the tap, so the map's default my-location behaviour is replaced
        // by myLocation.
        googleMap.setOnMyLocationButtonClickListener { myLocation(); return@setOnMyLocationButtonClickListener true }
        googleMap.setOnMapClickListener { latLng ->
            Flog.d("${latLng.latitude}, ${latLng.longitude}")
            changeMarker(latLng)
        }
        // Must be assigned before changeMarker below, which does nothing while mMap is null.
        mMap = googleMap
        // A starting point of exactly 0,0 is shown at world zoom 1, any other at zoom 10, with the
        // marker placed in both cases. With no starting point, a tap on the location button is
        // simulated.
        if (locationEntity != null) {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                LatLng(locationEntity!!.lat, locationEntity!!.lon),
                if (locationEntity!!.lat == 0.0 && locationEntity!!.lon == 0.0) 1f else defaultZoomNum))
            changeMarker(LatLng(locationEntity!!.lat, locationEntity!!.lon))
        } else btLocation.callOnClick()
    }

    private fun requestPermission(success: () -> Unit = {}) {
        XXPermissions.with(this)
            .permission(
                "android.permission.ACCESS_FINE_LOCATION"
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // success runs only when every requested permission is granted; on denial
                    // nothing happens.
                    if (all) success()
                }
            })
    }

    private fun myLocation() = requestPermission {
        showLoading()
        // The loading indicator is shown here, hence withLoading = false. A null fix only hides
        // the indicator and leaves the map unchanged.
        CustomLocationManager(this).updateLocation({ entity: LocationAndGPSEntity? ->
            dismissLoading()
            entity?.let {
                locationEntity = it
                val latLng = LatLng(it.lat, it.lon)
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoomNum))
                changeMarker(latLng)
            }
        }, withLoading = false)
    }

    fun changeMarker(latLng: LatLng) {
        marker?.remove()
        mMap?.apply {
            // If mMap is null, the old marker is removed but the reference still points to it.
            marker = addMarker(MarkerOptions().position(latLng))
            Flog.d("Zoom=${cameraPosition.zoom}")
        }
    }

    private var geoJob: Job? = null
    /**
     * Requests up to 5 addresses, and each field takes the first non-empty value across them. For
     * example, if the first address lacks a locality and the second has one, city comes from the
     * second. On IOException the list is empty and curAddress keeps the value the constructor
     * gives it.
     */
    suspend fun getAddressByGps(lat: Double, lng: Double, withLoading: Boolean = false): String {
        if(withLoading) showLoading()
        var addrList = try {
            withContext(Dispatchers.IO) {
                val geoCoder = Geocoder(baseContext, Locale.US)
                geoCoder.getFromLocation(lat, lng, 5) // first: the latitude, second: the longitude, result: return max addr num.
            }
        } catch (e: IOException) { Flog.e(e); listOf<Address>() }
        val locationAndGPSEntity = LocationAndGPSEntity(lat, lng)
        addrList.forEach {
            if(locationAndGPSEntity.country.isEmpty()) locationAndGPSEntity.country = it.countryName ?: ""
            if(locationAndGPSEntity.state.isEmpty()) locationAndGPSEntity.state = it.adminArea ?: ""
            if(locationAndGPSEntity.city.isEmpty()) locationAndGPSEntity.city = it.locality ?: ""
            // Recomputed after each address, so the returned string reflects every field filled so
            // far.
            locationAndGPSEntity.curAddress = locationAndGPSEntity.toDotAddress()
        }
        // Called even when withLoading is false.
        dismissLoading()
        return locationAndGPSEntity.curAddress
    }
}
