/*
 * Application subclass that sets up analytics and Firebase when the process starts. onCreate
 * registers a lifecycle helper. Its callbacks start an AWS analytics session when the app comes to
 * the foreground and stop it on an AsyncTask when the app goes to the background. onCreate then
 * initializes Firebase from keys in AppConfigData and, for flavors whose name contains brandtwo or
 * brandthree, activates Yandex Metrica with activity auto-tracking. The constructor stores the
 * instance statically so the callbacks can reach it, and getTracker builds and caches one Google
 * Analytics tracker on first use.
 */
package com.jalrafen.coffee_automatization;

import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalrafen.coffee_automatization.analytics.AbstractApplicationLifeCycleHelper;
import com.jalrafen.coffee_automatization.analytics.AnalyticsAWS;
import com.jalrafen.coffee_automatization.cache.AppConfigData;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.branch.referral.BranchApp;

import java.util.HashMap;

public class ApplicationClass extends BranchApp {

    private AbstractApplicationLifeCycleHelper applicationLifeCycleHelper;

    /**
     * Set only after initializeApp runs with a non-empty API key, so later calls skip
     * initialization; while the key is empty it stays false, and a later call can still
     * initialize.
     */
    public static boolean initialized = false;

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public ApplicationClass() {
        // Assigned when the system constructs the application, so getInstance returns null before
        // that point.
        instance = this;
    }
    private static ApplicationClass instance;

    public static ApplicationClass getInstance() {
        return instance;
    }

    public static void initializeFirebase(Context context) {
        String firebaseGoogleAppId = AppConfigData.Keys.getFirebaseGoogleAppId(context);
        String firebaseGcmSenderId = AppConfigData.Keys.getFirebaseGcmSenderId(context);
        String firebaseApiKey = AppConfigData.Keys.getFirebaseApiKey(context);
        // Only the API key is checked for emptiness; the app id and sender id go to the builder as
        // they were read.
        if (!TextUtils.isEmpty(firebaseApiKey) && !initialized) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApiKey(firebaseApiKey)
                    .setApplicationId(firebaseGoogleAppId)
                    .setGcmSenderId(firebaseGcmSenderId)
                    .build();
            FirebaseApp.initializeApp(context, options);
            initialized = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLifeCycleHelper = new AbstractApplicationLifeCycleHelper(this) {
            @Override
            protected void applicationEnteredForeground() {
                AnalyticsAWS.startSession(ApplicationClass.getInstance());
            }

            @Override
            protected void applicationEnteredBackground() {
                // The stop call runs off the calling thread, and an AmazonClientException from it
                // is printed and swallowed instead of propagating.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            AnalyticsAWS.stopSession(ApplicationClass.instance);
                        } catch (AmazonClientException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }.execute();
            }
        };
        // The helper must be assigned before this registration and before any onTrimMemory call,
        // since both use it.
        registerActivityLifecycleCallbacks(applicationLifeCycleHelper);

        initializeFirebase(this);
        // Matched with contains, so any flavor whose name includes the substring qualifies; the
        // built FLAVOR, cafebrand, matches neither branch.
        if (BuildConfig.FLAVOR.contains("brandtwo")) {
            YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY_1").build());
            YandexMetrica.enableActivityAutoTracking(this);
        }
        if (BuildConfig.FLAVOR.contains("brandthree")) {
            YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY_2").build());
            YandexMetrica.enableActivityAutoTracking(this);
        }
    }

    /**
     * Synchronized so concurrent callers build at most one tracker. It returns the cached tracker
     * if there is one; otherwise it creates and caches one when a Google Analytics key is
     * configured, and returns null when there is no key. Once a tracker is cached, the key is not
     * read again.
     */
    synchronized Tracker getTracker() {
        if (!mTrackers.containsKey(TrackerName.APP_TRACKER)
                && !TextUtils.isEmpty(AppConfigData.Keys.getGoogleAnalyticsKey(getBaseContext()))) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(AppConfigData.Keys.getGoogleAnalyticsKey(getBaseContext()));
            mTrackers.put(TrackerName.APP_TRACKER, t);
        } else if (!mTrackers.containsKey(TrackerName.APP_TRACKER))
            return null;
        return mTrackers.get(TrackerName.APP_TRACKER);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // application startup.
        MultiDex.install(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // Depends on onCreate having assigned the helper; the helper handles the level first, then
        // the framework does.
        applicationLifeCycleHelper.handleOnTrimMemory(level);
        super.onTrimMemory(level);
    }
}
