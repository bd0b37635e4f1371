package com.ralrofen.common

import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.notification.NotificationUtil
import com.ralrofen.common.notification.PushConstants
import com.ralrofen.common.notification.PushEnum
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

    /**
     * A push's data goes to NotificationUtil by its type: a chat message (text or photo) as the
     * message notification that opens the chat, every other type as the notification of its kind.
     * Firebase calls this off the main thread; the notifications load avatars with Glide, which
     * needs the main thread.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = HashMap(remoteMessage.data)
        Handler(Looper.getMainLooper()).post {
            when (data[PushConstants.PUSH_PARAMS_TYPE]) {
                PushEnum.Message.pushType, PushEnum.Image.pushType -> NotificationUtil.showMessageOfflineNotification(data)
                else -> NotificationUtil.showMasonOfflineNotification(data)
            }
        }
    }

    companion object {
        const val TAG = "FCMFirebaseInstanceIDService"
    }
}
