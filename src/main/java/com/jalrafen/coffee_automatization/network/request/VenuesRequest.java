/*
 * A JSON-list GET for Venue. Its URL is VENUES_WITH_COORDINATES_URL with lat and then lon
 * formatted into it. The anonymous TypeReference makes the base class parse each element as a
 * Venue.
 */
package com.jalrafen.coffee_automatization.network.request;

import android.content.Context;

import com.android.volley.Response;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.model.Venue;

import java.util.List;

/**
 * GET the venues near a point, nearest first: a JSON list.
 */
public class VenuesRequest extends JsonListRequest<Venue> {

    public VenuesRequest(Context context, double lat, double lon, Response.Listener<List<Venue>> listener,
                         Response.ErrorListener errorListener) {
        super(String.format(Constants.VENUES_WITH_COORDINATES_URL, lat, lon), new TypeReference<List<Venue>>() {
        }, listener, errorListener);
    }
}
