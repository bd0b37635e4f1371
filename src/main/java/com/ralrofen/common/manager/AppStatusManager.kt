/*
 * Keeps one shared AppStatusEntity and publishes it through appStatusLiveData after fetching it
 * from the API via RxUtil.ioMain and an HttpResultSubscriber tied to the optional owner. On
 * success the entity is stored, posted, then handed to successUnit. The failure callback is empty,
 * so a failed request leaves the previous value in place.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralrofen.common.data.entity.AppStatusEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

class AppStatusManager {

    companion object {

        @get:JvmName("instanceOf")
        private val instance: AppStatusManager by lazy { AppStatusManager() }

        fun getInstance(): AppStatusManager {
            return instance
        }
    }

    private var appStatusEntity = AppStatusEntity()

    var appStatusLiveData = MutableLiveData(appStatusEntity)

    fun requestAppStatus(
        owner: LifecycleOwner? = null,
        successUnit: (AppStatusEntity) -> Unit = {}
    ) {
        ApiService.api.getAppStatus()
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(owner, {
                    appStatusEntity = it
                    // Posts to the singleton's LiveData even when called on another instance.
                    getInstance().appStatusLiveData.value = appStatusEntity
                    successUnit.invoke(appStatusEntity)
                }, {

                })
            )
    }
}
