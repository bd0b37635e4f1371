/*
 * Keeps one shared AppMemberEntity and publishes it through appMemberLiveData after fetching it
 * from the API. Each request goes through RxUtil.ioMain and an HttpResultSubscriber tied to the
 * optional owner. On success the result is stored, posted, then passed to successUnit; on failure
 * only failUnit runs, if given.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

class AppMemberManager {

    companion object {

        @get:JvmName("instanceOf")
        private val instance: AppMemberManager by lazy { AppMemberManager() }

        fun getInstance(): AppMemberManager {
            return instance
        }
    }

    private var appMember = AppMemberEntity()

    var appMemberLiveData = MutableLiveData(appMember)

    fun requestAppMemberInfo(
        owner: LifecycleOwner? = null,
        successUnit: (AppMemberEntity) -> Unit = {},
        failUnit: (() -> Unit)? = null
    ) {
        ApiService.api.getAppMemberCount()
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(owner, {
                    appMember = it
                    // Writes to the lazily created singleton's LiveData, not this instance's.
                    getInstance().appMemberLiveData.value = appMember
                    successUnit.invoke(it)
                }, {
                    failUnit?.invoke()
                })
            )
    }
}
