/*
 * Reads the company details cached in the "company" preferences file: action colour, name,
 * description, site, phone, a JSON list of emails and feature flags. Each getter reads the file
 * afresh and returns a default when its key is absent: a hex colour for the action colour, an
 * empty string for texts and false for flags.
 */
package com.jalrafen.coffee_automatization.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jalrafen.coffee_automatization.util.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the backend sent about the company, as cached.
 */
public class CompanyData {
    public static final String PREFS = "company";
    public static final String ACTION_COLOR = "action_color";
    public static final String APP_NAME = "app_name";
    public static final String DESCRIPTION = "description";
    public static final String SITE = "site";
    public static final String PHONE = "phone";
    /**
     * A JSON array of addresses.
     */
    public static final String EMAILS = "emails";
    public static final String WALLET = "wallet";
    public static final String SHARE_INVITATION = "share_invitation";
    public static final String PROMO_CODE_ACTIVE = "promo_code_active";
    public static final String SHARE_GIFT = "share_gift";
    public static final String PICK_UP_VENUE_AT_STARTUP = "pick_up_venue_at_startup";

    /**
     * Private here, unlike AppConfigData's, so this file is reached only through these getters.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getActionColor(Context context) {
        return prefs(context).getString(ACTION_COLOR, "#3E2723");
    }

    public static String getAppName(Context context) {
        return prefs(context).getString(APP_NAME, "");
    }

    public static String getDescription(Context context) {
        return prefs(context).getString(DESCRIPTION, "");
    }

    public static String getSite(Context context) {
        return prefs(context).getString(SITE, "");
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(PHONE, "");
    }

    public static List<String> getEmails(Context context) {
        try {
            // An absent key parses "[]" into an empty list, and malformed JSON is caught below.
            return Json.MAPPER.readValue(prefs(context).getString(EMAILS, "[]"), new TypeReference<List<String>>() {
            });
        } catch (IOException e) {
            // Returns a fresh mutable list, unlike AppConfigData.getColors, so callers may add to
            // it.
            return new ArrayList<>();
        }
    }

    /**
     * Every flag defaults to false, so a feature stays off until the cache holds true for it.
     */
    public static boolean getWalletFlag(Context context) {
        return prefs(context).getBoolean(WALLET, false);
    }

    public static boolean getShareInvitationFlag(Context context) {
        return prefs(context).getBoolean(SHARE_INVITATION, false);
    }

    public static boolean getPromoCodeActive(Context context) {
        return prefs(context).getBoolean(PROMO_CODE_ACTIVE, false);
    }

    public static boolean getShareGiftFlag(Context context) {
        return prefs(context).getBoolean(SHARE_GIFT, false);
    }

    public static boolean getPickUpVenueAtStartup(Context context) {
        return prefs(context).getBoolean(PICK_UP_VENUE_AT_STARTUP, false);
    }
}
