/*
 * Reads the app config cached in the "app_config" preferences file. It covers the menu mode,
 * whether there are companies, a colour set, service keys (in Keys) and the card module's venues
 * and colours (in IikoCardSettings). Every getter goes to SharedPreferences on each call and falls
 * back to a fixed default when the key is missing. Nothing in this file writes the cache.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.model.Venue;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app config the backend sent, as cached.
 */
public class AppConfigData {
    public static final String PREFS = "app_config";
    public static final String MENU_MODE = "menu_mode";
    public static final String HAVE_COMPANIES = "have_companies";
    /**
     * A JSON object of "#RRGGBB" colours: status_bar, navigation_bar, toolbar_text, toolbar, base,
     * base_text, error, additional_text.
     */
    public static final String COLORS = "colors";

    /**
     * Package-private so the other cache classes in this package can reach the same file. Each
     * call looks the file up again instead of holding a reference.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getMenuMode(Context context) {
        // Returns 0 when no mode has been cached.
        return prefs(context).getInt(MENU_MODE, 0);
    }

    public static boolean getHaveCompanies(Context context) {
        return prefs(context).getBoolean(HAVE_COMPANIES, false);
    }

    /**
     * The cached colour set; empty when none is cached or it cannot be read.
     */
    public static Map<String, String> getColors(Context context) {
        try {
            // The default "{}" gives an empty map when nothing is cached, and malformed JSON
            // throws an IOException that is caught below.
            return Json.MAPPER.readValue(prefs(context).getString(COLORS, "{}"), new TypeReference<Map<String, String>>() {
            });
        } catch (IOException e) {
            // This empty map is immutable, so callers must not add colours to it.
            return Collections.emptyMap();
        }
    }

    public static class Keys {
        public static final String FIREBASE_GOOGLE_APP_ID = "firebase_google_app_id";
        public static final String FIREBASE_GCM_SENDER_ID = "firebase_gcm_sender_id";
        public static final String FIREBASE_API_KEY = "firebase_api_key";
        public static final String GOOGLE_ANALYTICS_KEY = "google_analytics_key";
        public static final String APPSFLYER_KEY = "appsflyer_key";

        /**
         * Each key getter returns an empty string when the key is not cached, so callers test for
         * emptiness rather than null.
         */
        public static String getFirebaseGoogleAppId(Context context) {
            return prefs(context).getString(FIREBASE_GOOGLE_APP_ID, "");
        }

        public static String getFirebaseGcmSenderId(Context context) {
            return prefs(context).getString(FIREBASE_GCM_SENDER_ID, "");
        }

        public static String getFirebaseApiKey(Context context) {
            return prefs(context).getString(FIREBASE_API_KEY, "");
        }

        public static String getGoogleAnalyticsKey(Context context) {
            return prefs(context).getString(GOOGLE_ANALYTICS_KEY, "");
        }

        public static String getAppsflyerKey(Context context) {
            return prefs(context).getString(APPSFLYER_KEY, "");
        }
    }

    /**
     * Settings of module 23 (the iiko card): its venues and its colours.
     */
    public static class IikoCardSettings {
        public static final String VENUES = "iiko_venues";
        public static final String NAVIGATION_PANEL_COLOR = "iiko_navigation_panel_color";
        public static final String ACTIVE_ELEMENTS_COLOR = "iiko_active_elements_color";
        public static final String UNSELECTED_BUTTON_COLOR = "iiko_unselected_button_color";
        public static final String HEADER_COLOR = "iiko_header_color";

        /**
         * Unlike the other JSON getters in this file, this one does not catch malformed JSON: the
         * IOException reaches the caller. An absent key parses "[]" into an empty list.
         */
        public static List<Venue> getVenues(Context context) throws IOException {
            return Json.MAPPER.readValue(prefs(context).getString(VENUES, "[]"), new TypeReference<List<Venue>>() {
            });
        }

        /**
         * The colour getters return the cached text unchecked and fall back to fixed hex defaults.
         * Turning the text into a colour is left to callers.
         */
        public static String getNavigationPanelColor(Context context) {
            return prefs(context).getString(NAVIGATION_PANEL_COLOR, "#FFFFFF");
        }

        public static String getActiveElementsColor(Context context) {
            return prefs(context).getString(ACTIVE_ELEMENTS_COLOR, "#3E2723");
        }

        public static String getUnselectedButtonColor(Context context) {
            return prefs(context).getString(UNSELECTED_BUTTON_COLOR, "#757575");
        }

        public static String getHeaderColor(Context context) {
            return prefs(context).getString(HEADER_COLOR, "#3E2723");
        }
    }
}
