/*
 * Builds the JSON body from a map filled in the constructor and posts it to Constants.REVIEW_URL.
 * The response body is ignored: any successful response reaches the listener as null.
 */
package com.jalrafen.coffee_automatization.network.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.util.Json;

import java.util.HashMap;
import java.util.Map;

/**
 * POST a review of an order as JSON: order_id, rate_meal, rate_service, comment.
 */
public class ReviewPostRequest extends Request<Void> {
    private final Response.Listener<Void> listener;
    /**
     * Map values are written by their runtime types, so the ratings go out as JSON numbers and a
     * null comment goes out as JSON null.
     */
    private final Map<String, Object> review = new HashMap<>();

    public ReviewPostRequest(Context context, String orderId, float ratingFood, float ratingService, String comment,
                             Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Constants.REVIEW_URL, errorListener);
        this.listener = listener;
        review.put("order_id", orderId);
        // Ratings stay floats, so four stars is sent as 4.0.
        review.put("rate_meal", ratingFood);
        review.put("rate_service", ratingService);
        review.put("comment", comment);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return Json.MAPPER.writeValueAsBytes(review);
        } catch (JsonProcessingException e) {
            // Volley's getBody may throw only AuthFailureError, so a write failure is wrapped in
            // one.
            throw new AuthFailureError("review not written", e);
        }
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // The body is never read; success carries null together with the response's cache headers.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Void response) {
        listener.onResponse(response);
    }
}
