/* Stand-in for com.yayandroid:LocationManager 2.x (only 1.0.4 is served, without this API):
 * only the members app B calls, written from its call sites. */
package com.yayandroid.locationmanager.listener;

import android.location.Location;
import android.os.Bundle;

public interface LocationListener {
    void onLocationChanged(Location location);

    void onLocationFailed(int type);

    void onProcessTypeChanged(int processType);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
