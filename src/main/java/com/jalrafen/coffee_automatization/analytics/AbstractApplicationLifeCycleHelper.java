/*
 * Tracks foreground and background with one flag. An activity resume clears it and fires
 * applicationEnteredForeground, and a UI-hidden trim-memory level sets it and fires
 * applicationEnteredBackground. The constructor registers nothing, so the owner must register the
 * helper for activity lifecycle callbacks and forward onTrimMemory to handleOnTrimMemory, or
 * neither transition is seen.
 */
package com.jalrafen.coffee_automatization.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (an activity resumes while the app was in the background,
 * or at first start) and when it goes to the background (the UI is hidden).
 */
public abstract class AbstractApplicationLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts true so that the first activity resumed after launch counts as entering the
     * foreground.
     */
    private boolean inBackground = true;

    public AbstractApplicationLifeCycleHelper(Application application) {
    }

    protected abstract void applicationEnteredForeground();

    protected abstract void applicationEnteredBackground();

    /**
     * To be called from the application's onTrimMemory.
     */
    public void handleOnTrimMemory(int level) {
        // Other trim levels are ignored, and a repeated UI-hidden call while already in the
        // background fires nothing.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            applicationEnteredBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moving between activities resumes each of them, but only the first resume after a
        // background fires the callback.
        if (inBackground) {
            inBackground = false;
            applicationEnteredForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
