/*
 * Registers and unregisters circular geofences around every venue cached by LoadedData. It uses
 * the Play services geofencing API over a GoogleApiClient the caller supplies. Each fence's
 * request id comes from its venue id, so removal can rebuild the same ids from the same cached
 * list. On success each call records in UserData whether fences are in place. In every case the
 * status goes on to the callback given at construction.
 */
package com.jalrafen.coffee_automatization.geofence;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.model.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or removes one geofence per cached venue for the geo pushes (module 5).
 */
public class GeofenceHelper {
    /**
     * Radius of each venue's circle in meters, the unit setCircularRegion takes.
     */
    private static final float RADIUS_METERS = 300f;

    private final GoogleApiClient googleApiClient;
    private final Context context;
    private final ResultCallback<Status> resultCallback;

    public GeofenceHelper(GoogleApiClient googleApiClient, Context context, ResultCallback<Status> resultCallback) {
        this.googleApiClient = googleApiClient;
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * The same venue always yields the same id, which lets removeGeofences match fences added
     * earlier: venue id 12 gives GEOFENCE_TAG followed by _12.
     */
    private static String requestId(Venue venue) {
        return Constants.GEOFENCE_TAG + "_" + venue.getId();
    }

    public void addGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        for (Venue venue : LoadedData.getVenues(context)) {
            geofences.add(new Geofence.Builder()
                    .setRequestId(requestId(venue))
                    .setCircularRegion(venue.getLat(), venue.getLon(), RADIUS_METERS)
                    .build());
        }
        LocationServices.GeofencingApi.addGeofences(googleApiClient, geofences, new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // The flag changes only on success; a failure leaves it at its old value, and the
                // caller's callback still gets the status.
                if (status.isSuccess()) {
                    UserData.setGeofenceAdded(context, true);
                }
                resultCallback.onResult(status);
            }
        });
    }

    /**
     * Ids are rebuilt from the current cache, so this removes fences only for venues that are
     * cached at the time of the call.
     */
    public void removeGeofences() {
        List<String> ids = new ArrayList<>();
        for (Venue venue : LoadedData.getVenues(context)) {
            ids.add(requestId(venue));
        }
        LocationServices.GeofencingApi.removeGeofences(googleApiClient, ids, new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    UserData.setGeofenceAdded(context, false);
                }
                resultCallback.onResult(status);
            }
        });
    }
}
