/*
 * Keeps per-user state in the "user" preferences file. That covers geofence and geo-push flags,
 * last coordinates, the chosen shop and venue title, the profile name, phone and picture, the
 * wallet balance, an attribution source and campaign, and a policy flag. Getters return a default
 * when the key is absent: an empty string, false or zero. Setters write with apply, so the next
 * read sees the new value at once while the disk write happens later.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps about its user.
 */
public class UserData {
    public static final String PREFS = "user";
    public static final String GEOFENCE_ADDED = "geofence_added";
    public static final String GEO_PUSHED = "geo_pushed";
    public static final String CURRENT_LATITUDE = "current_latitude";
    public static final String CURRENT_LONGITUDE = "current_longitude";
    public static final String SHOP_ID = "shop_id";
    public static final String VENUE_TITLE = "venue_title";
    public static final String USER_NAME = "user_name";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_PIC = "user_pic";
    public static final String WALLET_BALANCE = "wallet_balance";
    public static final String PROXY_OR_CITY_CHOICE_TITLE = "proxy_or_city_choice_title";
    public static final String APPSFLYER_SOURCE = "appsflyer_source";
    public static final String APPSFLYER_CAMPAIGN = "appsflyer_campaign";
    public static final String CONFIDENCE_POLICY_FLAG = "confidence_policy_flag";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stays false until setGeofenceAdded(true) stores otherwise, so a fresh install reads as
     * having no geofence added.
     */
    public static boolean isGeofenceAdded(Context context) {
        return prefs(context).getBoolean(GEOFENCE_ADDED, false);
    }

    public static void setGeofenceAdded(Context context, boolean added) {
        prefs(context).edit().putBoolean(GEOFENCE_ADDED, added).apply();
    }

    public static void setGeoPushed(Context context, boolean pushed) {
        prefs(context).edit().putBoolean(GEO_PUSHED, pushed).apply();
    }

    /**
     * Stored as a float, so it carries only about seven significant digits. Each coordinate is its
     * own edit, so callers should set both.
     */
    public static void setCurrentLatitude(Context context, float latitude) {
        prefs(context).edit().putFloat(CURRENT_LATITUDE, latitude).apply();
    }

    public static void setCurrentLongitude(Context context, float longitude) {
        prefs(context).edit().putFloat(CURRENT_LONGITUDE, longitude).apply();
    }

    public static String getShopId(Context context) {
        // An empty string means no shop id has been stored.
        return prefs(context).getString(SHOP_ID, "");
    }

    public static void setShopId(Context context, String shopId) {
        prefs(context).edit().putString(SHOP_ID, shopId).apply();
    }

    public static void setVenueTitle(Context context, String title) {
        prefs(context).edit().putString(VENUE_TITLE, title).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(USER_NAME, "");
    }

    /**
     * IikoUserProfileFragment writes an empty string here on logout, so an empty name also means
     * logged out.
     */
    public static void setUserName(Context context, String name) {
        prefs(context).edit().putString(USER_NAME, name).apply();
    }

    public static String getUserPhone(Context context) {
        return prefs(context).getString(USER_PHONE, "");
    }

    public static void setUserPhone(Context context, String phone) {
        prefs(context).edit().putString(USER_PHONE, phone).apply();
    }

    public static String getUserPic(Context context) {
        return prefs(context).getString(USER_PIC, "");
    }

    /**
     * Returns 0 when no balance is cached, and the value is stored as a float, like the
     * coordinates.
     */
    public static float getWalletBalance(Context context) {
        return prefs(context).getFloat(WALLET_BALANCE, 0f);
    }

    public static String getProxyOrCityChoiceTitle(Context context) {
        return prefs(context).getString(PROXY_OR_CITY_CHOICE_TITLE, "");
    }

    public static void setAppsflyerSource(Context context, String source) {
        prefs(context).edit().putString(APPSFLYER_SOURCE, source).apply();
    }

    public static void setAppsflyerCampaign(Context context, String campaign) {
        prefs(context).edit().putString(APPSFLYER_CAMPAIGN, campaign).apply();
    }

    public static void setConfidencePolicyFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean(CONFIDENCE_POLICY_FLAG, flag).apply();
    }
}
