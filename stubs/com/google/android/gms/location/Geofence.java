// Stand-in for Google Play services' Geofence (a phone's host program, absent here): a circular
// region with a request id.
package com.google.android.gms.location;

public final class Geofence {
    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * Builds without any checks here; Play services throws when the region, transition types
         * or expiration are not set.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
