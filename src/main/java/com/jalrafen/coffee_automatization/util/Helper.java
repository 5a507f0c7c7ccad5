/*
 * Static helpers shared across the app: logging, long toasts, a dialog that shows a web page, and
 * a theme palette. hasColors reads the cached colour map and copies each entry into the public
 * static int fields, which other code then reads directly. Until a call returns true, those fields
 * keep their earlier values, which start as 0 (transparent). hasColors therefore has to run before
 * the colours are used.
 */
package com.jalrafen.coffee_automatization.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalrafen.coffee_automatization.cache.AppConfigData;

import java.util.Map;

public class Helper {
    /**
     * Filled by hasColors from the cached colour set.
     */
    public static int statusBarColor;
    public static int navigationBarColor;
    public static int toolbarTextColor;
    public static int toolbarColor;
    public static int baseColor;
    public static int baseTextColor;
    public static int errorColor;
    public static int additionalTextColor;

    public static void logError(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        Log.e(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the colour fields from the colour set of the cached app config. False, and the fields
     * left as they are, when none is cached. A colour missing from the set is black.
     */
    public static boolean hasColors(Context context) {
        Map<String, String> colors = AppConfigData.getColors(context);
        if (colors.isEmpty()) {
            return false;
        }
        statusBarColor = color(colors, "status_bar");
        navigationBarColor = color(colors, "navigation_bar");
        toolbarTextColor = color(colors, "toolbar_text");
        toolbarColor = color(colors, "toolbar");
        baseColor = color(colors, "base");
        baseTextColor = color(colors, "base_text");
        errorColor = color(colors, "error");
        additionalTextColor = color(colors, "additional_text");
        return true;
    }

    private static int color(Map<String, String> colors, String name) {
        String value = colors.get(name);
        // Color.parseColor accepts text such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot read. Such an entry ends hasColors there,
        // with the fields before it already assigned.
        return value == null ? Color.BLACK : Color.parseColor(value);
    }

    /**
     * Shows the page at url in a dialog.
     */
    public static void dialogWebView(Context context, String url, LayoutInflater inflater) {
        // The WebView is built on the inflater's context while the dialog uses context. The OK
        // button has no listener, so it only closes the dialog, and the page keeps loading while
        // the dialog is open.
        WebView webView = new WebView(inflater.getContext());
        webView.loadUrl(url);
        new AlertDialog.Builder(context)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
