/*
 * Holds the venues list and the menu as JSON text in the "loaded" preferences file, with the venue
 * count under its own key. The readers turn missing or malformed JSON into an empty list or a new
 * Menu. setVenues serialises the list with the shared Json mapper.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.model.Menu;
import com.jalrafen.coffee_automatization.model.Venue;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The venues and the menu the backend sent, as cached (JSON).
 */
public class LoadedData {
    public static final String PREFS = "loaded";
    public static final String VENUES = "venues";
    public static final String VENUES_SIZE = "venues_size";
    public static final String MENU = "menu";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<Venue> getVenues(Context context) {
        try {
            return Json.MAPPER.readValue(prefs(context).getString(VENUES, "[]"), new TypeReference<List<Venue>>() {
            });
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Writes with apply, so the value is visible in memory at once and reaches disk later. A
     * serialisation failure surfaces as an IllegalArgumentException. This method leaves
     * venues_size unchanged, so callers that rely on the count must also call setVenuesSize.
     */
    public static void setVenues(Context context, List<Venue> venues) {
        try {
            prefs(context).edit().putString(VENUES, Json.MAPPER.writeValueAsString(venues)).apply();
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static int getVenuesSize(Context context) {
        return prefs(context).getInt(VENUES_SIZE, 0);
    }

    public static void setVenuesSize(Context context, int size) {
        prefs(context).edit().putInt(VENUES_SIZE, size).apply();
    }

    public static Menu getMenu(Context context) {
        try {
            return Json.MAPPER.readValue(prefs(context).getString(MENU, "{}"), Menu.class);
        } catch (IOException e) {
            return new Menu();
        }
    }
}
