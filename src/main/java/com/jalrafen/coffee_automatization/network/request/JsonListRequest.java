/*
 * Base for GET requests whose body is a JSON array. Volley calls parseNetworkResponse on a worker
 * thread, where Jackson turns the bytes into a List<T>. deliverResponse then hands that list to
 * the listener. Subclasses supply only the URL and the TypeReference.
 */
package com.jalrafen.coffee_automatization.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.List;

/**
 * GET a JSON list from the backend, read with Jackson.
 */
abstract class JsonListRequest<T> extends Request<List<T>> {
    /**
     * The TypeReference keeps the element type that erasure would lose, so Jackson builds T
     * objects rather than maps.
     */
    private final TypeReference<List<T>> type;
    private final Response.Listener<List<T>> listener;

    JsonListRequest(String url, TypeReference<List<T>> type, Response.Listener<List<T>> listener,
                    Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(Json.MAPPER.readValue(response.data, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // Unreadable JSON becomes a ParseError, which Volley hands to the error listener
            // instead of the listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<T> response) {
        listener.onResponse(response);
    }
}
