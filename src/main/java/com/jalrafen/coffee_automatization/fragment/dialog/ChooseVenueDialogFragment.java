/*
 * Shows the titles of the cached venues in an alert dialog. Tapping one saves that venue's id and
 * title through UserData, then notifies the optional callback. The titles array and the click
 * handler both index the same venues list read when the dialog is built, so which maps straight to
 * a venue.
 */
package com.jalrafen.coffee_automatization.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalrafen.coffee_automatization.R;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.UserData;
import com.jalrafen.coffee_automatization.callback.ChooseVenueCallback;
import com.jalrafen.coffee_automatization.model.Venue;

import java.util.List;

/**
 * Lists the cached venues; the chosen one becomes the user's shop.
 */
public class ChooseVenueDialogFragment extends DialogFragment {
    /**
     * Set by newInstance as a plain field, not through the arguments bundle; it may be null, and
     * onClick checks for that.
     */
    private ChooseVenueCallback callback;

    public static ChooseVenueDialogFragment newInstance(ChooseVenueCallback callback) {
        ChooseVenueDialogFragment fragment = new ChooseVenueDialogFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Venue> venues = LoadedData.getVenues(getActivity());
        String[] titles = new String[venues.size()];
        // Titles are copied in list order, so a tapped item's index is also its venue's index;
        // with no venues the dialog shows an empty list.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = venues.get(i).getTitle();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.change_venue)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Venue venue = venues.get(which);
                        // Id and title are stored before the callback runs, so the new choice is
                        // already in UserData when itemClick is called.
                        UserData.setShopId(getActivity(), venue.getId());
                        UserData.setVenueTitle(getActivity(), venue.getTitle());
                        if (callback != null) {
                            callback.itemClick();
                        }
                    }
                })
                .create();
    }
}
