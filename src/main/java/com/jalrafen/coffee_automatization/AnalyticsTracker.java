/*
 * Builds Google Analytics hits as raw parameter maps and sends them through the tracker that
 * ApplicationClass holds, once it has checked that a tracker exists. Screen hits take their name
 * from a string resource, and event hits use a string resource as their category.
 */
package com.jalrafen.coffee_automatization;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends screens and events to Google Analytics through the application's tracker. Nothing is sent
 * while the app has no tracker (no Google Analytics key cached).
 */
public class AnalyticsTracker {

    public static void sendScreen(Context context, int screenRes) {
        Tracker tracker = ApplicationClass.getInstance().getTracker();
        if (tracker == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        // The screen name is set on the tracker rather than in the hit map, so it also stays on
        // the tracker for later hits.
        tracker.setScreenName(context.getString(screenRes));
        tracker.send(hit);
    }

    public static void sendEvent(Context context, int screenRes, String action, String label) {
        Tracker tracker = ApplicationClass.getInstance().getTracker();
        if (tracker == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        // "&ec", "&ea" and "&el" are the Measurement Protocol's event category, action and label,
        // and the category is the screen's resolved string.
        hit.put("&ec", context.getString(screenRes));
        hit.put("&ea", action);
        hit.put("&el", label);
        tracker.send(hit);
    }
}
