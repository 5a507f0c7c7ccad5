package com.jalrafen.coffee_automatization.network.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.model.News;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.List;

/**
 * GET the news: a JSON list.
 */
public class NewsRequest extends Request<List<News>> {
    private final Response.Listener<List<News>> listener;

    public NewsRequest(Context context, Response.Listener<List<News>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Constants.PROMO_URL, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<News>> parseNetworkResponse(NetworkResponse response) {
        try {
            List<News> news = Json.MAPPER.readValue(response.data, new TypeReference<List<News>>() {
            });
            return Response.success(news, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<News> response) {
        listener.onResponse(response);
    }
}
