// Stand-in for Google Maps' Marker (Google Play services, absent here). The options used here set
// no title, so a marker's title stays null.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String snippet;

    public Marker(LatLng position, String snippet) {
        this.position = position;
        this.snippet = snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return null;
    }
}
