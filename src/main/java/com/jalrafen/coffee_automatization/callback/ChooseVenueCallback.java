/*
 * Lets a venue list tell its owner that an item was clicked, without saying which one.
 */
package com.jalrafen.coffee_automatization.callback;

public interface ChooseVenueCallback {
    void itemClick();
}
