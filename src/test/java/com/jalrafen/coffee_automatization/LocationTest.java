/*
 * Robolectric tests of location handling in MainActivity. The geofence tests read module "5" from
 * the cached module map: geofences are added while it is present and removed once it is gone. The
 * venue tests need the permission and a last known location. With both, the location is stored and
 * the backend's venues replace the cached two, nearest first. Without the permission a request is
 * made and the update waits for its grant. Without a location nothing changes.
 */
package com.jalrafen.coffee_automatization;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.LocationServices;
import com.jalrafen.coffee_automatization.activity.MainActivity;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.ModulesData;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.model.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.idleUntil;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * The JSON order is far, near, mid. From (55.75, 37.62), near is about 0.001 degrees away, mid
     * about 0.15 and far about 4, so the sorted cache must read "near mid far".
     */
    private static final String BACKEND_VENUES = "{\"venues\":["
            + "{\"id\":\"far\",\"title\":\"Far\",\"lat\":59.93,\"lon\":30.33},"
            + "{\"id\":\"near\",\"title\":\"Near\",\"lat\":55.751,\"lon\":37.618},"
            + "{\"id\":\"mid\",\"title\":\"Mid\",\"lat\":55.9,\"lon\":37.5}]}";

    private static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This always-true condition just idles the looper once so the posted startup work runs.
        idleUntil(() -> true);
        return activity;
    }

    private static void lastLocation(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The timestamp is set to now so the simulated fix is current.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static String venueIds() {
        String ids = "";
        for (Venue venue : LoadedData.getVenues(app())) {
            ids += venue.getId() + " ";
        }
        return ids.trim();
    }

    @Test
    public void module5AddsGeofencesAndReportsTheSuccess() throws Exception {
        AppTestSupport.backend("{}");
        prefs(AppConfigData.PREFS).putString(AppConfigData.Keys.GOOGLE_ANALYTICS_KEY, "UA-1").commit();
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).commit();
        // The time is in seconds: two days back plus 60 s of margin, so it stays past the two-day
        // mark while the test runs.
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400 - 60;
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"5\":{\"last_order_timestamp\":" + twoDaysAgo + "}}").commit();
        start();
        idleUntil(() -> UserData.isGeofenceAdded(app()));
        // The geofence is keyed by GEOFENCE_TAG plus "_" and venue id 2. The last hit's action and
        // label (&ea, &el) must report success for that id.
        assertTrue(LocationServices.GeofencingApi.getGeofences().containsKey(Constants.GEOFENCE_TAG + "_2"));

        Tracker tracker = ((ApplicationClass) app()).getTracker();
        Map<String, String> hit = tracker.getHits().get(tracker.getHits().size() - 1);
        assertEquals("geo_push_on_success", hit.get("&ea"));
        assertEquals("2", hit.get("&el"));
    }

    @Test
    public void withoutModule5TheGeofencesAreRemoved() throws Exception {
        AppTestSupport.backend("{}");
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).commit();
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"5\":{}}").commit();
        start();
        idleUntil(() -> UserData.isGeofenceAdded(app()));

        // The second launch has no module "5", so the flag must clear and the geofence for venue 1
        // must be gone.
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{}").commit();
        start();
        idleUntil(() -> !UserData.isGeofenceAdded(app()));
        assertFalse(LocationServices.GeofencingApi.getGeofences().containsKey(Constants.GEOFENCE_TAG + "_1"));
    }

    @Test
    public void withPermissionTheLocationIsStoredAndTheNearestVenuesReplaceTheCache() throws Exception {
        AppTestSupport.backend(BACKEND_VENUES);
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).putInt(LoadedData.VENUES_SIZE, 2).commit();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastLocation(55.75, 37.62);
        start();
        // The wait ends once the cache holds the three backend venues. The stored location comes
        // back as floats, so it is compared as floats.
        idleUntil(() -> LoadedData.getVenuesSize(app()) == 3);
        assertEquals("near mid far", venueIds());
        assertEquals(55.75f, app().getSharedPreferences(UserData.PREFS, 0).getFloat(UserData.CURRENT_LATITUDE, 0), 0);
        assertEquals(37.62f, app().getSharedPreferences(UserData.PREFS, 0).getFloat(UserData.CURRENT_LONGITUDE, 0), 0);
    }

    @Test
    public void withoutPermissionItIsAskedAndTheGrantUpdatesTheVenues() throws Exception {
        AppTestSupport.backend(BACKEND_VENUES);
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).putInt(LoadedData.VENUES_SIZE, 2).commit();
        lastLocation(55.75, 37.62);
        MainActivity activity = start();
        // 16 is the request code the screen uses. The sleep and idle give a background update time
        // to happen; the count staying 2 shows that none ran.
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);
        Thread.sleep(200);
        idleUntil(() -> true);
        assertEquals(2, LoadedData.getVenuesSize(app()));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This sends the grant through the same callback and code the system would use, which must
        // start the venue update.
        activity.onRequestPermissionsResult(16, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> LoadedData.getVenuesSize(app()) == 3);
        assertEquals("near mid far", venueIds());
    }

    @Test
    public void withoutALastLocationNothingChanges() throws Exception {
        AppTestSupport.backend(BACKEND_VENUES);
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).putInt(LoadedData.VENUES_SIZE, 2).commit();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        Thread.sleep(200);
        idleUntil(() -> true);
        // With no last location, the cached ids "1 2" stay in order and no latitude is ever
        // written.
        assertEquals("1 2", venueIds());
        assertFalse(app().getSharedPreferences(UserData.PREFS, 0).contains(UserData.CURRENT_LATITUDE));
    }
}
