// Stand-in for AppsFlyer's AppsFlyerLib (not served by a registry here). Once tracking has started
// it hands a registered listener the install's conversion data: an organic install (no media
// source) unless a test has set attribution data with setConversionData.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String currencyCode;
    private Map<String, String> conversionData = organic();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    private static Map<String, String> organic() {
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        return data;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    /**
     * Calls the listener at once on the caller's thread in this stub, unlike AppsFlyer, which
     * delivers conversion data asynchronously.
     */
    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        if (devKey == null || devKey.isEmpty()) {
            listener.onInstallConversionFailure("AppsFlyer dev key is not set");
            return;
        }
        listener.onInstallConversionDataLoaded(new HashMap<>(conversionData));
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /** For a test: the attribution data of the install; null makes it organic again. */
    public void setConversionData(Map<String, String> data) {
        conversionData = data == null ? organic() : new HashMap<>(data);
    }
}
