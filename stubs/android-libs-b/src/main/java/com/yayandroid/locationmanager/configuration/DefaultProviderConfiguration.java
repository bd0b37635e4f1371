/* Stand-in for com.yayandroid:LocationManager 2.x (only 1.0.4 is served, without this API):
 * only the members app B calls, written from its call sites. */
package com.yayandroid.locationmanager.configuration;

public class DefaultProviderConfiguration {
    public final long requiredTimeInterval, requiredDistanceInterval, acceptableTimePeriod;
    public final float acceptableAccuracy;

    DefaultProviderConfiguration(Builder b) {
        requiredTimeInterval = b.requiredTimeInterval;
        requiredDistanceInterval = b.requiredDistanceInterval;
        acceptableTimePeriod = b.acceptableTimePeriod;
        acceptableAccuracy = b.acceptableAccuracy;
    }

    public static class Builder {
        long requiredTimeInterval, requiredDistanceInterval, acceptableTimePeriod = 5 * 60 * 1000;
        float acceptableAccuracy = 5f;

        public Builder requiredTimeInterval(long ms) {
            requiredTimeInterval = ms;
            return this;
        }

        public Builder requiredDistanceInterval(long m) {
            requiredDistanceInterval = m;
            return this;
        }

        public Builder acceptableAccuracy(float m) {
            acceptableAccuracy = m;
            return this;
        }

        public Builder acceptableTimePeriod(long ms) {
            acceptableTimePeriod = ms;
            return this;
        }

        /**
         * Both arguments are ignored, so there is no wait before switching provider, unlike the
         * library, which waits this long for a provider before falling back.
         */
        public Builder setWaitPeriod(int providerType, long ms) {
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
