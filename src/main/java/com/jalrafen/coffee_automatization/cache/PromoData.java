/*
 * Reads the cached cups and days counts from the "promo" preferences file, each 0 when not cached.
 * Nothing in this file writes them.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's subscription, as cached: cups left and days left.
 */
public class PromoData {
    public static final String PREFS = "promo";
    public static final String CUPS = "cups";
    public static final String DAYS = "days";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getCupsNumber(Context context) {
        return prefs(context).getInt(CUPS, 0);
    }

    public static int getDaysNumber(Context context) {
        return prefs(context).getInt(DAYS, 0);
    }
}
