/*
 * Shows venues as map markers and, on a marker tap, fills an info panel for that venue. If the
 * launching intent sets SHOW_CHOOSE_BUTTON, the panel also offers a choose button. That button
 * finishes with RESULT_OK and the venue's list index under SELECTED_VENUE. Venues come from
 * LoadedData, or from AppConfigData when module 23 is present. Each marker's snippet holds its
 * position in shopsList, which links a tapped marker back to its Venue. The map arrives
 * asynchronously: onCreate requests it, and onMapReady adds the markers and, if location
 * permission is granted, the my-location layer.
 */
package com.jalrafen.coffee_automatization.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrafen.coffee_automatization.AnalyticsTracker;
import com.jalrafen.coffee_automatization.BuildConfig;
import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.jalrafen.coffee_automatization.cache.CompanyData;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.ModulesData;
import com.jalrafen.coffee_automatization.callback.ChooseVenueOnMapCallback;
import com.jalrafen.coffee_automatization.model.Venue;
import com.jalrafen.coffee_automatization.util.Helper;

import java.io.IOException;
import java.util.List;

public class AllVenuesActivity extends BaseAppCompatActivity implements ChooseVenueOnMapCallback, OnMapReadyCallback {

    /**
     * Holds this activity as a Context for analytics calls, including those from map listeners.
     */
    private Context mContext;

    /**
     * Filled in addMarkers and read by the marker click listener. Snippet indexes point into this
     * list, so it must not change between the two.
     */
    List<Venue> shopsList;
    private TextView titleTextView;
    private TextView addressTextView;
    private TextView workingHoursTextView;
    private ImageView closeImage;
    private View mainHintView;
    private Button chooseButton;
    /**
     * Intent keys: the first is a launch extra, the second is the result extra carrying the chosen
     * venue's index.
     */
    public static final String SHOW_CHOOSE_BUTTON = "show_button";
    public static final String SELECTED_VENUE = "selected_venue";
    private boolean showChooseButton;

    /**
     * Logs the back action to analytics and plays the slide-right exit. The toolbar home button is
     * routed here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsTracker.sendEvent(mContext, R.string.allVenuesScreen, "back_pressed", "");
        overridePendingTransition(R.anim.stay, R.anim.right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AnalyticsTracker.sendScreen(mContext, R.string.allVenuesScreen);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (BuildConfig.FLAVOR.equalsIgnoreCase("demo")) {
            int actionColor = Color.parseColor(CompanyData.getActionColor(mContext));
            ColorDrawable colorDrawable = new ColorDrawable(actionColor);
            ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            LayerDrawable td = new LayerDrawable(new Drawable[]{colorDrawable, transparentDrawable});
            getSupportActionBar().setBackgroundDrawable(td);
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(actionColor);
            }
        }

        // Defaults to false, so the choose button stays hidden unless the caller asks for it.
        showChooseButton = getIntent().getBooleanExtra(SHOW_CHOOSE_BUTTON, false);
        // The layout must be set before setUpMap and setUpHintView, which both look up views in
        // it.
        setContentView(R.layout.activity_all_venues);
        setUpMap();
        setUpHintView();
    }

    private void setUpHintView() {
        mainHintView = findViewById(R.id.info_view);
        titleTextView = findViewById(R.id.distanceTextView);
        addressTextView = findViewById(R.id.venueTitle);
        workingHoursTextView = findViewById(R.id.clockTitle);
        closeImage = findViewById(R.id.closeImage);
        chooseButton = findViewById(R.id.chooseVenue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }

    private void setUpMap() {
        MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapview));

        if (mapFragment != null) {
            // The map is delivered later through onMapReady. With no map fragment in the layout,
            // no markers are ever added.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        if (map != null) {
            // Markers are added before the permission check, so they still show when location
            // access is denied.
            addMarkers(map);
            // The my-location layer needs a location permission, so it is enabled only if fine or
            // coarse location is granted.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            map.setMyLocationEnabled(true);
            // Returning true consumes the click, so instead of the default behavior the camera
            // animates to the user at zoom 17. getMyLocation can be null before a fix, and the
            // resulting exception is caught and printed.
            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    AnalyticsTracker.sendEvent(mContext, R.string.allVenuesScreen, "map_my_location_pressed", "");
                    try {
                        Location location = map.getMyLocation();
                        CameraUpdate center =
                                CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                        location.getLongitude()), 17.0f);

                        map.animateCamera(center);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    private void addMarkers(GoogleMap googleMap) {
        shopsList = LoadedData.getVenues(mContext);

        if (ModulesData.hasModule(this, 23)) //если есть необходимость, то используется настройка
            try {
                // On IOException the LoadedData venues stay in use.
                shopsList = AppConfigData.IikoCardSettings.getVenues(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

        // Only the first venue centers the camera, at zoom 12. An empty list adds no markers and
        // leaves the camera unchanged.
        if (shopsList.size() > 0) {
            Venue shop = shopsList.get(0);
            LatLng latLng = new LatLng(shop.getLat(), shop.getLon());
            googleMap.addMarker(new MarkerOptions().position(latLng).snippet(0 + ""));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
        }

        // Starts at 1 because venue 0 was placed above. With three venues the snippets are "0",
        // "1" and "2", matching their positions in shopsList.
        for (int i = 1; i < shopsList.size(); i++) {
            Venue shop = shopsList.get(i);
            LatLng latLng = new LatLng(shop.getLat(), shop.getLon());
            googleMap.addMarker(new MarkerOptions().position(latLng).snippet(i + ""));
        }

        // the marker snippet holds the venue index in shopsList
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Helper.logError("click", "chooseVenue: " + marker.getTitle());
                // The snippet is parsed back into the list index for both the Venue lookup and the
                // index the choose button returns. Returning false keeps the map's default marker
                // behavior of centering and showing the info window.
                showInfoDialog(shopsList.get(Integer.parseInt(marker.getSnippet())), Integer.parseInt(marker.getSnippet()));
                return false;
            }
        });
    }

    /**
     * This callback only logs the venue title; picking a venue on this screen goes through the
     * info panel's choose button.
     */
    @Override
    public void chooseVenue(Venue venue) {
        Helper.logError("click", "chooseVenue: " + venue.getTitle());
    }

    /**
     * Each call replaces the choose button's listener, so it always returns the index of the venue
     * shown last. The index refers to whichever list addMarkers used.
     */
    private void showInfoDialog(Venue venue, final int venueIndex) {

        titleTextView.setText(venue.getTitle());
        addressTextView.setText(venue.getAddress());
        workingHoursTextView.setText(venue.getSchedule());
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra(SELECTED_VENUE, venueIndex);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        mainHintView.setVisibility(View.VISIBLE);

        if (showChooseButton) {
            chooseButton.setVisibility(View.VISIBLE);
        } else {
            chooseButton.setVisibility(View.GONE);
        }

        // The close icon only hides the panel; the next marker tap shows it again with new data.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainHintView.setVisibility(View.GONE);
            }
        });
    }
}
