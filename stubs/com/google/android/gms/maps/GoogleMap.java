// Stand-in for Google Maps' GoogleMap (Google Play services, absent here). Markers are plain views
// in the map fragment's layout, and a tap on one goes to the marker-click listener; the camera and
// the my-location layer are recorded, and the my-location button is a plain view too.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final ViewGroup layout;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private Button myLocationButton;
    private CameraPosition cameraPosition;

    GoogleMap(ViewGroup layout) {
        this.layout = layout;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition(), options.getSnippet());
        Button view = new Button(layout.getContext());
        view.setText(marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, or one that returns false, only the camera moves here; Google
                // Maps also opens the marker's info window.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            }
        });
        layout.addView(view);
        return marker;
    }

    /**
     * Sets the position at once, with no animation, unlike Google Maps, which animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.resolve(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && myLocationButton == null) {
            myLocationButton = new Button(layout.getContext());
            myLocationButton.setContentDescription("My Location");
            myLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myLocationButtonClickListener == null || !myLocationButtonClickListener.onMyLocationButtonClick()) {
                        Location location = getMyLocation();
                        if (location != null) {
                            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                        }
                    }
                }
            });
            layout.addView(myLocationButton);
        } else if (!enabled && myLocationButton != null) {
            layout.removeView(myLocationButton);
            myLocationButton = null;
        }
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /** The last known location, or null without one; throws while the my-location layer is off. */
    public Location getMyLocation() {
        if (myLocationButton == null) {
            throw new IllegalStateException("My location layer not enabled");
        }
        LocationManager manager = (LocationManager) layout.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
