/* Stand-in for com.yayandroid:LocationManager 2.x (only 1.0.4 is served, without this API):
 * only the members app B calls, written from its call sites. */
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
    final boolean keepTracking;
    final GooglePlayServicesConfiguration playServices;
    final DefaultProviderConfiguration defaultProviders;

    LocationConfiguration(Builder b) {
        keepTracking = b.keepTracking;
        playServices = b.playServices;
        // Unlike the library, which leaves this null when unset and throws from build() if Play
        // Services is unset too, this stub fills in defaults.
        defaultProviders = b.defaultProviders == null ? new DefaultProviderConfiguration.Builder().build() : b.defaultProviders;
    }

    public boolean keepTracking() {
        return keepTracking;
    }

    public DefaultProviderConfiguration defaultProviderConfiguration() {
        return defaultProviders;
    }

    public static class Builder {
        boolean keepTracking;
        GooglePlayServicesConfiguration playServices;
        DefaultProviderConfiguration defaultProviders;

        public Builder keepTracking(boolean keep) {
            keepTracking = keep;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration c) {
            playServices = c;
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration c) {
            defaultProviders = c;
            return this;
        }

        public LocationConfiguration build() {
            return new LocationConfiguration(this);
        }
    }
}
