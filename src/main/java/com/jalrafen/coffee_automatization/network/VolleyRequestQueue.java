/*
 * Wraps one Volley RequestQueue, created on first use and started at once, with a disk cache in a
 * volley folder under the app's cache directory. add only passes requests on to that queue.
 */
package com.jalrafen.coffee_automatization.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue.
 */
public class VolleyRequestQueue {
    private static VolleyRequestQueue instance;

    private final RequestQueue queue;

    private VolleyRequestQueue(Context context) {
        // Built on HurlStack: Volley.newRequestQueue would also reach for Apache's HttpClient.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // A RequestQueue built by hand handles nothing until start() launches its dispatchers.
        queue.start();
    }

    /**
     * Synchronized, so two threads calling at the same moment build only one queue; the context
     * from the first call is the one used.
     */
    public static synchronized VolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestQueue(context);
        }
        return instance;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }
}
