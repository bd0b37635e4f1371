/* Stand-in for com.yayandroid:LocationManager 2.x (only 1.0.4 is served, without this API):
 * only the members app B calls, written from its call sites. */
package com.yayandroid.locationmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

/** Gets a fix from the platform GPS/network providers: a recent enough last-known fix, else one update
 *  (kept coming when keepTracking). Fails with 2 without permission, 3 when no provider is enabled. */
public class LocationManager {
    public static final int FAIL_PERMISSION_DENIED = 2, FAIL_NO_PROVIDER = 3;
    private final Context context;
    private final LocationConfiguration configuration;
    private final LocationListener listener;
    private android.location.LocationListener platformListener;

    LocationManager(Builder b) {
        context = b.context;
        configuration = b.configuration;
        listener = b.listener;
    }

    @SuppressLint("MissingPermission")
    public void get() {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationFailed(FAIL_PERMISSION_DENIED);
            return;
        }
        listener.onPermissionGranted(true);
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The Play Services part of the configuration is never read; fixes always come from the
        // platform GPS and network providers, unlike the library, which uses Play Services when
        // they are configured.
        DefaultProviderConfiguration c = configuration.defaultProviderConfiguration();
        String provider = null;
        for (String p : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            if (!lm.isProviderEnabled(p)) continue;
            if (provider == null) provider = p;
            Location last = lm.getLastKnownLocation(p);
            if (last != null && System.currentTimeMillis() - last.getTime() <= c.acceptableTimePeriod
                    && (!last.hasAccuracy() || last.getAccuracy() <= c.acceptableAccuracy) && !configuration.keepTracking()) {
                listener.onLocationChanged(last);
                return;
            }
        }
        if (provider == null) {
            listener.onLocationFailed(FAIL_NO_PROVIDER);
            return;
        }
        platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!configuration.keepTracking()) cancel();
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        lm.requestLocationUpdates(provider, c.requiredTimeInterval, c.requiredDistanceInterval, platformListener, Looper.getMainLooper());
    }

    public void cancel() {
        if (platformListener != null) {
            ((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
            platformListener = null;
        }
    }

    public static class Builder {
        final Context context;
        LocationConfiguration configuration;
        LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder configuration(LocationConfiguration c) {
            configuration = c;
            return this;
        }

        public Builder notify(LocationListener l) {
            listener = l;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
