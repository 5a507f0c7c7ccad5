/*
 * Reads the cached ordering switch from the "order" preferences file, which is off (false) when
 * nothing is cached.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;

/**
 * Whether ordering is on, as cached.
 */
public class OrderData {
    public static final String PREFS = "order";
    public static final String ORDER_ENABLED = "order_enabled";

    public static boolean getOrderEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ORDER_ENABLED, false);
    }
}
