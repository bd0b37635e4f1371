// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer.api), which no registry serves:
// written from its caller, the AppsFlyer SDK. The GetApps store's referrer service can't be reached
// here, so a connection always ends with SERVICE_UNAVAILABLE and the client never becomes ready.
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {

    /** Response code of a referrer service that can't be reached. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public void endConnection() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
