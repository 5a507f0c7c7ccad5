/*
 * Tests of application-wide setup. They cover the analytics session that follows the activity
 * being in front and the UI being hidden. They check that Firebase is set up only when an API key
 * is cached and that repeat calls are harmless. They also check that the analytics Tracker exists
 * only with a cached analytics key and is then reused. The keys are written to the AppConfigData
 * preferences before the calls that read them.
 */
package com.jalrafen.coffee_automatization;

import android.content.ComponentCallbacks2;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.google.android.gms.analytics.Tracker;
import com.jalrafen.coffee_automatization.activity.MainActivity;
import com.jalrafen.coffee_automatization.cache.AppConfigData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrafen.coffee_automatization.AppTestSupport.app;
import static com.jalrafen.coffee_automatization.AppTestSupport.idleUntil;
import static com.jalrafen.coffee_automatization.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationClassTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.backend("{}");
    }

    @Test
    public void activityInFrontStartsTheSessionAndHiddenUiStopsIt() throws Exception {
        final MobileAnalyticsManager.SessionClient session = MobileAnalyticsManager.getOrCreateInstance(app()).getSessionClient();
        // Pausing first gives a baseline with no active session, so the count must go up by
        // exactly one when the activity opens.
        session.pauseSession();
        int sessions = session.getSessionCount();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(session.isActive());
        assertEquals(sessions + 1, session.getSessionCount());

        ApplicationClass application = (ApplicationClass) app();
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // This waits a moment so an asynchronous stop would have time to happen. RUNNING_LOW must
        // leave the session active; only UI_HIDDEN ends it.
        Thread.sleep(100);
        assertTrue(session.isActive());

        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        idleUntil(() -> !session.isActive());
    }

    @Test
    public void firebaseIsInitializedOnceAndOnlyWithAnApiKey() {
        // The static flag is reset because it outlives single tests. Without a cached API key the
        // call must leave the flag false.
        ApplicationClass.initialized = false;
        ApplicationClass.initializeFirebase(app());
        assertFalse(ApplicationClass.initialized);

        prefs(AppConfigData.PREFS).putString(AppConfigData.Keys.FIREBASE_API_KEY, "api-key").commit();
        ApplicationClass.initializeFirebase(app());
        // a second initialization of the default app would throw
        ApplicationClass.initializeFirebase(app());
        assertTrue(ApplicationClass.initialized);
    }

    @Test
    public void trackerNeedsTheAnalyticsKeyAndIsKept() {
        ApplicationClass application = (ApplicationClass) app();
        assertNull(application.getTracker());

        prefs(AppConfigData.PREFS).putString(AppConfigData.Keys.GOOGLE_ANALYTICS_KEY, "UA-1").commit();
        Tracker tracker = application.getTracker();
        assertNotNull(tracker);
        // The same instance on the second call shows the tracker is kept instead of rebuilt.
        assertSame(tracker, application.getTracker());
    }
}
