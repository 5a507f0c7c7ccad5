/*
 * Builds its screen from a single TextView: the venue title becomes the activity title, and the
 * address and schedule fill the text on two lines.
 */
package com.jalrafen.coffee_automatization.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrafen.coffee_automatization.model.Venue;

/**
 * Shows the venue handed in its "venue" extra.
 */
public class VenueInformationActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry a parcelable Venue under "venue", because the value is
        // used with no null check.
        Venue venue = getIntent().getParcelableExtra("venue");
        setTitle(venue.getTitle());
        TextView text = new TextView(this);
        text.setText(venue.getAddress() + "\n" + venue.getSchedule());
        setContentView(text);
    }
}
