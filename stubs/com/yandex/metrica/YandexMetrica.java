// Stand-in for Yandex Metrica's YandexMetrica (not served by a registry here): it only keeps the
// activated configuration and whether activity tracking is on.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private static YandexMetricaConfig config;
    private static boolean autoTracking;

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        autoTracking = config != null;
    }
}
