/*
 * A JSON-list GET for News sent to Constants.PROMO_URL. The anonymous TypeReference subclass
 * carries List<News>, so the base class parses each element as a News.
 */
package com.jalrafen.coffee_automatization.network.request;

import android.content.Context;

import com.android.volley.Response;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.Constants;
import com.jalrafen.coffee_automatization.model.News;

import java.util.List;

/**
 * GET the news: a JSON list.
 */
public class NewsRequest extends JsonListRequest<News> {

    public NewsRequest(Context context, Response.Listener<List<News>> listener, Response.ErrorListener errorListener) {
        super(Constants.PROMO_URL, new TypeReference<List<News>>() {
        }, listener, errorListener);
    }
}
