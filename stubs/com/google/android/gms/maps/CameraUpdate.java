// Stand-in for Google Maps' CameraUpdate (Google Play services, absent here): a move to a target,
// keeping the current zoom when it gives none.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition resolve(CameraPosition current) {
        float newZoom = zoom != null ? zoom : current != null ? current.zoom : 0f;
        return new CameraPosition(target, newZoom);
    }
}
