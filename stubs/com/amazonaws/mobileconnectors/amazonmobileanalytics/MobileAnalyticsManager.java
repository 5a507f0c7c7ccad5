// Stand-in for the AWS Mobile Analytics client (not served by a registry here). It keeps the
// sessions it is given and the events it records in memory; nothing is sent anywhere.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileAnalyticsManager {
    private static MobileAnalyticsManager instance;

    private final SessionClient sessionClient = new SessionClient();
    private final EventClient eventClient = new EventClient();

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new MobileAnalyticsManager();
        }
        return instance;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public static class SessionClient {
        private boolean active;
        private int sessions;

        public synchronized void resumeSession() {
            if (!active) {
                sessions++;
            }
            active = true;
        }

        public synchronized void pauseSession() {
            active = false;
        }

        public synchronized boolean isActive() {
            return active;
        }

        public synchronized int getSessionCount() {
            return sessions;
        }
    }

    public static class EventClient {
        private final List<AnalyticsEvent> recorded = new ArrayList<>();

        public AnalyticsEvent createEvent(String eventType) {
            return new AnalyticsEvent(eventType);
        }

        /**
         * Sends nothing and keeps the recorded list in this stub, unlike the AWS client, which
         * submits the stored events to the service.
         */
        public synchronized void recordEvent(AnalyticsEvent event) {
            recorded.add(event);
        }

        public void submitEvents() {
        }

        public synchronized List<AnalyticsEvent> getRecordedEvents() {
            return Collections.unmodifiableList(new ArrayList<>(recorded));
        }
    }

    public static class AnalyticsEvent {
        private final String eventType;
        private final Map<String, String> attributes = new HashMap<>();
        private final Map<String, Double> metrics = new HashMap<>();

        AnalyticsEvent(String eventType) {
            this.eventType = eventType;
        }

        public String getEventType() {
            return eventType;
        }

        public AnalyticsEvent withAttribute(String name, String value) {
            attributes.put(name, value);
            return this;
        }

        public AnalyticsEvent withMetric(String name, Double value) {
            metrics.put(name, value);
            return this;
        }

        public String getAttribute(String name) {
            return attributes.get(name);
        }

        public Double getMetric(String name) {
            return metrics.get(name);
        }
    }
}
