/*
 * Exposes two custom permission name strings as constants in a nested permission class, using the
 * same layout as Android's Manifest.permission.
 */
package com.jalrafen.coffee_automatization;

public final class Manifest
{
    public static final class permission
    {
        /**
         * Both names are prefixed with APPLICATION_ID, "com.jalrafen.cafebrand".
         */
        public static final String C2D_MESSAGE = "com.jalrafen.cafebrand.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.jalrafen.cafebrand.permission.MAPS_RECEIVE";
    }
}
