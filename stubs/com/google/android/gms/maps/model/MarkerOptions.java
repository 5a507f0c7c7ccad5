// Stand-in for Google Maps' MarkerOptions (Google Play services, absent here).
package com.google.android.gms.maps.model;

/**
 * Only position and snippet are kept, unlike the real class.
 */
public final class MarkerOptions {
    private LatLng position;
    private String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }
}
