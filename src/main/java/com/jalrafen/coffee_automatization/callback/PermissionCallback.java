/*
 * Tells a listener that a permission of the given type was not asked for.
 */
package com.jalrafen.coffee_automatization.callback;

public interface PermissionCallback {
    void onPermissionNotAsked(int type);
}
