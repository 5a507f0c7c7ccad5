/*
 * Passes a new intent to a listener, which answers with a string.
 */
package com.jalrafen.coffee_automatization.callback;

import android.content.Intent;

public interface IOnNewIntent {
    String onNewIntentCallback(Intent intent);
}
