// Stand-in for play-services-location LocationRequest: what FusedLocationProviderClient passes on
// to LocationManager (interval and minimum distance).
package com.google.android.gms.location;

public final class LocationRequest {

    /** @deprecated as in the library: use Priority.PRIORITY_HIGH_ACCURACY. */
    @Deprecated
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private final long intervalMillis;
    private final long minUpdateIntervalMillis;
    private final int priority;
    private final boolean waitForAccurateLocation;
    private final float minUpdateDistanceMeters;

    private LocationRequest(Builder builder) {
        intervalMillis = builder.intervalMillis;
        minUpdateIntervalMillis = builder.minUpdateIntervalMillis;
        priority = builder.priority;
        waitForAccurateLocation = builder.waitForAccurateLocation;
        minUpdateDistanceMeters = builder.minUpdateDistanceMeters;
    }

    /**
     * Only this and getMinUpdateDistanceMeters can be read back, whereas the library also offers
     * getPriority, getMinUpdateIntervalMillis and isWaitForAccurateLocation.
     */
    public long getIntervalMillis() {
        return intervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public static final class Builder {

        private long intervalMillis;
        private long minUpdateIntervalMillis = -1;
        private int priority = 102;
        private boolean waitForAccurateLocation;
        private float minUpdateDistanceMeters;

        /**
         * Keeps any value, whereas the library's builder throws IllegalArgumentException for a
         * negative interval or distance or an unknown priority.
         */
        public Builder(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            this.waitForAccurateLocation = waitForAccurateLocation;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float minUpdateDistanceMeters) {
            this.minUpdateDistanceMeters = minUpdateDistanceMeters;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
