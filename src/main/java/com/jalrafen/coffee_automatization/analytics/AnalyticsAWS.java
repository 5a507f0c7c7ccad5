/*
 * Wraps the AWS Mobile Analytics manager, always fetched for the application context, in static
 * calls. startSession and stopSession drive its session client, and createEvent returns an Event
 * builder. An event gets chained attributes and metrics and is handed to the event client by
 * record. stopSession pauses the session and then submits the recorded events.
 */
package com.jalrafen.coffee_automatization.analytics;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.jalrafen.coffee_automatization.ApplicationClass;

/**
 * Sessions and custom events of AWS Mobile Analytics.
 */
public class AnalyticsAWS {

    private static MobileAnalyticsManager manager(Context context) {
        // Passing the application context keeps the manager from holding on to an activity.
        return MobileAnalyticsManager.getOrCreateInstance(context.getApplicationContext());
    }

    public static void startSession(Context context) {
        manager(context).getSessionClient().resumeSession();
    }

    /**
     * Ends the session and submits its events.
     */
    public static void stopSession(Context context) throws AmazonClientException {
        MobileAnalyticsManager manager = manager(context);
        manager.getSessionClient().pauseSession();
        manager.getEventClient().submitEvents();
    }

    public static Event createEvent(String name) {
        // Uses the ApplicationClass instance as its context, so callers can create events without
        // a context of their own.
        return new Event(manager(ApplicationClass.getInstance()), name);
    }

    public static class Event {
        private final MobileAnalyticsManager manager;
        private final MobileAnalyticsManager.AnalyticsEvent event;

        Event(MobileAnalyticsManager manager, String name) {
            this.manager = manager;
            this.event = manager.getEventClient().createEvent(name);
        }

        public Event addAttribute(String name, String value) {
            event.withAttribute(name, value);
            return this;
        }

        public Event addMetric(String name, Number value) {
            // Any Number is widened to a double because withMetric takes a double.
            event.withMetric(name, value.doubleValue());
            return this;
        }

        public void record() {
            manager.getEventClient().recordEvent(event);
        }
    }
}
