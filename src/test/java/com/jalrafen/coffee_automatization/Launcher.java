/*
 * A Robolectric run that launches the app and prints what the first screen shows, with no
 * assertions. It starts the local backend server, caches an order-enabled flag and a one-item
 * menu, and resolves the package's launcher intent to its activity class. It then builds that
 * activity, waits for the news dialog fragment, and prints the title, visible drawer items, cart
 * count and dialog message. Finally it stops the server.
 */
package com.jalrafen.coffee_automatization;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrafen.Finals;
import com.jalrafen.coffee_automatization.activity.MainActivity;
import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.cache.OrderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as its host (see README): the backend stand-in
 * on loopback, a small cached company setup, ApplicationClass and MainActivity through the launcher
 * intent; then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // This starts the server with no data passed in. BASE_URL must be set before the app
        // builds any request, so it is set before the activity is built.
        BackendServer backend = BackendServer.start();
        Finals.BASE_URL = backend.getUrl();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(OrderData.PREFS, Context.MODE_PRIVATE).edit().putBoolean(OrderData.ORDER_ENABLED, true).commit();
        app.getSharedPreferences(LoadedData.PREFS, Context.MODE_PRIVATE).edit()
                .putString(LoadedData.MENU, "{\"menu\":[{\"title\":\"Coffee\",\"items\":[{\"title\":\"Cappuccino\",\"price\":180}]}]}")
                .commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity must be MainActivity or a subclass; otherwise asSubclass throws
        // ClassCastException.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();

        DialogFragment news = null;
        // The loop idles and polls up to 500 times, about 10 s, for the
        // "share-dialog-fragment-tag" fragment. If it never appears, news stays null and "(none)"
        // is printed.
        for (int i = 0; i < 500 && news == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            news = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share-dialog-fragment-tag");
            Thread.sleep(20);
        }

        System.out.println("Title: " + activity.getTitle());
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < activity.navigationView.getMenu().size(); i++) {
            MenuItem item = activity.navigationView.getMenu().getItem(i);
            if (item.isVisible()) {
                // Hidden items are skipped, and ", " goes only between titles. Two visible items
                // "Menu" and "About" print as "Menu, About".
                items.append(items.length() > 0 ? ", " : "").append(item.getTitle());
            }
        }
        System.out.println("Drawer: " + items);
        System.out.println("Cart: " + com.jalrafen.coffee_automatization.model.StaticData.getInstance().getOrder().getCount());
        Dialog dialog = news == null ? null : news.getDialog();
        System.out.println("News: " + (dialog == null ? "(none)"
                : ((TextView) dialog.findViewById(android.R.id.message)).getText()));
        backend.stop();
    }
}
