/*
 * Shows the venues cached by LoadedData as a list of two-line rows, title over address, using the
 * platform's simple list item layout. The rows and the click handler share the venues list read
 * when the view is created, so a row's position is the same index in that list. The host activity
 * must implement VenuesFragmentCallback.
 */
package com.jalrafen.coffee_automatization.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.callback.VenuesFragmentCallback;
import com.jalrafen.coffee_automatization.model.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cached venues; a click goes to the activity's onVenueClick.
 */
public class VenuesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Venue> venues = LoadedData.getVenues(getActivity());
        List<String> rows = new ArrayList<>();
        for (Venue venue : venues) {
            // simple_list_item_1 holds a single text view, so the newline is what puts the address
            // on a second line.
            rows.add(venue.getTitle() + "\n" + venue.getAddress());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rows were built from venues in the same order, so position indexes straight into
            // venues.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((VenuesFragmentCallback) getActivity()).onVenueClick(position, venues.get(position));
            }
        });
        return list;
    }
}
