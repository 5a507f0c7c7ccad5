/*
 * Robolectric tests of the venues map screen. start points the backend at an empty JSON body and
 * launches the activity with the choose-button extra. It then registers its own OnMapReadyCallback
 * and waits until the map is delivered, so every test reads camera state from a ready map. The
 * venues, module flags and card venues are placed in the SharedPreferences caches before start, so
 * the screen reads them on launch. The map's markers, and the my-location control once the
 * permission is granted, show up as Button views under the map fragment; mapViews counts and
 * clicks those.
 */
package com.jalrafen.coffee_automatization;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.jalrafen.coffee_automatization.activity.AllVenuesActivity;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.ModulesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.find;
import static com.jalrafen.coffee_automatization.AppTestSupport.idleUntil;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllVenuesActivityTest {
    private AllVenuesActivity activity;
    private GoogleMap map;

    /**
     * Each call builds a fresh activity. map must be null beforehand, or idleUntil returns at once
     * with an earlier map.
     */
    private void start(boolean showChooseButton) throws Exception {
        AppTestSupport.backend("{}");
        activity = Robolectric.buildActivity(AllVenuesActivity.class,
                new Intent(app(), AllVenuesActivity.class).putExtra(AllVenuesActivity.SHOW_CHOOSE_BUTTON, showChooseButton))
                .setup().get();
        mapFragment().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        idleUntil(() -> map != null);
    }

    private MapFragment mapFragment() {
        return (MapFragment) activity.getFragmentManager().findFragmentById(R.id.mapview);
    }

    /**
     * This searches the fragment's whole view tree, so any Button in it counts.
     */
    private List<Button> mapViews() {
        return find(mapFragment().getView(), Button.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void venuesAreMarkedAndTheCameraGoesToTheFirst() throws Exception {
        // MainActivityTest.VENUES holds two venues. The assertions expect one marker for each and
        // the camera at the first venue with zoom 12.
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).commit();
        start(false);
        assertEquals(2, mapViews().size());
        CameraPosition camera = map.getCameraPosition();
        assertEquals(55.76, camera.target.latitude, 0);
        assertEquals(37.61, camera.target.longitude, 0);
        assertEquals(12f, camera.zoom, 0);
    }

    @Test
    public void noVenuesNoMarkersAndNoCameraMove() throws Exception {
        // With no cached venues the camera never moves, so getCameraPosition stays null rather
        // than showing some default place.
        start(false);
        assertTrue(mapViews().isEmpty());
        assertNull(map.getCameraPosition());
    }

    @Test
    public void module23MarksTheIikoVenues() throws Exception {
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).commit();
        // With module "23" on, the cached card venue list replaces the regular venues on the map:
        // one marker instead of two. The panel then shows that venue's title.
        prefs(ModulesData.PREFS).putString(ModulesData.MODULES, "{\"23\":true}").commit();
        prefs(AppConfigData.PREFS).putString(AppConfigData.IikoCardSettings.VENUES,
                "[{\"id\":\"9\",\"title\":\"Card shop\",\"lat\":59.9,\"lon\":30.3}]").commit();
        start(false);
        assertEquals(1, mapViews().size());
        mapViews().get(0).performClick();
        assertEquals("Card shop", text(R.id.distanceTextView));
    }

    @Test
    public void tappedMarkerFillsThePanelAndTheCloseImageHidesIt() throws Exception {
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).commit();
        start(false);
        // Marker 1 is the second cached venue. Its title goes to distanceTextView, and the other
        // fields hold the address and hours. The choose button stays hidden because start(false)
        // was used.
        mapViews().get(1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_view).getVisibility());
        assertEquals("Arbat", text(R.id.distanceTextView));
        assertEquals("Arbat 12", text(R.id.venueTitle));
        assertEquals("9-23", text(R.id.clockTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.chooseVenue).getVisibility());

        activity.findViewById(R.id.closeImage).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.info_view).getVisibility());
    }

    @Test
    public void chooseButtonReturnsTheTappedVenuesIndex() throws Exception {
        prefs(LoadedData.PREFS).putString(LoadedData.VENUES, MainActivityTest.VENUES).commit();
        start(true);
        mapViews().get(1).performClick();
        activity.findViewById(R.id.chooseVenue).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra is the index of the tapped marker, here 1. The -1 default makes a
        // missing extra fail the check instead of matching.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(AllVenuesActivity.SELECTED_VENUE, -1));
    }

    @Test
    public void myLocationButtonZoomsToTheUserWithThePermission() throws Exception {
        start(false);
        // Without the location permission there is no my-location control, so the tree has no
        // Buttons.
        assertTrue(mapViews().isEmpty());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(55.7);
        location.setLongitude(37.6);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // This resets map so the second start waits for the new activity's map. Once the
        // permission is granted and a location is set, button 0 is the my-location control, and
        // clicking it moves to 55.7 at zoom 17.
        map = null;
        start(false);
        mapViews().get(0).performClick();
        assertEquals(55.7, map.getCameraPosition().target.latitude, 0);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
    }
}
