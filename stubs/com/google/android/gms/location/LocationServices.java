// Stand-in for Google Play services' LocationServices (a phone's host program, absent here). The
// fused location is Android's LocationManager last known location; geofences are kept in memory
// and each call reports its Status to the callback on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    public static class FusedLocationProviderApi {
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) {
                return null;
            }
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }
    }

    public static class GeofencingApi {
        /**
         * Geofences are only stored here, keyed by request id, so a repeated id replaces the
         * earlier fence; no transition is ever detected or delivered, unlike the real API, which
         * sends a PendingIntent on entry or exit.
         */
        private final Map<String, Geofence> geofences = new LinkedHashMap<>();

        public synchronized void addGeofences(GoogleApiClient client, List<Geofence> fences, ResultCallback<Status> callback) {
            if (client.isConnected()) {
                for (Geofence fence : fences) {
                    geofences.put(fence.getRequestId(), fence);
                }
            }
            report(client, callback);
        }

        public synchronized void removeGeofences(GoogleApiClient client, List<String> requestIds, ResultCallback<Status> callback) {
            if (client.isConnected()) {
                geofences.keySet().removeAll(requestIds);
            }
            report(client, callback);
        }

        /**
         * The real GeofencingApi has no such method.
         */
        public synchronized Map<String, Geofence> getGeofences() {
            return new LinkedHashMap<>(geofences);
        }

        private void report(GoogleApiClient client, final ResultCallback<Status> callback) {
            final Status status = new Status(client.isConnected() ? Status.SUCCESS : Status.NOT_CONNECTED);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(status);
                }
            });
        }
    }
}
