/* Stand-in for com.yayandroid:LocationManager 2.x (only 1.0.4 is served, without this API):
 * only the members app B calls, written from its call sites. */
package com.yayandroid.locationmanager.configuration;

/** Play Services are not used by the stand-in; the platform providers always serve the request. */
public class GooglePlayServicesConfiguration {
    public static class Builder {
        public Builder fallbackToDefault(boolean b) {
            return this;
        }

        public Builder askForGooglePlayServices(boolean b) {
            return this;
        }

        public Builder askForSettingsApi(boolean b) {
            return this;
        }

        public Builder failOnConnectionSuspended(boolean b) {
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean b) {
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean b) {
            return this;
        }

        public Builder setWaitPeriod(long ms) {
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration();
        }
    }
}
