/*
 * Receives each new Firebase messaging token, logs it and passes it to PushUtils.register, which
 * uploads it only when a session path exists.
 */
package com.norrovel.dating.lib.google.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.orhanobut.logger.Logger;

public class FCMFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Logger.d("FirebaseInstanceIDService Refreshed token: " + refreshedToken);
        PushUtils.register(refreshedToken);
    }

}
