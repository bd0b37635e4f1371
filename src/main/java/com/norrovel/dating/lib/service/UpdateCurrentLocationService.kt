/*
 * Sends an address from the intent extras, plus GPS latitude and longitude strings, to the server
 * for the current user, then copies the address into the cached profile once the server reports
 * success. Callers must put the values under the companion's keys.
 */
package com.norrovel.dating.lib.service

import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.norrovel.dating.lib.app.App
import com.norrovel.dating.lib.bean.BaseBean
import com.norrovel.dating.lib.http.CustomCallBack
import com.norrovel.dating.lib.http.RestClient
import retrofit2.Call

/**
 * 更新当前地址位置服务
 */
class UpdateCurrentLocationService : JobIntentService() {

    /**
     * The key constants are the contract between code that builds the intent and onHandleWork,
     * which reads them.
     */
    companion object {
        /**
         * 服务id
         */
        const val SERVICE_ID = 1000
        /**
         * 地址key
         */
        const val KEY_ADDRESS = "address"

        /**
         * gps纬度值
         */
        const val KEY_GPS_LAT = "gps_latitude"

        /**
         * gps经度值
         */
        const val KEY_GPS_LON = "gps_longitude"
    }

    /**
     * 处理更新地址
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onHandleWork(intent: Intent) {
        val address = intent.getStringExtra(KEY_ADDRESS)
        val gpsLat = intent.getStringExtra(KEY_GPS_LAT)
        val gpsLon = intent.getStringExtra(KEY_GPS_LON)
        // Stops before any request when the address is null or empty, or no user with an id is
        // cached.
        if (TextUtils.isEmpty(address) || App.getUser_2() == null || App.getUser_2().isUserIdNull()) {
            return
        }
        // The GPS values may be null and are passed as given; enqueue is asynchronous, so this
        // method returns before the response.
        RestClient.updateCurrentLocation(address, App.user.usr_id, gpsLat, gpsLon)
            .enqueue(object : CustomCallBack<BaseBean>() {
                // On error the cached location is left unchanged.
                override fun onError(errorBean: BaseBean) {
                }

                override fun onSuccess(call: Call<BaseBean>, response: BaseBean) {
                    // 更新本地缓存的当前地址
                    App.user.complete_profile_info.about.current_location = address
                }
            })
    }
}
