package com.jalrafen.coffee_automatization.network.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.model.Venue;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.List;

/**
 * GET the venues near a point, nearest first: a JSON list.
 */
public class VenuesRequest extends Request<List<Venue>> {
    private final Response.Listener<List<Venue>> listener;

    public VenuesRequest(Context context, double lat, double lon, Response.Listener<List<Venue>> listener,
                         Response.ErrorListener errorListener) {
        super(Method.GET, String.format(Constants.VENUES_WITH_COORDINATES_URL, lat, lon), errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<Venue>> parseNetworkResponse(NetworkResponse response) {
        try {
            List<Venue> venues = Json.MAPPER.readValue(response.data, new TypeReference<List<Venue>>() {
            });
            return Response.success(venues, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<Venue> response) {
        listener.onResponse(response);
    }
}
