/*
 * Lets fragments ask their host activity to swap fragments, refresh the floating button, show a
 * snackbar or hand over its root view. MenuPageFragment casts its activity to this type to open a
 * product.
 */
package com.jalrafen.coffee_automatization.callback;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * What the activity that hosts the app's screens offers its fragments.
 */
public interface MaterialFragmentActivityCallback {
    void beginFragmentManagerTransaction(Fragment pendingFragment, boolean backStack);

    /**
     * toggle shows the Up arrow in place of the drawer icon.
     */
    void beginFragmentManagerTransaction(Fragment pendingFragment, boolean backStack, boolean toggle);

    void updateFloatingButton(Boolean withAnimation);

    void showSnackbar(Snackbar snackbar);

    View getRootView();
}
