package com.ralrofen.common

import com.google.firebase.messaging.FirebaseMessagingService
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.utils.Flog

class FCMFirebaseInstanceIDService : FirebaseMessagingService() {

    /**
     * The token is saved locally before the server call, so the stored copy survives if that
     * request fails. subscribe() has no error consumer, so a failure goes to RxJavaPlugins' error
     * handler.
     */
    override fun onNewToken(newFireBaseToken: String) {
        super.onNewToken(newFireBaseToken)
        Flog.d(TAG, newFireBaseToken)
        SharedPreferenceUtil.put(KEY_FIRE_BASE_TOKEN, newFireBaseToken, false)
        ApiService.api.setDevice(newFireBaseToken)
            .compose(RxUtil.ioMain())
            .subscribe()
    }

    companion object {
        const val TAG = "FCMFirebaseInstanceIDService"
    }
}
