/*
 * Shared Robolectric test helpers. They start one local backend server for the whole run and
 * repoint its data per test. They give quick access to the application and to SharedPreferences
 * editors, search view trees by type, and pump the main looper until a condition holds. Tests
 * write the cache through prefs before launching an activity, then use idleUntil to wait for
 * asynchronous answers.
 */
package com.jalrafen.coffee_automatization;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalrafen.Finals;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one backend stand-in for the whole run (Constants reads BASE_URL once),
 * the cache as input, and waiting for answers on the main looper.
 */
public class AppTestSupport {
    private static BackendServer backend;

    /**
     * This is synchronized so concurrent callers cannot start two servers. The first call starts
     * the server and sets Finals.BASE_URL. Later calls keep the same server and URL and only
     * replace the JSON it serves.
     */
    public static synchronized BackendServer backend(String json) throws Exception {
        if (backend == null) {
            backend = BackendServer.start(json);
            Finals.BASE_URL = backend.getUrl();
        } else {
            backend.setData(json);
        }
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This returns an editor, so the caller must commit for the value to reach the preferences the
     * app reads.
     */
    public static SharedPreferences.Editor prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        // A depth-first, pre-order walk that includes root itself. For a LinearLayout holding a
        // Button and a FrameLayout with a Button, the two Buttons come back in child order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * This runs at most 500 rounds of idling the main looper, checking, and sleeping 20 ms, about
     * 10 s in all. Each idle runs the callbacks posted so far, including backend answers. A final
     * check fails with "timed out", and idleUntil(() -> true) just idles once.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
