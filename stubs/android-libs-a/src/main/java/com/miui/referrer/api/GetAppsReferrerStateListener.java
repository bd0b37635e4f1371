// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer.api), which no registry serves:
// written from its caller, the AppsFlyer SDK, which looks the API up and uses it when present.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
